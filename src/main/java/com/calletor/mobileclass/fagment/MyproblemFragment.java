/*
 * Shows the logged-in user's own questions, paged from the server, with pull-to-refresh and
 * load-on-scroll. loadlist resets to page one and replaces the rows, while loadmore asks for the
 * next page and appends. Both DES-decode the reply, parse it with Gson into ProblemFindBean, fill
 * the list that the adapter shares, and copy isLastPage into last to stop further paging. The
 * requesting flag is set before each request and cleared in onFinished, so the scroll listener
 * never starts a second load while one is running. A footer row shows either a loading spinner or
 * an all-loaded message.
 */
package com.calletor.mobileclass.fagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.adapter.QuestionsAdapter;
import com.calletor.mobileclass.bean.ProblemFindBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.calletor.mobileclass.view.MyNoneListview;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
 * 我的提问
 */
public class MyproblemFragment extends Fragment {

	private View rootview;//根View
	private QuestionsAdapter questionsAdapter;//问题的适配器
	/**
	 * The adapter holds this same list; loadlist clears it and loadmore appends to it.
	 */
	private ArrayList<ProblemFindBean.Lists> listses = new ArrayList<>();//问题List
	private MyNoneListview lv_myask;
	private SwipeRefreshLayout srf_main;
	private View footerView;
	/**
	 * One-based page number sent as pageNum; loadlist puts it back to 1.
	 */
	private int page = 1;
	/**
	 * Rows asked for per page, sent as pageCnt.
	 */
	private int pageSize = 20;
	private ProgressBar progress;
	private TextView tv_context;
	/**
	 * Set from the server's isLastPage after each load. A refresh can set it back to false if page
	 * one is not the last page.
	 */
	private boolean last = false;
	/**
	 * Cleared in onFinished, which xUtils calls after success, error or cancel, so it does not
	 * stay true after a failed request.
	 */
	private boolean requesting = false;//是否有一页正在加载

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.fragment_myask, null);
		initview();
		// Needs initview to have run first, because the callback writes to the adapter, footer and
		// refresh views.
		loadlist();
		return rootview;
	}

	//显示加载中
	private void loading() {
		// Also undoes the state set when the last page arrived, where the spinner is hidden and
		// the footer says all is loaded.
		progress.setVisibility(View.VISIBLE);
		tv_context.setText("加载中···");
	}

	//加载列表
	private void loadlist() {
		MyApplication myApplication = (MyApplication) getActivity().getApplication();
		// The user id is added to the URL as a path segment, so user 42 asks for BaseUrl.myask +
		// "/42".
		String userid = myApplication.getLoginBean().getObject().getUSERID() + "";
		// A refresh always starts again from the first page, so the next loadmore asks for page 2.
		page = 1;
		RequestParams params = new RequestParams(BaseUrl.myask + "/" + userid);
		params.addBodyParameter("pageNum",page+"");
		params.addBodyParameter("pageCnt",pageSize+"");
		requesting = true;
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					// If decoding throws, the trace is printed and the undecoded text is passed on
					// to Gson.
					result = DesUtils.desDecode(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Gson gson = new Gson();
				ProblemFindBean myAskBean = gson.fromJson(result, ProblemFindBean.class);
				// The list is cleared before adding so that a refresh replaces the old rows
				// instead of adding a second copy.
				listses.clear();
				listses.addAll(myAskBean.getObject().getList());
				questionsAdapter.notifyDataSetChanged(); //刷新
				last = myAskBean.getObject().getIsLastPage();
				// When more pages remain, the footer keeps the spinner and text that loading()
				// set.
				if (last) {
					progress.setVisibility(View.GONE);
					tv_context.setText("已加载全部");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On failure the current rows and page stay as they were.
				ToastUtil.show("操作失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Stops the pull-to-refresh spinner whether the request succeeded or not.
				srf_main.setRefreshing(false);
				requesting = false;
			}
		});
	}

	private void loadmore() {
		MyApplication myApplication = (MyApplication) getActivity().getApplication();
		String userid = myApplication.getLoginBean().getObject().getUSERID() + "";
		// The page goes up before the request is sent; a failed request steps it back, so that page
		// is asked for again.
		page++;
		RequestParams params = new RequestParams(BaseUrl.myask + "/" + userid);
		params.addBodyParameter("pageNum",page+"");
		params.addBodyParameter("pageCnt",pageSize+"");
		requesting = true;
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					result = DesUtils.desDecode(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Gson gson = new Gson();
				ProblemFindBean myAskBean = gson.fromJson(result, ProblemFindBean.class);
				// New rows go after the existing ones. With pageSize 20, page 3 fills positions 40
				// to 59.
				listses.addAll(myAskBean.getObject().getList());
				questionsAdapter.notifyDataSetChanged(); //刷新
				last = myAskBean.getObject().getIsLastPage();
				if (last) {
					progress.setVisibility(View.GONE);
					tv_context.setText("已加载全部");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				page--;
				ToastUtil.show("操作失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// The swipe spinner is not touched here, because loading on scroll never starts
				// it.
				requesting = false;
			}
		});
	}

	//初始化控件
	private void initview() {
		srf_main = (SwipeRefreshLayout) rootview.findViewById(R.id.srf_main);
		lv_myask = (MyNoneListview) rootview.findViewById(R.id.lv_questions);
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footview_pulltoload,null);
		progress = (ProgressBar) footerView.findViewById(R.id.progress);
		tv_context = (TextView) footerView.findViewById(R.id.tv_context);
		// The false argument makes the footer unselectable, so taps on it are not treated as item
		// clicks.
		lv_myask.addFooterView(footerView,null,false);
		srf_main.setColorSchemeResources(R.color.color_bule2,R.color.color_bule,R.color.color_bule2,R.color.color_bule3);
		srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loading();
				loadlist();
			}
		});
		// The bottom is found from the outer NestedScrollView's scroll position rather than from
		// the list.
		NestedScrollView nscroll = (NestedScrollView) rootview.findViewById(R.id.nscroll);
		nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// 获取滚动内容的view
				View contentView = v.getChildAt(0);
				// The bottom is reached when the content height is no more than the viewport plus
				// the scroll offset. For example, content 2000, viewport 800 and scrollY 1200
				// gives 2000 <= 2000, which starts a load.
				if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY) {
					// This fires on every scroll event past the bottom; while a request is in
					// flight no other starts, so one fling starts one loadmore call.
					if (last == false && !requesting) {//判断是否是到了最底部，如果是，则显示"正在加载"的布局
						loading();
						loadmore();
						footerView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// The footer is added before setAdapter, which older ListView versions require.
		questionsAdapter = new QuestionsAdapter(getActivity(),listses);
		lv_myask.setAdapter(questionsAdapter);
	}
}
