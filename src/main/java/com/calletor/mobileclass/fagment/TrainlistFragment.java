/*
 * Shows the course names of one training class as a plain list. The class entry arrives through
 * the fragment arguments, and each of its courses becomes one row, in order.
 */
package com.calletor.mobileclass.fagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.TrainListBean;
import com.calletor.mobileclass.bean.TraininfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训班的课程列表
 */
public class TrainlistFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_trainlist, null);
        // The arguments must hold a TrainListBean.Lists under the key "fragment"; with no
        // arguments set, getArguments() returns null and this line throws.
        TrainListBean.Lists object = (TrainListBean.Lists) getArguments().getSerializable("fragment");
        List<String> names = new ArrayList<>();
        // A class whose course list is null fails here; an empty list gives an empty ListView.
        for (TraininfoBean.Object course : object.getCourses()) {
            names.add(course.getC_COURSENAME());
        }
        ListView lv_course = (ListView) rootview.findViewById(R.id.lv_course);
        lv_course.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        return rootview;
    }
}
