/*
 * Binds the answer options of one exercise question to list rows, labelling each row with a letter
 * and the option text, and colouring the letter by the option's mychoose and C_ISRIGHT values. In
 * answering mode, a click on a row updates mychoose on the adapter's list and on the matching
 * option of question mProgress in the application's exercise list. It then redraws all rows
 * through notifyDataSetChanged. In review mode rows take no clicks, and the colours show the
 * chosen option as an error and the right options as correct. Which mode applies is fixed by the
 * constructor used.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.bean.TestItemObject;
import com.calletor.mobileclass.utils.ToastUtil;

import java.util.ArrayList;

public class TestitemAdapter extends BaseAdapter {

	/**
	 * Options shown, in row order; row i writes back to option i of the application's question, so
	 * both lists must share order and length.
	 */
	private ArrayList<TestItemObject> objects;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * True only when set through the second constructor; selects review mode in getView.
	 */
	private boolean flag = false;
	/**
	 * Index of the current question in the application's exercise list, used for every write-back
	 * on click.
	 */
	private int mProgress;
	private MyApplication myApplication;

	public TestitemAdapter(Context context, ArrayList<TestItemObject> objects,
			MyApplication myApplication, int mProgress) {
		this.mProgress = mProgress;
		this.myApplication = myApplication;
		this.context = context;
		this.objects = objects;
		layoutInflater = LayoutInflater.from(context);

	}

	public TestitemAdapter(Context context, ArrayList<TestItemObject> objects,
			MyApplication myApplication, int mProgress, boolean flag) {
		this.flag = flag;
		this.mProgress = mProgress;
		this.myApplication = myApplication;
		this.context = context;
		this.objects = objects;
		layoutInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return objects.size();
	}

	@Override
	public Object getItem(int position) {

		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a view is inflated and its text views cached in a ViewHolder tag only
		// once, and later calls reuse that tag.
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.item_testitem, null);
			holder = new ViewHolder();
			holder.tv_d = (TextView) convertView.findViewById(R.id.tv_d);
			holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position 0 maps to A and so on up to 10 for K; any later position keeps the empty label.
		String item = "";
		switch (position) {
		case 0:
			item = "A";
			break;
		case 1:
			item = "B";
			break;
		case 2:
			item = "C";
			break;
		case 3:
			item = "D";
			break;
		case 4:
			item = "E";
			break;
		case 5:
			item = "F";
			break;
		case 6:
			item = "G";
			break;
		case 7:
			item = "H";
			break;
		case 8:
			item = "I";
			break;
		case 9:
			item = "J";
			break;
		case 10:
			item = "K";
			break;
		default:
			break;
		}
		holder.tv_d.setText(objects.get(position).getC_CONTENT());
		holder.tv_letter.setText(item);
		// The text colour is reset on every bind because a recycled row may still carry the white
		// text of a previously selected option.
		holder.tv_letter.setTextColor(context.getResources().getColor(
				R.color.maincolor));
		if (flag) {
			// review mode: mark the chosen answer as wrong, the right one as correct
			if (objects.get(position).getMychoose() == null) {
				holder.tv_letter.setBackgroundResource(R.drawable.shape_select);
			} else if (objects.get(position).getMychoose().equals("yes")) {
				holder.tv_letter
						.setBackgroundResource(R.drawable.shape_select_full_error);
				holder.tv_letter.setTextColor(context.getResources().getColor(
						R.color.white));
			} else {
				holder.tv_letter.setBackgroundResource(R.drawable.shape_select);
			}

			// Runs after the choice check so it overrides it: an option that was chosen and is
			// right shows as correct, while a chosen wrong one stays as error.
			if (objects.get(position).getC_ISRIGHT().equals("1")) {
				holder.tv_letter
						.setBackgroundResource(R.drawable.shape_select_full_correct);
				holder.tv_letter.setTextColor(context.getResources().getColor(
						R.color.white));
			}
		} else {
			if (objects.get(position).getMychoose() == null) {
				holder.tv_letter.setBackgroundResource(R.drawable.shape_select);
			} else if (objects.get(position).getMychoose().equals("yes")) {
				holder.tv_letter.setBackgroundResource(R.drawable.shape_select_full);
				holder.tv_letter.setTextColor(context.getResources().getColor(
						R.color.white));
			} else {
				holder.tv_letter.setBackgroundResource(R.drawable.shape_select);
			}

			// A new listener is attached on each bind, capturing the current position, so a
			// recycled row acts for the option it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With exactly two options the question is handled as single choice without
					// counting right answers.
					if (objects.size() == 2) {
						if (objects.get(position).getMychoose() == null) {
							// Every option, including the clicked one, is first reset to no, so
							// exactly one option ends up yes.
							for (int i = 0; i < objects.size(); i++) {
								objects.get(i).setMychoose("no");
								myApplication.getExercisesBeans()
										.get(mProgress).getObjects()
										.get(i).setMychoose("no");
							}
							objects.get(position).setMychoose("yes");
							myApplication.getExercisesBeans().get(mProgress)
									.getObjects().get(position)
									.setMychoose("yes");
						} else if (objects.get(position).getMychoose()
								.equals("yes")) {
							ToastUtil.show("您已经选择了该答案");
						} else {
							for (int i = 0; i < objects.size(); i++) {
								objects.get(i).setMychoose("no");
								myApplication.getExercisesBeans()
										.get(mProgress).getObjects()
										.get(i).setMychoose("no");
							}
							objects.get(position).setMychoose("yes");
							myApplication.getExercisesBeans().get(mProgress)
									.getObjects().get(position)
									.setMychoose("yes");
						}
					} else {
						// count the right answers to tell single from multiple choice
						int j = 0;
						// For example, four options with C_ISRIGHT values 1, 0, 1, 0 give j of 2
						// and fall to the toggle branch, while one right option gives single
						// choice.
						for (int i = 0; i < objects.size(); i++) {
							if (objects.get(i).getC_ISRIGHT().equals("1")) {
								j++;
							}
						}
						if (j == 1) {
							if (objects.get(position).getMychoose() == null) {
								for (int i = 0; i < objects.size(); i++) {
									objects.get(i).setMychoose("no");
									myApplication.getExercisesBeans()
											.get(mProgress).getObjects()
											.get(i).setMychoose("no");
								}
								objects.get(position).setMychoose("yes");
								myApplication.getExercisesBeans()
										.get(mProgress).getObjects()
										.get(position).setMychoose("yes");
							} else if (objects.get(position).getMychoose()
									.equals("yes")) {
								ToastUtil.show("您已经选择了该答案");
							} else {
								for (int i = 0; i < objects.size(); i++) {
									objects.get(i).setMychoose("no");
									myApplication.getExercisesBeans()
											.get(mProgress).getObjects()
											.get(i).setMychoose("no");
								}
								objects.get(position).setMychoose("yes");
								myApplication.getExercisesBeans()
										.get(mProgress).getObjects()
										.get(position).setMychoose("yes");
							}
						} else {
							// multiple choice: toggle this option
							if (objects.get(position).getMychoose() == null) {
								// Toggle: null or no becomes yes, and yes becomes no; other
								// options are untouched, so clicking one option twice takes it
								// from null to yes to no.
								objects.get(position).setMychoose("yes");
								myApplication.getExercisesBeans().get(mProgress)
										.getObjects().get(position)
										.setMychoose("yes");
							} else if (objects.get(position).getMychoose()
									.equals("yes")) {
								objects.get(position).setMychoose("no");
								myApplication.getExercisesBeans().get(mProgress)
										.getObjects().get(position)
										.setMychoose("no");
							} else {
								objects.get(position).setMychoose("yes");
								myApplication.getExercisesBeans().get(mProgress)
										.getObjects().get(position)
										.setMychoose("yes");
							}
						}
					}

					// Redraws every row so the letter backgrounds follow the new mychoose values,
					// including options just cleared to no.
					notifyDataSetChanged();

				}
			});

		}

		return convertView;

	}

	/**
	 * Holds the option text view tv_d and the letter view tv_letter found at inflation.
	 */
	static class ViewHolder {
		private TextView tv_d;
		private TextView tv_letter;

	}
}
