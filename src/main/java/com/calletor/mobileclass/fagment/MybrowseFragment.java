/*
 * Shows a list of questions in the same layout and adapter as the user's-questions screen. The
 * list starts empty and this class adds no rows to it.
 */
package com.calletor.mobileclass.fagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.QuestionsAdapter;
import com.calletor.mobileclass.bean.ProblemFindBean;

import java.util.ArrayList;

/*
 * 我的浏览记录
 */
public class MybrowseFragment extends Fragment {
	private View rootview;//根View
	private QuestionsAdapter questionsAdapter;//问题的适配器
	/**
	 * The adapter holds this same list, so rows added here appear once notifyDataSetChanged is
	 * called.
	 */
	private ArrayList<ProblemFindBean.Lists> listses = new ArrayList<>();//问题List
	private ListView lv_myask;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent the view is not attached here, and the root's layout_* attributes
		// from the XML are not applied.
		rootview = inflater.inflate(R.layout.fragment_myask, null);
		initview();
		return rootview;
	}
	//初始化
	private void initview() {
		lv_myask = (ListView) rootview.findViewById(R.id.lv_questions);
		questionsAdapter = new QuestionsAdapter(getActivity(),listses);
		lv_myask.setAdapter(questionsAdapter);
	}
}
