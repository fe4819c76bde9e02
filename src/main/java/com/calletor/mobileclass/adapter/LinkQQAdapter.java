/*
 * Lists support contacts, one row each showing the name (C_NAME) and the QQ number (C_QQCODE).
 * Rows are recycled through a ViewHolder kept in the view tag. There is no click handling here,
 * and the list is held by reference, so the caller owns its contents.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.LinkQQBean;

import java.util.ArrayList;

/**
 * 客服列表：每行显示客服名称和QQ号
 */
public class LinkQQAdapter extends BaseAdapter {
    private ArrayList<LinkQQBean.Object> objects;
    private LayoutInflater layoutInflater;

    public LinkQQAdapter(Context context, ArrayList<LinkQQBean.Object> objects) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its two text views cached. Otherwise the cached holder is
        // reused, which assumes every recycled row was inflated from item_linkqq by this adapter.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_linkqq, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_qq = (TextView) convertView.findViewById(R.id.tv_qq);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(objects.get(position).getC_NAME());
        holder.tv_qq.setText(objects.get(position).getC_QQCODE());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_qq;
    }
}
