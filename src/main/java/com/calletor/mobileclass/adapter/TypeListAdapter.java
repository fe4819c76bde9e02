/*
 * Binds rows the same way as GridtypeAdapter, changing only the row layout to item_typelist.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.TypeBean;

import java.util.ArrayList;

/**
 * 分类对话框列表：每行显示一个下级分类的名称（点击由调用方处理）
 */
public class TypeListAdapter extends GridtypeAdapter {

    public TypeListAdapter(Context context, ArrayList<TypeBean.LipTrees> lipTrees) {
        super(context, lipTrees);
        // Set in the constructor, so the new layout is in place before the first getView inflates
        // a row.
        layout = R.layout.item_typelist;
    }
}
