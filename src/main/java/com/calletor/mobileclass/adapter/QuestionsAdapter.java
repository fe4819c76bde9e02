/*
 * Binds course questions to rows showing the question title and a line with the creator and
 * creation date. A tap opens QuestionsinfoActivity with the tapped entry as the Serializable extra
 * "listses". It reuses the item_proposition row layout with its state icon hidden, and finds views
 * on each bind instead of caching them.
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
import com.calletor.mobileclass.activity.QuestionsinfoActivity;
import com.calletor.mobileclass.bean.ProblemFindBean;

import java.util.ArrayList;

/**
 * 课程问题列表（问题页、我的提问、我的回答）：点一行打开问题详情和它的回答
 */
public class QuestionsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ProblemFindBean.Lists> listses;

    public QuestionsAdapter(Context context, ArrayList<ProblemFindBean.Lists> listses) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // With creator X and date D, the second text line reads "(X)D"; the two text views are
        // looked up again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_proposition, parent, false);
            // Hidden once, at inflation; a recycled row keeps it hidden because only fresh rows
            // reach this branch.
            convertView.findViewById(R.id.img_state).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_context)).setText(listses.get(position).getC_QUESTION_TITLE());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText("(" + listses.get(position).getCREATOR() + ")" + listses.get(position).getCREATEDATE());
        // Set on each bind so a recycled row opens the question now at its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuestionsinfoActivity.class);
                intent.putExtra("listses", listses.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
