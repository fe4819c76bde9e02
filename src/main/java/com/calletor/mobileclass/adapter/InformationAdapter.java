/*
 * Shows office messages as rows of title and creation date, and opens the detail screen for a
 * tapped row. Rows are recycled through a ViewHolder stored in the view's tag. The click listener
 * is set again on every bind, so it refers to the row's current position. The tapped MsgBean.Lists
 * goes to InformationdetailsActivity as a Serializable extra under the key "list".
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
import com.calletor.mobileclass.activity.InformationdetailsActivity;
import com.calletor.mobileclass.bean.MsgBean;

import java.util.ArrayList;

/**
 * 办公信息列表，点击一行打开消息详情
 */
public class InformationAdapter extends BaseAdapter {
    private ArrayList<MsgBean.Lists> msgBeans;
    private LayoutInflater layoutInflater;
    /**
     * Kept so a click can build and start the detail Intent.
     */
    private Context context;

    public InformationAdapter(Context context, ArrayList<MsgBean.Lists> msgBeans) {
        this.context = context;
        this.msgBeans = msgBeans;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return msgBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return msgBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: inflate it and cache both text views in the tag,
        // so later binds of the same row skip findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_msg, null);
            holder = new ViewHolder();
            holder.tv_typename = (TextView) convertView.findViewById(R.id.tv_typename);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_typename.setText(msgBeans.get(position).getTITLE());
        holder.tv_time.setText(msgBeans.get(position).getCREATEDATE());
        // Replaces the listener left from the row's previous position; without this, a recycled
        // row would open the wrong message.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InformationdetailsActivity.class);
                intent.putExtra("list", msgBeans.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; its two fields are the cached text views of
     * one row.
     */
    static class ViewHolder {
        private TextView tv_typename;
        private TextView tv_time;
    }
}
