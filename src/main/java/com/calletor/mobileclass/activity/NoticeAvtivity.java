/*
 * Shows a paged list of messages of one type; the type and the screen title come in through the
 * starting Intent. The type is sent with every request to the notice endpoint, along with pageNum
 * and pageCnt. loadlist loads page 1 on start and on pull-to-refresh, and a scroll listener calls
 * loadmore when the bottom is reached. The shared page, last and requesting fields keep page
 * requests from overlapping and stop them once the server reports the last page. An inflated
 * footer shows the loading or end-of-list text.
 */
package com.calletor.mobileclass.activity;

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
import com.calletor.mobileclass.adapter.NoticeAdapter;
import com.calletor.mobileclass.bean.NoticeBean;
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
 * 消息列表
 */
public class NoticeAvtivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_title;//标题
    private ImageView img_back;//返回键
    private MyNoneListview lv_information;//列表
    private SwipeRefreshLayout srf_main;//刷新组件
    private ProgressBar progress;//进度条
    private TextView tv_context;//加载提示语
    private ArrayList<NoticeBean.Lists> noticebeans = new ArrayList<>();//存储集合
    private NoticeAdapter noticeAdapter;//适配器
    private View footerView;//尾項
    private int page = 1;//页码
    private int pageSize = 20;//单页条数
    private boolean last = false;//是否已是最后一页
    private boolean requesting = false;//是否有一页正在加载
    /**
     * The default of "4" lasts only until onCreate, which overwrites it with the Intent extra; a
     * missing extra leaves it null.
     */
    private String type = "4";//消息类型
    /**
     * Also replaced from the Intent in onCreate, before initview uses it.
     */
    private String title = "";//传递过来的标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // Read before initview so the title is ready when tv_title is set.
        type = getIntent().getStringExtra("type");//获取传递过来的参数
        title = getIntent().getStringExtra("title");
        initview();
        // Called after initview because it uses progress and tv_context, which are found inside
        // the footer that initview inflates.
        loading();
        loadlist();
    }

    /**
     * 提示
     */
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    private void initview() {
        /**
         * 设置标题
         */
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        img_back = (ImageView) findViewById(R.id.img_back);
        lv_information = (MyNoneListview) findViewById(R.id.lv_information);

        /**
         * 刷新机制
         */
        srf_main = (SwipeRefreshLayout) findViewById(R.id.srf_main);
        // progress and tv_context belong to this footer, so they are looked up on footerView
        // rather than in the activity layout.
        footerView = LayoutInflater.from(NoticeAvtivity.this).inflate(R.layout.footview_pulltoload, null);
        progress = (ProgressBar) footerView.findViewById(R.id.progress);
        tv_context = (TextView) footerView.findViewById(R.id.tv_context);
        // Added before setAdapter. Unlike the three-argument form, this one leaves the footer row
        // selectable.
        lv_information.addFooterView(footerView);

        srf_main.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        /**
         * 刷新监听事件
         * 下拉刷新重新加载数据
         */
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loading();
                loadlist();
            }
        });
        /**
         *scollview监听滑动事件
         * 上拉加载更多数据
         */
        NestedScrollView nscroll = (NestedScrollView) findViewById(R.id.nscroll);
        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // Loads the next page once the visible bottom meets the end of the content. For
                // example, content 1600 px high, a viewport of 900 px and scrollY 700 gives 1600
                // <= 1600. last and requesting keep repeated scroll events from sending more
                // requests.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY && !last && !requesting) {
                    loading();
                    loadmore();
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        });
        noticeAdapter = new NoticeAdapter(this, noticebeans);
        lv_information.setAdapter(noticeAdapter);
        /**
         * 添加通用监听
         */
        img_back.setOnClickListener(this);
    }

    /**
     * 加载消息列表
     */
    private void loadlist() {
        // A refresh restarts at page 1, whatever page was reached.
        page = 1;//第一页
        RequestParams params = new RequestParams(BaseUrl.notice);
        // The message type from the Intent goes with each request, so the request asks for that
        // type's list.
        params.addBodyParameter("type", type);
        params.addBodyParameter("pageNum", "" + page);
        params.addBodyParameter("pageCnt", "" + pageSize);
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // If decoding throws, only the stack trace is printed and the raw text is parsed
                // instead.
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                NoticeBean ccb = gson.fromJson(result, NoticeBean.class);
                // Clearing first makes the reload replace the rows rather than append page 1
                // again.
                noticebeans.clear();
                noticebeans.addAll(ccb.getObject().getList());
                noticeAdapter.notifyDataSetChanged();
                last = ccb.getObject().getIsLastPage();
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Stops the refresh spinner after either outcome.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });
    }

    /**
     * 加载更多消息列表
     */
    private void loadmore() {
        // Moves to the next page before building the request; after page 1 this sends pageNum 2.
        page += 1;
        RequestParams params = new RequestParams(BaseUrl.notice);
        params.addBodyParameter("type", type);
        params.addBodyParameter("pageNum", "" + page);
        params.addBodyParameter("pageCnt", "" + pageSize);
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
                NoticeBean ccb = gson.fromJson(result, NoticeBean.class);
                // Appended to the rows already shown from earlier pages.
                noticebeans.addAll(ccb.getObject().getList());
                noticeAdapter.notifyDataSetChanged();
                last = ccb.getObject().getIsLastPage();
                if (last) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back the increment so the next scroll retries the same page; a failed page
                // 2 returns page to 1.
                page -= 1;
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Cleared after success or failure, which lets the scroll listener send the next
                // request.
                requesting = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
