/*
 * Shows one numbered cell per exercise in the application's exercise list, shading cells whose
 * mycorrect value marks a wrong answer, and opens ParsingActivity for a cell when it is tapped.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.activity.ParsingActivity;
import com.calletor.mobileclass.bean.ExercisesBean;

import java.util.ArrayList;

public class TestparsingAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<ExercisesBean> exercisesBeans;
	private MyApplication myappaction;

	public TestparsingAdapter(Context context, MyApplication myappaction) {
		this.context = context;
		this.myappaction = myappaction;
		// The list is fetched once here and held; getCount and getView read from this reference on
		// each call.
		exercisesBeans = myappaction.getExercisesBeans();
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return exercisesBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_testcar, null);
			holder = new ViewHolder();
			holder.tv_testinfo = (TextView) convertView
					.findViewById(R.id.tv_testinfo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The number is concatenated into a String because TextView.setText with an int looks up a
		// string resource instead; cells show position plus one, so the first reads 1.
		holder.tv_testinfo.setText("" + (position + 1));

		// 答错的题标红
		if ("错".equals(exercisesBeans.get(position).getMycorrect())) {
			holder.tv_testinfo.setBackgroundColor(Color.parseColor("#C30D23"));
		} else {
			holder.tv_testinfo.setBackgroundColor(Color.parseColor("#5E5E5E"));
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, ParsingActivity.class);
				// The extra carries the zero-based position, so the cell labelled 3 sends an id of
				// 2.
				intent.putExtra("id", position);
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	/**
	 * Caches the number text view so recycled cells skip the view lookup.
	 */
	static class ViewHolder {
		private TextView tv_testinfo;
	}
}
