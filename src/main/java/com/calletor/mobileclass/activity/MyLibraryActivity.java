/*
 * Shows the signed-in user's document list page by page from the mydoc endpoint. onCreate binds
 * the views, then loadlist fetches page 1. Pull-to-refresh calls loadlist again, and scrolling to
 * the bottom calls loadmore for the next page. Both loads share page, last and requesting:
 * requesting blocks a second scroll-triggered load while one is in flight, and last stops paging
 * once the server reports the final page. Each response goes through DesUtils.desDecode and is
 * parsed with Gson into MyDocBean before the adapter is notified.
 */
package com.calletor.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.MyLibraryAdapter;
import com.calletor.mobileclass.bean.MyDocBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.view.MyNoneListview;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的文库
 */

public class MyLibraryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Application object; every request reads the logged-in user's id from it.
     */
    MyApplication myApplication;
    private ImageView img_back;//返回键
    private TextView btn_right;//下载缓存
    private TextView tv_context;//加载提示语
    private MyNoneListview lv_library;//列表
    private ProgressBar progress;//进度条
    private SwipeRefreshLayout srf_main;//刷新组件
    private MyLibraryAdapter myLibraryAdapter;//适配器
    private LinearLayout ll_footview;//尾项布局
    /**
     * Shared with the adapter by reference. The loads change this list in place and then call
     * notifyDataSetChanged instead of creating a new list.
     */
    private ArrayList<MyDocBean.Lists> listses = new ArrayList<>();//数据源
    /**
     * Page numbers start at 1. loadlist resets this to 1, loadmore increments it before sending
     * and steps it back on error.
     */
    private int page = 1;//页码
    private int pageSize = 20;//单页条数
    /**
     * Set from the server's isLastPage flag after each successful load. While it is true the
     * scroll listener sends no more requests.
     */
    private boolean last = false;//是否已是最后一页
    /**
     * Set just before a request starts and cleared in onFinished, so it is cleared after success,
     * error or cancel alike.
     */
    private boolean requesting = false;//是否有一页正在加载

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylibrary);
        myApplication = (MyApplication) getApplication();
        // The views must be bound before loading() touches progress and tv_context and before
        // loadlist fills the adapter's list.
        initview();//初始化
        loading();//提示
        loadlist();//加载
    }

    /**
     * 提示
     */
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    /**
     * 初始化各控件
     */
    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        btn_right = (TextView) findViewById(R.id.btn_right);
        lv_library = (MyNoneListview) findViewById(R.id.lv_library);
        progress = (ProgressBar) findViewById(R.id.progress);
        tv_context = (TextView) findViewById(R.id.tv_context);
        ll_footview = (LinearLayout)findViewById(R.id.ll_footview);

        /**
         * 刷新机制
         */
        srf_main = (SwipeRefreshLayout) findViewById(R.id.srf_main);
        srf_main.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        /**
         * 刷新监听事件
         * 下拉刷新重新加载数据
         */
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loading();//加载中提示
                loadlist();//重新获取数据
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
                /**
                 * 判断内容高度<=可见高度+滚动距离&&不是最后一页&&没有一页正在加载
                 */
                View contentView = v.getChildAt(0);
                // Fires when the bottom of the content is in view. For example, content 2000 px
                // high, a viewport of 800 px and scrollY 1200 gives 2000 <= 2000, so the next page
                // loads. The listener fires over and over while scrolling, and the last and
                // requesting checks keep it to one request at a time and none after the final
                // page.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY && !last && !requesting) {
                    loading();//加载中提示
                    loadmore();//加载更多
                }
            }
        });
        // The adapter holds the same list instance that the load callbacks fill.
        myLibraryAdapter = new MyLibraryAdapter(listses, this);
        lv_library.setAdapter(myLibraryAdapter);
        /**
         * 添加点击监听
         */
        btn_right.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadlist() {
        // A refresh always restarts from the first page, whatever page loadmore reached.
        page = 1;
        RequestParams params = new RequestParams(BaseUrl.mydoc);
        params.addBodyParameter("pageNum", "" + page);
        params.addBodyParameter("pageCnt", "" + pageSize);
        params.addBodyParameter("userid", "" + myApplication.getLoginBean().getObject().getUSERID());
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // If decoding throws, the stack trace is printed and the undecoded text goes on to
                // Gson unchanged.
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                MyDocBean myDocBean = gson.fromJson(result, MyDocBean.class);
                // Clearing before adding replaces the old rows, so a refresh does not append the
                // first page again.
                listses.clear();
                listses.addAll(myDocBean.getObject().getList());
                myLibraryAdapter.notifyDataSetChanged();
                last = myDocBean.getObject().getIsLastPage();
                // When more pages remain, the loading indicator set by loading() is left as it is.
                if (last) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyLibraryActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Stops the pull-to-refresh spinner whether the request succeeded or failed.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });
    }

    /**
     * 加载更多数据
     */
    private void loadmore() {
        // Incremented before the request so the new page number is the one sent. For example,
        // after page 2 has loaded this sends pageNum 3.
        page += 1;
        RequestParams params = new RequestParams(BaseUrl.mydoc);
        params.addBodyParameter("pageNum", "" + page);
        params.addBodyParameter("pageCnt", "" + pageSize);
        params.addBodyParameter("userid", "" + myApplication.getLoginBean().getObject().getUSERID());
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
                MyDocBean myDocBean = gson.fromJson(result, MyDocBean.class);
                // Appends to the existing rows instead of clearing, so earlier pages stay in the
                // list.
                listses.addAll(myDocBean.getObject().getList());
                myLibraryAdapter.notifyDataSetChanged();
                last = myDocBean.getObject().getIsLastPage();
                if (last) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment so the failed page is requested again on the next scroll.
                // For example, a failed page 3 puts page back to 2, and the next loadmore sends 3
                // again.
                page -= 1;
                Toast.makeText(MyLibraryActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Unlike loadlist, this does not touch the refresh spinner, since scroll-triggered
                // loads never start it.
                requesting = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();//关闭当前页，跳转到前一页
                break;
            // Opens the download cache screen; this activity stays on the back stack.
            case R.id.btn_right:
                Intent intent = new Intent(this, DownloadActivity.class);
                startActivity(intent);//跳转到下载缓存页
                break;
        }
    }
}
