/*
 * Lists training classes by CLASSNAME and, on a tap, starts TraininfoActivity with the chosen
 * class. The class is wrapped in a new one-element ArrayList sent as the extra "objects", so the
 * receiver finds it at index 0. TraininfopagerAdapter reads exactly that index when handing a
 * class to its pages.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.TraininfoActivity;
import com.calletor.mobileclass.bean.TrainListBean;

import java.util.ArrayList;

/**
 * 培训班列表：点一行打开该班的介绍和课程列表
 */
public class TrainAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TrainListBean.Lists> list;

    public TrainAdapter(Context context, ArrayList<TrainListBean.Lists> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_train, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getCLASSNAME());
        // Rebound on each call so a recycled row refers to the class now at its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list per tap holds only this row's class, so nothing from earlier taps
                // is carried along.
                ArrayList<TrainListBean.Lists> objects = new ArrayList<>();
                objects.add(list.get(position));
                Intent intent = new Intent(context, TraininfoActivity.class);
                intent.putExtra("objects", objects);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
