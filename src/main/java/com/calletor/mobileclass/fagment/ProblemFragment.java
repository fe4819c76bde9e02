/*
 * Shows a paged list of questions from the problemfind endpoint that can be sorted by time or by
 * popularity and filtered by a category picked in CoursetypeActivity. onCreateView wires the views
 * and then loads page 1 through loadlist. Pull-to-refresh, the two sort tabs and a returned
 * category each call loading() and then loadlist() to restart from page 1. Scrolling the
 * NestedScrollView to its bottom calls loadmore() for the next page. Both loaders share listses,
 * page, last and requesting, and pass each response through DesUtils.desDecode before Gson parses
 * it.
 */
package com.calletor.mobileclass.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.CoursetypeActivity;
import com.calletor.mobileclass.activity.HistoryActivity;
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

/**
 * 问题界面
 */
public class ProblemFragment extends Fragment implements View.OnClickListener {

    /**
     * Result code that onActivityResult requires, along with REQUEST_CODE, before it reads the
     * chosen category.
     */
    public static final int RESULT_CODE = 1;
    private TextView tv_history;
    private View rootview;
    private ImageView img_classification;
    private RelativeLayout rl_hot, rl_time;
    private SwipeRefreshLayout srf_main;
    private View footerView;
    private ProgressBar progress;
    private TextView tv_context;
    private QuestionsAdapter problemAdapter;
    private MyNoneListview lv_problem;
    private ImageView img_back;

    /**
     * Backing list handed to QuestionsAdapter; the loaders change it in place and then notify the
     * adapter, so the field must keep pointing at this same list.
     */
    private ArrayList<ProblemFindBean.Lists> listses = new ArrayList<>();
    /**
     * Number of the most recently requested page: loadlist resets it to 1, loadmore raises it
     * before requesting and lowers it again on error.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Copied from the server's isLastPage flag after each successful load; while true, reaching
     * the bottom of the scroll view requests nothing.
     */
    private boolean last = false;
    private boolean requesting = false;//是否有一页正在加载
    /**
     * Sort values sent with every request; the time and hot tabs swap which of these two holds
     * "desc" and which is empty.
     */
    private String time = "desc";
    private String count = "";
    /**
     * Category id sent as treeId; it is assigned only from the category picker's result in
     * onActivityResult.
     */
    private String accessType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_problem, null);

        initview();

        initRefreshLayout();

        // Runs after initRefreshLayout because its callbacks use problemAdapter, progress and
        // tv_context, which that method creates.
        loadlist();

        return rootview;

    }

    /**
     * Puts the footer back into its in-progress state, undoing the "all loaded" text left after a
     * final page.
     */
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    private void initRefreshLayout() {

        srf_main = (SwipeRefreshLayout) rootview.findViewById(R.id.srf_main);
        lv_problem = (MyNoneListview) rootview.findViewById(R.id.lv_problem);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footview_pulltoload, null);
        progress = (ProgressBar) footerView.findViewById(R.id.progress);
        tv_context = (TextView) footerView.findViewById(R.id.tv_context);

        lv_problem.addFooterView(footerView);
        srf_main.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loading();
                loadlist();
            }
        });

        NestedScrollView nscroll = (NestedScrollView) rootview.findViewById(R.id.nscroll);

        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //判断ScrollView是否到底部

                View contentView = v.getChildAt(0);

                // Bottom test, for example: content height 2000, viewport 800 and scrollY 1200
                // give 2000 <= 2000, so the next page is requested. The listener can fire many
                // times at the bottom, and the requesting check drops the repeats.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY) {
                    //已是最后一页时不再加载更多
                    if (!last && !requesting) {
                        loading();
                        loadmore();
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        problemAdapter = new QuestionsAdapter(getActivity(), listses);

        lv_problem.setAdapter(problemAdapter);

    }

    private void loadmore() {

        // Raised before the parameters are built, so after page 1 this request asks for page 2.
        page++;

        RequestParams params = new RequestParams(BaseUrl.problemfind);
        params.addBodyParameter("treeId", accessType);
        params.addBodyParameter("pageNum", page + "");
        params.addBodyParameter("pageCnt", pageSize + "");
        params.addBodyParameter("time", time);
        params.addBodyParameter("count", count);

        // Blocks further scroll-triggered loads until onFinished clears it.
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    // If decoding throws, the exception is only printed and the undecoded response
                    // goes on to Gson.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();

                ProblemFindBean problemFindBean = gson.fromJson(result, ProblemFindBean.class);

                // Appends the new page below the rows already shown.
                listses.addAll(problemFindBean.getObject().getList());

                problemAdapter.notifyDataSetChanged();

                last = problemFindBean.getObject().getIsLastPage();

                if (last) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Steps the counter back so that the next scroll to the bottom retries the same
                // page, for example page 2 again rather than page 3.
                page--;
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                requesting = false;
            }
        });

    }

    private void loadlist() {

        page = 1;

        RequestParams params = new RequestParams(BaseUrl.problemfind);
        params.addBodyParameter("treeId", accessType);
        params.addBodyParameter("pageNum", page + "");
        params.addBodyParameter("pageCnt", pageSize + "");
        params.addBodyParameter("time", time);
        params.addBodyParameter("count", count);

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

                ProblemFindBean problemFindBean = gson.fromJson(result, ProblemFindBean.class);

                // Clearing happens only inside a successful response, so a failed refresh leaves
                // the previous rows on screen.
                listses.clear();

                listses.addAll(problemFindBean.getObject().getList());

                problemAdapter.notifyDataSetChanged();

                last = problemFindBean.getObject().getIsLastPage();

                if (last) {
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
                // Stops the pull-to-refresh spinner whether the request succeeded or failed.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });

    }

    private void initview() {

        tv_history = (TextView) rootview.findViewById(R.id.tv_history);
        img_classification = (ImageView) rootview.findViewById(R.id.img_classification);

        rl_hot = (RelativeLayout) rootview.findViewById(R.id.rl_hot);
        rl_time = (RelativeLayout) rootview.findViewById(R.id.rl_time);

        img_classification.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        rl_hot.setOnClickListener(this);
        rl_time.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_classification:

                Intent intentcourse = new Intent(getActivity(), CoursetypeActivity.class);
                // The chosen category comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(intentcourse, REQUEST_CODE);

                break;

            case R.id.rl_time:


                // Time tab: count is emptied and time set to "desc", then the list restarts from
                // page 1 with the current category.
                count = "";
                time = "desc";

                loading();
                loadlist();

                break;

            case R.id.rl_hot:

                // Hot tab: the reverse of the time tab, count gets "desc" and time is emptied.
                count = "desc";
                time = "";

                loading();
                loadlist();

                break;

            case R.id.tv_history:

                Intent intenthistory = new Intent(getActivity(), HistoryActivity.class);
                getActivity().startActivity(intenthistory);

                break;

        }
    }

    private static final int REQUEST_CODE = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result from the category picker with RESULT_CODE triggers a reload, and other
        // results are ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {

            // The category id arrives as a long extra named "back" and is kept as text for the
            // treeId parameter.
            long treeId = data.getExtras().getLong("back");

            accessType = treeId + "";

            loading();

            loadlist();

        }
    }
}
