/*
 * Lists the signed-in user's collected documents page by page and offers a confirm-then-delete
 * flow for a single collection entry. Paging uses the shared page, last and requesting fields.
 * loadlist fetches page 1 on start and on pull-to-refresh, and the scroll listener calls loadmore
 * once the bottom is reached. The loading hint and spinner live in an inflated footer view added
 * to the list, not in the activity layout. myDialog asks for confirmation and passes the entry id
 * to delete, which calls the delete endpoint and reloads from page 1 on success.
 */
package com.calletor.mobileclass.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.MyLibraryCollectAdapter;
import com.calletor.mobileclass.bean.JudgeBean;
import com.calletor.mobileclass.bean.MyColloecLibraryBean;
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
 * 我的文库收藏
 */
public class MyLibraryCollectActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_back;//返回键
    private TextView tv_download;//下载缓存
    private TextView tv_context;//加载提示语
    private ProgressBar progress;//进度条
    private MyNoneListview lv_course;//列表
    private SwipeRefreshLayout srf_main;//刷新组件
    private MyLibraryCollectAdapter myLibraryCollectAdapter;//适配器
    /**
     * Shared by reference with the adapter. The callbacks fill it in place and then notify the
     * adapter.
     */
    private ArrayList<MyColloecLibraryBean.Lists> listses = new ArrayList<>();//存储数据
    /**
     * Page number sent as pageNum. It is 1 after loadlist, advanced by loadmore, and stepped back
     * when a loadmore request fails.
     */
    private int page = 1;//页码
    private int pageSize = 20;//单页条数
    private boolean last = false;//是否已是最后一页
    /**
     * True from the moment a request is sent until its onFinished runs. The scroll listener checks
     * it so page requests do not overlap.
     */
    private boolean requesting = false;//是否有一页正在加载
    /**
     * Footer that holds progress and tv_context, so loading() and the end-of-list text update a
     * row under the list.
     */
    private View footerView;//尾项布局

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylibrarycollect);
        initview();//初始化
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
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_download = (TextView) findViewById(R.id.tv_download);
        lv_course = (MyNoneListview) findViewById(R.id.lv_course);

        /**
         * 刷新机制
         */
        srf_main = (SwipeRefreshLayout) findViewById(R.id.srf_main);

        // Inflated without a parent. progress and tv_context sit inside this footer rather than in
        // the activity layout, so they must be looked up on footerView.
        footerView = LayoutInflater.from(MyLibraryCollectActivity.this).inflate(R.layout.footview_pulltoload, null);
        progress = (ProgressBar) footerView.findViewById(R.id.progress);
        tv_context = (TextView) footerView.findViewById(R.id.tv_context);
        // The false argument makes the footer row not selectable. It is attached before
        // setAdapter, so the list has the footer from the start.
        lv_course.addFooterView(footerView, null, false);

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
                // Same bottom test as the other list screens. With content 3000 px high, a
                // viewport of 1000 px and scrollY 2000, the sum reaches 3000 and the next page is
                // requested. last and requesting stop repeats while scrolling goes on.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY && !last && !requesting) {
                    loading();
                    loadmore();
                    // Shown after the request starts, so the footer carries the loading hint for
                    // the page being fetched.
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        });
        myLibraryCollectAdapter = new MyLibraryCollectAdapter(listses, MyLibraryCollectActivity.this);
        lv_course.setAdapter(myLibraryCollectAdapter);
        /**
         * 添加通用监听
         */
        img_back.setOnClickListener(this);
        tv_download.setOnClickListener(this);
    }

    /**
     * 加载文档列表
     */
    private void loadlist() {
        // The user id is read from the login bean on each call, so it reflects whoever is logged
        // in when the request is made.
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = "" + myApplication.getLoginBean().getObject().getUSERID();
        // Resetting here makes a refresh start over at page 1, however far loadmore got.
        page = 1;//第一页
        RequestParams params = new RequestParams(BaseUrl.mydoc);
        params.addBodyParameter("pageNum", "" + page);//参数为当前第一页
        params.addBodyParameter("pageCnt", "" + pageSize);
        params.addBodyParameter("userid", "" + userid);
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A decode failure only prints the stack trace; the raw response then goes to Gson
                // as it is.
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                MyColloecLibraryBean myColloecLibraryBean = gson.fromJson(result, MyColloecLibraryBean.class);
                // The old rows are dropped first, so the reloaded first page replaces the list
                // rather than extending it.
                listses.clear();
                listses.addAll(myColloecLibraryBean.getObject().getList());
                myLibraryCollectAdapter.notifyDataSetChanged();
                last = myColloecLibraryBean.getObject().getIsLastPage();
                // Only the final page changes the footer; otherwise it keeps the loading hint.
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
                // Ends the pull-to-refresh animation on success and on failure, since onFinished
                // runs after either.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });
    }

    /**
     * 加载更多文档列表
     */
    private void loadmore() {
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = "" + myApplication.getLoginBean().getObject().getUSERID();
        // Advanced before the request so the body carries the next page. From page 1 this sends
        // pageNum 2.
        page += 1;
        RequestParams params = new RequestParams(BaseUrl.mydoc);
        params.addBodyParameter("pageNum", "" + page);
        params.addBodyParameter("pageCnt", "" + pageSize);
        params.addBodyParameter("userid", "" + userid);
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
                MyColloecLibraryBean myColloecLibraryBean = gson.fromJson(result, MyColloecLibraryBean.class);
                // Appends without clearing so earlier pages stay shown.
                listses.addAll(myColloecLibraryBean.getObject().getList());
                myLibraryCollectAdapter.notifyDataSetChanged();
                last = myColloecLibraryBean.getObject().getIsLastPage();
                if (last) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Restores the page number so the same page is retried on the next scroll. A
                // failed pageNum 4 leaves page at 3.
                page -= 1;
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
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
            case R.id.tv_download:
                Intent intentlibrary = new Intent(this, DownloadActivity.class);
                startActivity(intentlibrary);
                break;
        }
    }

    /**
     * 弹出对话框
     */
    private void myDialog(final String id) {
        // id is final so the positive-button listener below can pass it on to delete.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示！");
        builder.setMessage("是否删除该收藏？");
        /**
         * 点击取消对话框消失
         */
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is handed to delete instead of being dismissed here, so it stays open until
        // the delete request's onFinished closes it.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /**
                 * 调用删除收藏
                 */
                delete(id, dialog);
            }
        });
        builder.show();
    }

    /**
     * 删除收藏
     */
    private void delete(String id, final DialogInterface dialog) {
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = "" + myApplication.getLoginBean().getObject().getUSERID();
        // The user id and the entry id are appended to the base URL, separated by a slash, rather
        // than sent as body parameters.
        RequestParams params = new RequestParams(BaseUrl.deletecollext + userid + "/" + id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // This response is parsed directly, without the desDecode step that the list
                // requests apply.
                Gson gson = new Gson();
                JudgeBean judgbean = gson.fromJson(result, JudgeBean.class);
                // Only these two result codes are handled. Any other code shows no message, and
                // the dialog still closes in onFinished.
                switch (judgbean.getResultCode()) {
                    case "000000":
                        ToastUtil.show("删除成功");
                        // Reloads from page 1 so the removed entry disappears and paging starts
                        // over.
                        loadlist();
                        break;
                    case "100101":
                        ToastUtil.show("删除失败");
                        break;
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
                // onFinished runs after success, error or cancel, so the dialog closes in every
                // case.
                dialog.dismiss();//请求结束关闭对话框
            }
        });
    }
}
