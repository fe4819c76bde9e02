/*
 * Adapts a list of CoursePathBean.Object to item_coursename rows showing each courseware name from
 * getName. The list is kept by reference, so its owner's later changes appear after
 * notifyDataSetChanged.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.CoursePathBean;

import java.util.ArrayList;

/**
 * 课件列表：每行显示课件名称（点击由页面处理）
 */
public class CoursePathAdapter extends BaseAdapter {
    private ArrayList<CoursePathBean.Object> listses;
    private LayoutInflater layoutInflater;

    public CoursePathAdapter(ArrayList<CoursePathBean.Object> listses, Context context) {
        this.listses = listses;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listses.size();
    }

    @Override
    public Object getItem(int position) {
        return listses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed before a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the layout_ attributes of the row's XML root are ignored and the
            // list applies default row parameters. Recycled rows skip inflation and only get new
            // text.
            convertView = layoutInflater.inflate(R.layout.item_coursename, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(listses.get(position).getName());
        return convertView;
    }
}
