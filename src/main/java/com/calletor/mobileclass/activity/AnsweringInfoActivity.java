/*
 * Shows one Q&A question, whose title, author, date and content arrive as intent extras, above a
 * paged list of its replies. The list supports pull-to-refresh and loads more when scrolled to the
 * bottom. loaddate fetches page 1 and replaces the shared objects list; loadmore increments page
 * and appends to it. Both share page, last and requesting: requesting keeps the scroll listener
 * from starting overlapping loads, and last stops paging once the server reports the final page.
 * The ask button opens AnswerActivity in its "answer" mode, and onRestart reloads page 1 so a
 * newly posted reply appears when the user comes back.
 */
package com.calletor.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.AnsweringinfoAdapter;
import com.calletor.mobileclass.bean.AnsweringInfoListBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.calletor.mobileclass.view.MyNoneListview;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AnsweringInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private MyNoneListview lv_questionsinfo;//回复列表
    private ImageView img_back;

    private TextView tv_ask;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_context;
    private View footerView;
    private ProgressBar progress;
    private TextView foottv_context;
    private SwipeRefreshLayout srf_main;
    private String qid;//答疑列表的id，用于获取详情列表信息
    private String C_TITLE;
    private String C_CONTENT;
    private String CREATEDATE;
    private String REALNAME;

    //更多答疑列表适配器
    private AnsweringinfoAdapter answeringinfoAdapter;
    //答疑回复列表数据
    private ArrayList<AnsweringInfoListBean.Lists> objects = new ArrayList<>();
    /**
     * One-based number of the last page requested; loadmore increments it before sending and
     * decrements it again on error.
     */
    private int page = 1;
    /**
     * Fixed page size, sent as the last segment of the URL path.
     */
    private int pageSize = 20;
    private boolean last = false;//判断是否已经加载全部
    private boolean requesting = false;//是否有一页正在加载
    /**
     * Only loadmore assigns this; loaddate cancels it so a late next page cannot append to a list
     * that was just reset.
     */
    private Callback.Cancelable moreRequest;//正在加载的下一页请求


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionsinfo);
        qid = getIntent().getStringExtra("qid");
        C_TITLE = getIntent().getStringExtra("C_TITLE");
        C_CONTENT = getIntent().getStringExtra("C_CONTENT");
        REALNAME = getIntent().getStringExtra("REALNAME");
        CREATEDATE = getIntent().getStringExtra("CREATEDATE");
        initview();
        loaddate();
    }

    //加载和刷新数据
    private void loaddate() {
        page = 1;
        // Paging values travel in the path: for qid "7" the URL is BaseUrl.answeringlist followed
        // by "7/1/20".
        RequestParams params = new RequestParams(BaseUrl.answeringlist + qid + "/" + page + "/" + pageSize);
        // Cancels any pending next-page request before refreshing, so its result cannot be
        // appended after page 1 replaces the list.
        if (moreRequest != null) {
            moreRequest.cancel();
        }
        // Set before sending so the scroll listener ignores the bottom of the list while the
        // refresh runs.
        requesting = true;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
//                解密
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                AnsweringInfoListBean answeringInfoListBean = gson.fromJson(result, AnsweringInfoListBean.class);
                // Clearing first makes the refresh replace the list instead of adding a second
                // copy of page 1.
                objects.clear();
                objects.addAll(answeringInfoListBean.getObject().getList());
                //刷新并判断
                answeringinfoAdapter.notifyDataSetChanged();
                // The server's isLastPage flag decides whether scrolling may load more; while it
                // is false the footer keeps whatever loading() last set.
                last = answeringInfoListBean.getObject().getIsLastPage();
                if (last) {
                    // On the final page the spinner is hidden and the footer reads that everything
                    // is loaded.
                    progress.setVisibility(View.GONE);
                    foottv_context.setText("已加载全部");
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
                // onFinished runs after success, error or cancel, so the swipe spinner stops and
                // requesting clears in every case.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });
    }

    private void loadmore() {
        // Incremented before the URL is built: after page 1 this requests ".../qid/2/20".
        page++;
        RequestParams params = new RequestParams(BaseUrl.answeringlist + qid + "/" + page + "/" + pageSize);
        requesting = true;
        // Unlike loaddate this uses GET, and it keeps the Cancelable so a refresh can stop it.
        moreRequest = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
//                解密
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                AnsweringInfoListBean answeringInfoListBean = gson.fromJson(result, AnsweringInfoListBean.class);
                // Appends without clearing, so earlier pages stay above the new rows.
                objects.addAll(answeringInfoListBean.getObject().getList());
                //刷新并判断
                answeringinfoAdapter.notifyDataSetChanged();
                last = answeringInfoListBean.getObject().getIsLastPage();
                if (last) {
                    progress.setVisibility(View.GONE);
                    foottv_context.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Reverting page lets the next scroll retry the same page: if page 3 fails, page
                // goes back to 2 and the next loadmore asks for 3 again.
                page--;
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Clearing the flag here lets the scroll listener start the next page once this
                // one ends.
                requesting = false;
            }
        });
    }

    /**
     * Resets the footer to spinner plus loading text; called before both a refresh and a next-page
     * load, which undoes the "all loaded" state on refresh.
     */
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        foottv_context.setText("加载中···");
    }

    private void initview() {
        lv_questionsinfo = (MyNoneListview) findViewById(R.id.lv_questionsinfo);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_ask = (TextView) findViewById(R.id.tv_ask);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_context = (TextView) findViewById(R.id.tv_context);
        srf_main = (SwipeRefreshLayout) findViewById(R.id.srf_main);
        // Footer is inflated with no parent and attached below the reply rows as a status line for
        // paging.
        footerView = LayoutInflater.from(this).
                inflate(R.layout.footview_pulltoload, null);
        progress = (ProgressBar) footerView.findViewById(R.id.progress);
        foottv_context = (TextView) footerView.findViewById(R.id.tv_context);
        // The last argument makes the footer row unselectable, so taps on it do nothing.
        lv_questionsinfo.addFooterView(footerView, null, false);
        //设置刷新效果颜色
        srf_main.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
//        设置刷新
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The footer is reset before reloading so it shows the loading state again after
                // an earlier "all loaded".
                loading();
                loaddate();
            }
        });

        //NestedScrollView滚动监听事件
        NestedScrollView nscroll = (NestedScrollView) findViewById(R.id.nscroll);
        // The list sits inside a NestedScrollView, so paging is triggered from the outer scroll
        // position.
        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // Bottom is reached when content height is at most viewport height plus scrollY;
                // for content 2000, viewport 800 and scrollY 1200, 2000 <= 2000 triggers a load,
                // unless the last page is loaded or a request is running.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY && !last && !requesting) {
                    //执行加载更多
                    loading();
                    loadmore();

                    //显示提示
                    footerView.setVisibility(View.VISIBLE);
                }

            }
        });
        tv_title.setText(C_TITLE);
        // The author line is formatted as "(REALNAME)CREATEDATE", e.g. "(Li)2020-01-01".
        tv_time.setText("(" +  REALNAME + ")"+ CREATEDATE);
        tv_context.setText(C_CONTENT);
        // The adapter shares the objects list, so every change to it is followed by
        // notifyDataSetChanged; the adapter also receives qid.
        answeringinfoAdapter = new AnsweringinfoAdapter(this, objects,qid);
        lv_questionsinfo.setAdapter(answeringinfoAdapter);
        img_back.setOnClickListener(this);
        tv_ask.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ask:
                Intent intent = new Intent(AnsweringInfoActivity.this, AnswerActivity.class);
                // The "answer" flag makes AnswerActivity send the reply through queryanswer, with
                // qid as the question id.
                intent.putExtra("flag", "answer");
                intent.putExtra("id", "" + qid);
                startActivity(intent);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when returning from AnswerActivity, reloading page 1 so a reply just posted is
        // listed.
        loaddate();
    }
}
