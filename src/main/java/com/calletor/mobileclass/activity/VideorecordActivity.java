/*
 * Shows the logged-in user's paged list of collected courses. loadlist requests page 1 and
 * replaces the list, and loadmore requests the next page and appends. Both read the user id from
 * the login data held by MyApplication, decode the response with DesUtils, parse it into
 * CollectCourseBean and refresh CollectAdapter, which shares the listses list. The isLastPage flag
 * in each response stops further paging, and a list footer shows loading or all-loaded text.
 * Pull-to-refresh triggers loadlist, and reaching the bottom of the scroll view triggers loadmore.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.CollectAdapter;
import com.calletor.mobileclass.bean.CollectCourseBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.calletor.mobileclass.view.MyNoneListview;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideorecordActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_back;
    private MyNoneListview lv_course;
    /**
     * Shared by reference with collectadapter; changes are made in place and then announced with
     * notifyDataSetChanged.
     */
    private ArrayList<CollectCourseBean.Lists> listses = new ArrayList<>();
    private CollectAdapter collectadapter;
    private SwipeRefreshLayout srf_main;
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set from every response; while it is true the scroll listener requests no more pages.
     */
    private boolean last = false;
    private boolean requesting = false;//是否有一页正在加载
    private View footerView;
    private ProgressBar progress;
    private TextView tv_context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videorecoed);
        // initview must run first so that collectadapter and the footer views exist when
        // loadlist's callback touches them.
        initview();
        loadlist();
    }
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        lv_course = (MyNoneListview) findViewById(R.id.lv_course);
        srf_main = (SwipeRefreshLayout) findViewById(R.id.srf_main);
        // The footer is inflated without a parent and added to the list, so its progress bar and
        // text are looked up inside it.
        footerView = LayoutInflater.from(this).inflate(R.layout.footview_pulltoload, null);
        progress = (ProgressBar) footerView.findViewById(R.id.progress);
        tv_context = (TextView) footerView.findViewById(R.id.tv_context);
        lv_course.addFooterView(footerView);
        srf_main.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loading();
                loadlist();
            }
        });
        NestedScrollView nscroll = (NestedScrollView) findViewById(R.id.nscroll);
        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // The bottom is reached when content height does not exceed viewport height plus
                // scroll offset; e.g. content 2000, viewport 900 and scrollY 1100 give 2000 <=
                // 2000.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY && !last && !requesting) {
                    loading();
                    loadmore();
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        });
        collectadapter = new CollectAdapter(listses, this);
        lv_course.setAdapter(collectadapter);
        img_back.setOnClickListener(this);
    }
    private void loadlist() {
        MyApplication myApplication = (MyApplication) getApplication();
        // A login bean must already be stored in MyApplication; concatenating with an empty string
        // turns the numeric id into text for the path.
        String userid = myApplication.getLoginBean().getObject().getUSERID()+"";
        // A refresh always restarts at page 1, so a later loadmore continues from page 2.
        page = 1;
        RequestParams params = new RequestParams(BaseUrl.usercollect + userid + "/" + page + "/" + pageSize);
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the undecoded body is handed to Gson as it is.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                CollectCourseBean ccb = gson.fromJson(result, CollectCourseBean.class);
                // Clearing first makes a refresh replace the list instead of adding page 1 again.
                listses.clear();
                listses.addAll(ccb.getObject().getList());
                collectadapter.notifyDataSetChanged();
                last = ccb.getObject().getIsLastPage();
                if (last == true) {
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
                // Runs after either success or error, so the refresh spinner always stops.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });
    }
    private void loadmore() {
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = myApplication.getLoginBean().getObject().getUSERID()+"";
        // The page is advanced before the request is built, so it names the page after the last
        // one requested.
        page = page + 1;
        RequestParams params = new RequestParams(BaseUrl.usercollect + userid + "/" + page + "/" + pageSize);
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
                CollectCourseBean ccb = gson.fromJson(result, CollectCourseBean.class);
                // Appends without clearing, so the list grows by one page per call.
                listses.addAll(ccb.getObject().getList());
                collectadapter.notifyDataSetChanged();
                last = ccb.getObject().getIsLastPage();
                if (last == true) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                page = page - 1;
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

}
