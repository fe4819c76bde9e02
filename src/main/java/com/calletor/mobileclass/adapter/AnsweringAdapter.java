/*
 * Shows a list of questions as rows with a title, a creation date and a state icon, and opens
 * AnsweringInfoActivity for the tapped question. getView builds or reuses a row through a
 * ViewHolder, fills it from the list item at that position, and attaches a click listener. The
 * listener copies the question's id, title, content, author name and date into Intent extras for
 * the next screen. The adapter reads the caller's list on every call and never changes it.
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
import com.calletor.mobileclass.activity.AnsweringInfoActivity;
import com.calletor.mobileclass.bean.AnsweringBean;

import java.util.ArrayList;

public class AnsweringAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private boolean flag;
    /**
     * Held by reference, so changes the owner makes to this list show up after the owner calls
     * notifyDataSetChanged.
     */
    private ArrayList<AnsweringBean.Lists> listses;

    public AnsweringAdapter(Context context, boolean flag, ArrayList<AnsweringBean.Lists> listses) {
        this.context = context;
        this.flag = flag;
        this.listses = listses;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.listses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.listses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be recycled, so a new row is inflated and its views
        // are cached in a ViewHolder stored as the tag; reused rows get their holder back from the
        // tag.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_proposition, null);
            holder = new ViewHolder();
            holder.img_state = (ImageView) convertView.findViewById(R.id.img_state);
            holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_context.setText("问：" + this.listses.get(position).getC_TITLE());
        holder.tv_time.setText(this.listses.get(position).getCREATEDATE());
        // Only state "1" shows the answering icon; "2" and every other value hide it. Each branch
        // sets the visibility because a recycled row may still show the icon left over from its
        // previous item.
        switch (this.listses.get(position).getC_STATE()) {
            case "1":
                holder.img_state.setVisibility(View.VISIBLE);
                holder.img_state.setImageResource(R.drawable.answering);
                break;
            case "2":
                holder.img_state.setVisibility(View.GONE);
                break;
            default:
                holder.img_state.setVisibility(View.GONE);
                break;
        }
        // A new listener is set on every bind, so a recycled row opens the question it shows now,
        // not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnsweringInfoActivity.class);
                // Prefixing with "" turns the id into a String, so the next screen reads "qid" as
                // a String extra.
                intent.putExtra("qid", "" + listses.get(position).getC_QUESTIONOID());
                intent.putExtra("C_TITLE", listses.get(position).getC_TITLE());
                intent.putExtra("C_CONTENT", listses.get(position).getC_CONTENT());
                intent.putExtra("REALNAME", listses.get(position).getREALNAME());
                intent.putExtra("CREATEDATE", listses.get(position).getCREATEDATE());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_context;
        private TextView tv_time;
        private ImageView img_state;
    }
}
