package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;

/**
 * Stand-in for the DatePicker of the AndroidPicker (WheelPicker 1.x) library, which no registry here
 * serves. It keeps the members the app calls and picks a date in the platform's DatePickerDialog,
 * limited to the given years; the listener gets year, month and day as zero-padded text.
 */
public class DatePicker {

    public static final int YEAR_MONTH_DAY = 0;

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private int startYear = 1900;
    private int endYear = 2100;
    private int year;
    private int month;
    private int day;
    private OnDatePickListener listener;

    /**
     * The mode argument is ignored, so the dialog always picks a full year, month and day, whereas
     * the library uses the mode to choose which of its wheels it shows.
     */
    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        Calendar c = Calendar.getInstance();
        setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        int shownYear = Math.max(startYear, Math.min(endYear, year));
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int y, int m, int d) {
                if (listener instanceof OnYearMonthDayPickListener) {
                    ((OnYearMonthDayPickListener) listener).onDatePicked(String.valueOf(y), pad(m + 1), pad(d));
                }
            }
        }, shownYear, month - 1, day);
        Calendar min = Calendar.getInstance();
        min.set(startYear, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.set(endYear, Calendar.DECEMBER, 31);
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        dialog.show();
    }

    private static String pad(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
