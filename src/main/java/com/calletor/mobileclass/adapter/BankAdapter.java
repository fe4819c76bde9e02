/*
 * Adapts a list of BankBean.Lists for a ListView, showing each question title after "问：" along
 * with its creation date in the item_proposition layout. The list is held by reference, so changes
 * made by its owner appear after notifyDataSetChanged.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.BankBean;

import java.util.ArrayList;

/**
 * 题库列表：问题标题和日期
 */
public class BankAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BankBean.Lists> listses;

    public BankAdapter(Context context, ArrayList<BankBean.Lists> listses) {
        this.context = context;
        this.listses = listses;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_proposition, parent, false);
            // The shared row layout's state image is not used here. Hiding it once at inflation is
            // enough because recycled rows were all inflated by this same branch.
            convertView.findViewById(R.id.img_state).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_context)).setText("问：" + listses.get(position).getQuestionTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(listses.get(position).getCreatedate());
        return convertView;
    }
}
