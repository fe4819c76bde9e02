/*
 * Lists notices in the item_msg layout, putting the title in tv_typename's view and the creation
 * date in tv_time. Tapping a row opens NewsActivity with the notice's content path, title and date
 * as extras, plus an empty image extra.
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
import com.calletor.mobileclass.activity.NewsActivity;
import com.calletor.mobileclass.bean.NoticeBean;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter{
    private ArrayList<NoticeBean.Lists> noticebean;
    private LayoutInflater layoutInflater;
    private Context context;
    public NoticeAdapter(Context context, ArrayList<NoticeBean.Lists> noticebean) {
        this.context=context;
        this.noticebean = noticebean;
        layoutInflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return noticebean.size();
    }

    @Override
    public Object getItem(int position) {
        return noticebean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = layoutInflater.inflate(R.layout.item_msg, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_typename);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_time.setText(noticebean.get(position).getCREATEDATE());
        holder.textView.setText(noticebean.get(position).getTITLE());
        // The listener is reset on each bind, so a recycled row follows the item it shows. It
        // reads noticebean by position at click time, so it sends whatever entry sits at that
        // index when tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,NewsActivity.class);
                // From this list "img" is always empty, and "content" carries CONTENTPATH, not the
                // notice text.
                intent.putExtra("img","");
                intent.putExtra("content",noticebean.get(position).getCONTENTPATH());
                intent.putExtra("title",noticebean.get(position).getTITLE());
                intent.putExtra("time",noticebean.get(position).getCREATEDATE());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    static class ViewHolder{
        private TextView textView;
        private TextView tv_time;
    }
}
