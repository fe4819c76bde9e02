/*
 * Draws an answer card with one numbered cell per exercise in the application's exercise list.
 * Each cell is coloured from the choices recorded on that exercise's options. Tapping a cell sets
 * result code 1001 on the hosting activity, with the exercise's zero-based index in an "id" extra,
 * and then finishes it.
 */
package com.calletor.mobileclass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.ExercisesActivity;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.bean.ExercisesBean;

import java.util.ArrayList;

/**
 * 类描述: 做题卡界面
 */
public class TestcarAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private MyApplication myappaction;
    private ArrayList<ExercisesBean> exercisesBeans;

    public TestcarAdapter(Context context, MyApplication myappaction) {
        this.context = context;
        this.myappaction = myappaction;
        // The list is taken from the application object once, and getCount and getView read
        // through this reference afterwards.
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
            holder.tv_testinfo = (TextView) convertView.findViewById(R.id.tv_testinfo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Labels are one-based: position 0 shows "1" and position 9 shows "10".
        holder.tv_testinfo.setText((position + 1) + "");
        // Starts from the layout's light grey (not answered), so a recycled cell keeps no earlier
        // colour. Scans the options in order. The first option whose choice is "yes" paints the
        // cell blue and stops the scan. A non-null choice other than "yes" paints it grey. Null
        // choices are skipped.
        holder.tv_testinfo.setBackgroundColor(Color.parseColor("#9E9E9E"));
        // For example, choices of null, "no" and "yes" first turn the cell dark grey on "no" and
        // then blue on "yes". Choices that are all null leave it light grey.
        for (int i = 0; i < exercisesBeans.get(position).getObjects().size(); i++) {
            if (exercisesBeans.get(position).getObjects().get(i).getMychoose() != null) {
                if (exercisesBeans.get(position).getObjects().get(i).getMychoose().equals("yes")) {
                    holder.tv_testinfo.setBackgroundColor(Color.parseColor("#154782"));
                    break;
                } else {
                    holder.tv_testinfo.setBackgroundColor(Color.parseColor("#5E5E5E"));

                }
            }
        }
        // The context must be an Activity, because the click handler casts it to set the result
        // and finish.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExercisesActivity.class);
                // The extra carries the zero-based position, so the cell labelled "3" returns id
                // 2.
                intent.putExtra("id", position);
                ((Activity) context).setResult(1001, intent);
                ((Activity) context).finish();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_testinfo;
    }


}
