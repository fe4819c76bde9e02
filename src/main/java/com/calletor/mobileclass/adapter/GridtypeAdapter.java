/*
 * Feeds a list or grid one cell per entry of the given list, writing each entry's TREENAME into
 * the tv_typename text view of the layout named by the layout field. The list is held by
 * reference, so the caller owns its contents. A subclass changes only which layout is inflated.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.TypeBean;

import java.util.ArrayList;

/**
 * 分类网格：每格显示一个子分类的名称（点击由调用方处理）
 */
public class GridtypeAdapter extends BaseAdapter {
    private ArrayList<TypeBean.LipTrees> lipTrees;
    private LayoutInflater layoutInflater;
    /**
     * Protected so a subclass constructor can swap in another layout. That layout must contain a
     * TextView with id tv_typename, and the swap has to happen before the first getView call
     * inflates a row.
     */
    protected int layout = R.layout.item_gridtype;

    public GridtypeAdapter(Context context, ArrayList<TypeBean.LipTrees> lipTrees) {
        this.lipTrees = lipTrees;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lipTrees.size();
    }

    @Override
    public Object getItem(int position) {
        return lipTrees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row is reused as given, and the text view is looked up on each call because no
     * holder is kept in the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(layout, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_typename)).setText(lipTrees.get(position).getTREENAME());
        return convertView;
    }
}
