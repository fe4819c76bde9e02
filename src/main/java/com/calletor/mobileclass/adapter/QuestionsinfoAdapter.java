/*
 * Shows the answers to one course question, each row giving the answer's creator, text and
 * creation date. It borrows the item_answering row layout and hides that layout's like count and
 * like icon, because AskBean.Object has no field to fill them. Views are looked up on every bind,
 * and nothing here handles clicks.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.AskBean;

import java.util.ArrayList;

/**
 * 课程问题的回答列表（与答疑回复同一行布局，课程回答没有点赞）
 */
public class QuestionsinfoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AskBean.Object> objects;

    public QuestionsinfoAdapter(Context context, ArrayList<AskBean.Object> objects) {
        this.context = context;
        this.objects = objects;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_answering, parent, false);
            // Both like views are hidden only when the row is first inflated; a recycled row keeps
            // that state.
            convertView.findViewById(R.id.tv_zan).setVisibility(View.GONE);
            convertView.findViewById(R.id.img_zan).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(objects.get(position).getCREATOR());
        ((TextView) convertView.findViewById(R.id.tv_context)).setText(objects.get(position).getC_ANSWER_CONTENT());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(objects.get(position).getCREATEDATE());
        return convertView;
    }
}
