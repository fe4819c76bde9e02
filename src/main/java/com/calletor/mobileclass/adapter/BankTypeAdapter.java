/*
 * Shows a two-level expandable list of bank categories. Each group shows its name and an icon that
 * reflects whether it is expanded. Each child shows its name and, when tapped, opens BankAvtivity
 * with the child's code value. Group and child data come from one list of BankTypeBean.Object,
 * each holding its own list of children, and both levels are read by index on every call.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.BankAvtivity;
import com.calletor.mobileclass.bean.BankTypeBean;

import java.util.ArrayList;

public class BankTypeAdapter extends BaseExpandableListAdapter {
    private ArrayList<BankTypeBean.Object> exinfoBeen;
    private Context context;

    public BankTypeAdapter(Context context, ArrayList<BankTypeBean.Object> exinfoBeen) {
        this.context = context;
        this.exinfoBeen = exinfoBeen;
    }

    @Override
    public int getGroupCount() {
        return this.exinfoBeen.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Reads the group's children list directly, so each group must carry a non-null children
        // list.
        return this.exinfoBeen.get(i).getChildren().size();
    }

    @Override
    public Object getGroup(int i) {
        return this.exinfoBeen.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return this.exinfoBeen.get(i).getChildren().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // The child id is only its index inside its group. hasStableIds returns false, so the list
        // does not rely on ids staying the same across data changes.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // Rows are recycled as in a plain list: a new row is inflated only when none is passed in,
        // and its views are cached in the tag.
        final Groupholder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_exinfo_parent, null);
            viewHolder = new Groupholder();
            viewHolder.tv_parent = (TextView) view.findViewById(R.id.tv_parent);
            viewHolder.img_state = (ImageView) view.findViewById(R.id.img_state);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Groupholder) view.getTag();
        }
        // b is the expanded flag: expanded groups show the activated icon and collapsed groups
        // show the normal one. Both branches set an icon so a recycled row never keeps the wrong
        // one.
        if (b) {
            viewHolder.img_state.setImageResource(R.drawable.ic_hide_activited);
        } else {
            viewHolder.img_state.setImageResource(R.drawable.ic_hide_normal);
        }
        viewHolder.tv_parent.setText(this.exinfoBeen.get(i).getCodename());
        return view;
    }

    @Override
    public View getChildView(final int i, final int i1, boolean b, View view, ViewGroup viewGroup) {
        final Childholder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_exinfo_children, null);
            viewHolder = new Childholder();
            viewHolder.tv_children = (TextView) view.findViewById(R.id.tv_children);
            viewHolder.img_head = (ImageView) view.findViewById(R.id.img_head);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Childholder) view.getTag();
        }

        viewHolder.tv_children.setText(this.exinfoBeen.get(i).getChildren().get(i1).getCodename());
        // The head image is hidden on every child row here.
        viewHolder.img_head.setVisibility(View.GONE);
        // The listener captures this child's group and child index, so a tap opens BankAvtivity
        // with that child's code value as the "ctype" extra.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,BankAvtivity.class);
                intent.putExtra("ctype",exinfoBeen.get(i).getChildren().get(i1).getCodevalue());
                context.startActivity(intent);

            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // The list does not treat children as selectable, so taps are handled only by the listener
        // set on each child row in getChildView.
        return false;
    }

    static class Groupholder {
        private TextView tv_parent;
        private ImageView img_state;
    }

    static class Childholder {
        private TextView tv_children;
        private ImageView img_head;
    }
}
