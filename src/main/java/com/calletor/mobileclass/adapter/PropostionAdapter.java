/*
 * Binds a list of submitted question entries to list rows that show the title, creation date and
 * an icon for the entry's state. Each row is inflated once and reused through a ViewHolder. Only
 * entries in state "3" or "7" get a click listener. That listener opens PropositioninfoActivity
 * with the entry's id, type, score, state and title as extras.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.PropositioninfoActivity;
import com.calletor.mobileclass.bean.SearchQuestionBean;

import java.util.ArrayList;

/**
 * 类描述:操作提议
 */
public class PropostionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private boolean flag;
    private ArrayList<SearchQuestionBean.Lists> listses;


    public PropostionAdapter(Context context, boolean flag, ArrayList<SearchQuestionBean.Lists> listses) {
        this.context = context;
        this.flag = flag;
        this.listses = listses;
        // The inflater is built once from the context and reused for every new row.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The adapter keeps the caller's list reference, so the row count always follows that
        // list's current size.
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
        ViewHolder holder = null;
        // A null convertView means no row is free for reuse. The row is inflated and its child
        // views are cached in a ViewHolder stored as the tag. A reused row reads the cached views
        // back from its tag instead.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_proposition, null);
            holder = new ViewHolder();
            holder.img_state = (ImageView) convertView.findViewById(R.id.img_state);
            holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_context.setText("题目：" + listses.get(position).getC_TITLE());
        holder.tv_time.setText(listses.get(position).getCREATEDATE());
        // The state must not be null, because a switch on a null String throws
        // NullPointerException. States "9" and any unlisted value, for example "5", both show the
        // checkin icon.
        switch (listses.get(position).getC_STATE()) {
            case "3":
                holder.img_state.setImageResource(R.drawable.checkwaiting);
                break;
            case "7":
                holder.img_state.setImageResource(R.drawable.checkfailure);
                break;
            case "8":
                holder.img_state.setImageResource(R.drawable.checkpass);
                break;
            case "9":
                holder.img_state.setImageResource(R.drawable.checkin);
                break;
            default:
                holder.img_state.setImageResource(R.drawable.checkin);
                break;
        }
        // Only states "3" and "7" open the detail screen. An entry in state "8" shows the pass
        // icon but gets no listener.
        if (listses.get(position).getC_STATE().equals("3") | listses.get(position).getC_STATE().equals("7")) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the list at click time through the captured position, so
                    // it sends the values the entry holds when the row is tapped.
                    Intent intent = new Intent(context, PropositioninfoActivity.class);
                    intent.putExtra("cid", listses.get(position).getC_OID());
                    intent.putExtra("C_QTYPE", listses.get(position).getC_QTYPE());
                    intent.putExtra("C_SCORE", listses.get(position).getC_SCORE());
                    intent.putExtra("state", listses.get(position).getC_STATE());
                    intent.putExtra("title", listses.get(position).getC_TITLE());
                    context.startActivity(intent);
                }
            });
        } else {
            // a recycled row must not keep the listener of another item
            convertView.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Caches the row's three child views so reused rows skip findViewById.
     */
    static class ViewHolder {
        private ImageView img_state;
        private TextView tv_context, tv_time;
    }
}
