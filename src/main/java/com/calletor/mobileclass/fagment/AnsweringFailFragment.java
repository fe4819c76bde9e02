/*
 * Lists the answering entries for State "1" with the same paging as the other list pages: page one
 * on load or pull, then one page appended per scroll to the bottom. Loading is driven by
 * visibility rather than by view creation. setUserVisibleHint and onResume trigger initdata, while
 * onCreateView only builds the views. Both requests decode the response with DesUtils, parse it
 * into AnsweringBean and update listses for the adapter. They share page, last and requesting with
 * the scroll listener.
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
import com.calletor.mobileclass.adapter.AnsweringAdapter;
import com.calletor.mobileclass.bean.AnsweringBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.calletor.mobileclass.view.MyNoneListview;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述：未解决
 */
public class AnsweringFailFragment extends Fragment {
    private View rootview;
    private SwipeRefreshLayout srf_main;
    private MyNoneListview lv_questions;
    /**
     * Shared with AnsweringAdapter; it is cleared on a full load and extended on load-more,
     * followed each time by notifyDataSetChanged.
     */
    private ArrayList<AnsweringBean.Lists> listses = new ArrayList<>();
    private AnsweringAdapter answeringAdapter;
    private View footerView;
    private TextView tv_context;
    private ProgressBar progress;
    /**
     * 1-based page of the latest request; a failed load-more moves it back by one.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Holds the isLastPage value from the latest successful reply and blocks further scroll loads
     * while true.
     */
    private boolean last = false;
    /**
     * Raised before each GET and lowered in onFinished whatever the outcome.
     */
    private boolean requesting = false;//是否有一页正在加载
    /**
     * Path segment placed right after BaseUrl.answering in both request URLs.
     */
    private String State="1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike a load started here, data arrives only through the visibility hint or onResume.
        rootview = inflater.inflate(R.layout.fragment_myask, null);
        initRefreshLayout();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A resume reloads page one only while this page's visible hint is set.
        if (getUserVisibleHint()){
            initdata();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Runs before super records the new hint, and loads page one each time the page becomes
        // visible.
        if (isVisibleToUser){
            initdata();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Shows the footer spinner and loading text, undoing an earlier all-loaded state.
     */
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    private void initRefreshLayout() {
        srf_main = (SwipeRefreshLayout) rootview.findViewById(R.id.srf_main);
        lv_questions = (MyNoneListview) rootview.findViewById(R.id.lv_questions);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footview_pulltoload, null);
        progress = (ProgressBar) footerView.findViewById(R.id.progress);
        tv_context = (TextView) footerView.findViewById(R.id.tv_context);
        // Non-selectable footer with no data item, attached before setAdapter below.
        lv_questions.addFooterView(footerView, null, false);
        srf_main.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page one; the spinner stops in onFinished of that request.
                loading();
                initdata();
            }
        });
        NestedScrollView nscroll = (NestedScrollView) rootview.findViewById(R.id.nscroll);
        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // True when scrollY plus the viewport height reaches the content height, for
                // example 600 + 900 >= 1500.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY) {
                    //加载更多功能的代码
                    if (!last && !requesting) {
                        // Skipped while a page is in flight or after the last page.
                        loading();
                        loadmore();
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        answeringAdapter = new AnsweringAdapter(getActivity(), true, listses);
        lv_questions.setAdapter(answeringAdapter);
    }

    private void initdata() {
        // Back to page 1, so a reload asks for State/1/20.
        page=1;
        RequestParams params = new RequestParams(BaseUrl.answering+State+"/"+page+"/"+pageSize);
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A decode failure is only printed, and parsing goes on with the raw string.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                AnsweringBean answeringBean = gson.fromJson(result, AnsweringBean.class);
                // The list is replaced, not extended, so refreshing does not duplicate entries.
                listses.clear();
                listses.addAll(answeringBean.getObject().getList());
                answeringAdapter.notifyDataSetChanged();
                last=answeringBean.getObject().getIsLastPage();
                if (last){
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Ends the pull indicator and re-enables scroll loading after any outcome.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });
    }

    private void loadmore() {
        // Incremented before the request, so page 2 is asked for on the first scroll after page 1.
        page++;
        RequestParams params = new RequestParams(BaseUrl.answering+State+"/"+page+"/"+pageSize);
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
                AnsweringBean answeringBean = gson.fromJson(result, AnsweringBean.class);
                // Adds the new page after the entries already shown.
                listses.addAll(answeringBean.getObject().getList());
                answeringAdapter.notifyDataSetChanged();
                last=answeringBean.getObject().getIsLastPage();
                if (last){
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Reverts the increment so a later scroll retries this page number.
                page--;
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Load-more never sets the pull spinner, so only the flag is cleared.
                requesting = false;
            }
        });
    }

}
