/*
 * Shows the name and remark of one training class, received as a serialized TrainListBean.Lists
 * under the argument key "fragment".
 */
package com.calletor.mobileclass.fagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.TrainListBean;

public class TraininfoFragment extends Fragment {

    private View rootview;
    private TextView tv_name, tv_context;
    private TrainListBean.Lists object;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_traininfo, null);
        // The creator must set arguments with this key; without arguments getArguments returns
        // null and this line throws, and a value of another type fails the cast.
        object = (TrainListBean.Lists)getArguments().getSerializable("fragment");
        // Views are bound first because loaddate writes into them.
        initview();
        loaddate();
        return rootview;
    }

    private void loaddate() {
        tv_name.setText(object.getCLASSNAME());
        tv_context.setText(object.getRemark());
    }

    private void initview() {
        tv_name = (TextView) rootview.findViewById(R.id.tv_name);
        tv_context = (TextView) rootview.findViewById(R.id.tv_context);

    }
}
