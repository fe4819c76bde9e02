/*
 * Lists the current user's question entries in pages fetched from BaseUrl.myanswer with the user
 * id as a path segment, shown through QuestionsAdapter in a list with a loading footer. loadlist
 * fetches page 1 and replaces the rows; it runs when the view is created and on pull-to-refresh.
 * Reaching the bottom of the scroll view calls loadmore, which appends the next page. The page,
 * last and requesting fields tie the two loaders to the scroll listener, so scrolling starts no
 * page while another is loading and stops at the server's last page. Responses pass through
 * DesUtils.desDecode and Gson into ProblemFindBean.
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

public class MyaskFragment extends Fragment{
    private View rootview;
    private MyNoneListview lv_myask;
    private QuestionsAdapter questionsAdapter;
    /**
     * Instance handed to the adapter; the loaders clear or extend it in place.
     */
    private ArrayList<ProblemFindBean.Lists> listses = new ArrayList<ProblemFindBean.Lists>();
    private int page = 1;
    private int pageSize = 20;
    /**
     * Mirrors isLastPage from the latest response; while true, scrolling loads nothing until a
     * reload reports otherwise.
     */
    private boolean last = false;
    private boolean requesting = false;//是否有一页正在加载
    private ProgressBar progress;
    private TextView tv_context;
    private View footerView;
    private SwipeRefreshLayout srf_main;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_myask,null);
        initview();
        // The first page is requested as soon as the views exist; listses stays empty until that
        // response arrives.
        loadlist();
        return rootview;
    }


    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    private void loadlist() {
        // The user id is read from the login bean on every call rather than cached, so each
        // request uses the current login.
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        String userid = "" + myApplication.getLoginBean().getObject().getUSERID();
        page = 1;
        // For example, user 42 requests BaseUrl.myanswer + "/42" with pageNum=1 and pageCnt=20; no
        // sort or filter parameters are sent.
        RequestParams params = new RequestParams(BaseUrl.myanswer+"/"+userid);
        params.addBodyParameter("pageNum", ""+page);
        params.addBodyParameter("pageCnt", ""+pageSize);
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the raw response text is parsed as is.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //处理结果
                Gson gson = new Gson();
                ProblemFindBean myAskBean = gson.fromJson(result, ProblemFindBean.class);
                // Clearing first makes a refresh replace the rows instead of adding page 1 a
                // second time.
                listses.clear();
                listses.addAll(myAskBean.getObject().getList());
                questionsAdapter.notifyDataSetChanged();
                last = myAskBean.getObject().getIsLastPage();
                if(last){
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // page stays 1 on failure, so the next scroll still asks for page 2.
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops the pull spinner and clears requesting after success or error alike.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });
    }

    /**
     * Advances page before the request and steps it back when the call fails, so the next scroll
     * asks for that page again; while a call is running, scroll events start no other.
     */
    private void loadmore() {
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        String userid = "" + myApplication.getLoginBean().getObject().getUSERID();
        page++;
        RequestParams params = new RequestParams(BaseUrl.myanswer+"/"+userid);
        params.addBodyParameter("pageNum", ""+page);
        params.addBodyParameter("pageCnt", ""+pageSize);
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //处理结果
                Gson gson = new Gson();
                ProblemFindBean myAskBean = gson.fromJson(result, ProblemFindBean.class);
                // Adds after the existing rows; page 2 with pageSize 20 fills rows 21 to 40.
                listses.addAll(myAskBean.getObject().getList());
                questionsAdapter.notifyDataSetChanged();
                last = myAskBean.getObject().getIsLastPage();
                if(last){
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
                // Clearing requesting here, whatever the outcome, is what lets the scroll listener
                // ask for another page.
                requesting = false;
            }
        });
    }

    private void initview() {

        srf_main = (SwipeRefreshLayout) rootview.findViewById(R.id.srf_main);
        lv_myask = (MyNoneListview)rootview.findViewById(R.id.lv_questions);
        // The footer holds the progress bar and status text that loading() and the loaders update.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footview_pulltoload,null);
        progress = (ProgressBar) footerView.findViewById(R.id.progress);
        tv_context = (TextView) footerView.findViewById(R.id.tv_context);
        // Passing false makes the footer unselectable, and null attaches no data to it.
        lv_myask.addFooterView(footerView,null,false);

        srf_main.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3
        );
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
                View contentView = v.getChildAt(0);
                // Same bottom test as a plain height sum: 1500 px of content in a 600 px viewport
                // reaches the bottom once scrollY is at least 900.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY) {
                    if(last == false && !requesting){
                        loading();
                        loadmore();
                        // Shows the footer each time a page load starts from the scroll listener.
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        questionsAdapter = new QuestionsAdapter(getActivity(),listses);
        lv_myask.setAdapter(questionsAdapter);

    }
}
