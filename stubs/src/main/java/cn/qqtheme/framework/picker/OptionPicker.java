package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the OptionPicker of the AndroidPicker (WheelPicker 1.x) library, which no registry here
 * serves. It keeps the members the app calls and shows the options in a platform single-choice dialog;
 * tapping an option hands its index and text to the listener. Offset, text size and cycling only
 * shape the library's wheel and are kept but not drawn.
 */
public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final Activity activity;
    private final String[] options;
    private int selectedIndex;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    public void setOffset(int offset) {
    }

    public void setTextSize(int size) {
    }

    public void setCycleDisable(boolean disable) {
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index < options.length ? index : 0;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(options, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onOptionPicked(which, options[which]);
                        }
                    }
                })
                .show();
    }
}
