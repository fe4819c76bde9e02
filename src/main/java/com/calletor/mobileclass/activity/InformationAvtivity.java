/*
 * Shows the user's office messages as a paged list with pull-to-refresh and load-on-scroll.
 * onCreate builds the views, marks the footer as loading and fetches page 1. A swipe refresh
 * repeats that first-page load, and scrolling to the bottom of the NestedScrollView fetches the
 * next page. Both loaders call the URL made from BaseUrl.msg plus the user id, pass the reply
 * through DesUtils.desDecode, parse it as a MsgBean and write into the list the adapter shows. The
 * fields page, last and requesting are shared by both loaders and the scroll listener to track the
 * page, stop at the end and avoid overlapping scroll loads.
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
import com.calletor.mobileclass.adapter.InformationAdapter;
import com.calletor.mobileclass.bean.MsgBean;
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
 * 办公信息
 */
public class InformationAvtivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private MyNoneListview lv_information;
    private SwipeRefreshLayout srf_main;

    private ProgressBar progress;
    private TextView tv_context;

    private InformationAdapter informationAdapter;
    /**
     * Backing list shared with informationAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so the adapter always sees the same instance.
     */
    private ArrayList<MsgBean.Lists> informationtypeBeans = new ArrayList<>();

    private int page = 1;
    private int pageSize = 20;
    /**
     * Set from the server's isLastPage flag after each load; while it is true, reaching the bottom
     * starts no more requests.
     */
    private boolean last = false;
    private boolean requesting = false;//是否有一页正在加载

    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        // initview must run before loading, because loading uses the progress bar and text view
        // that initview finds inside the footer.
        initview();
        loading();
        loadlist();
    }

    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        lv_information = (MyNoneListview) findViewById(R.id.lv_information);
        srf_main = (SwipeRefreshLayout) findViewById(R.id.srf_main);
        footerView = LayoutInflater.from(this).inflate(R.layout.footview_pulltoload, null);
        progress = (ProgressBar) footerView.findViewById(R.id.progress);
        tv_context = (TextView) footerView.findViewById(R.id.tv_context);
        lv_information.addFooterView(footerView);
        srf_main.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loading();//加载
                loadlist();//刷新
            }
        });
        NestedScrollView nscroll = (NestedScrollView) findViewById(R.id.nscroll);
        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // True when the scroll view is at its bottom. For example, content 2000 px tall, a
                // viewport of 800 px and scrollY 1200 give 2000 <= 2000, so the next page is
                // requested.
                if (contentView.getMeasuredHeight() <= scrollY + v.getMeasuredHeight()) {
                    // The requesting check keeps repeated scroll events from starting a second
                    // request before the current one finishes.
                    if (!last && !requesting) {
                        loading();
                        loadmore();
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        informationAdapter = new InformationAdapter(this, informationtypeBeans);
        lv_information.setAdapter(informationAdapter);
        img_back.setOnClickListener(this);
    }

    private void loadlist() {

        MyApplication myApplication = (MyApplication) this.getApplication();
        String userid = "" + myApplication.getLoginBean().getObject().getUSERID();
        // A refresh always restarts from page 1, so a later loadmore continues with page 2.
        page = 1;
        RequestParams params = new RequestParams(BaseUrl.msg + userid);
        params.addBodyParameter("pageNum", page + "");
        params.addBodyParameter("pageCnt", pageSize + "");
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the original response text is parsed unchanged.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                MsgBean ccb = gson.fromJson(result, MsgBean.class);
                // Clearing before adding makes this a replacement of the whole list rather than an
                // append, as a swipe refresh needs.
                informationtypeBeans.clear();
                informationtypeBeans.addAll(ccb.getObject().getList());
                informationAdapter.notifyDataSetChanged();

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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error alike, so the refresh spinner is hidden
                // and scroll loading is re-enabled in both cases.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });
    }

    private void loadmore() {
        MyApplication myApplication = (MyApplication) this.getApplication();
        String userid = "" + myApplication.getLoginBean().getObject().getUSERID();
        // The page is advanced before the request so that its new number goes into the parameters.
        page = page + 1;
        RequestParams params = new RequestParams(BaseUrl.msg + userid);
        params.addBodyParameter("pageNum", page + "");
        params.addBodyParameter("pageCnt", pageSize + "");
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
                MsgBean ccb = gson.fromJson(result, MsgBean.class);
                // Appends instead of clearing, so the new page follows the rows already shown.
                informationtypeBeans.addAll(ccb.getObject().getList());
                informationAdapter.notifyDataSetChanged();

                last = ccb.getObject().getIsLastPage();
                if (last) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoing the increment makes the next scroll retry the same page instead of
                // skipping it. For example, a failure on page 3 resets page to 2, so the next
                // loadmore asks for 3 again.
                page -= 1;
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Unlike loadlist, this only clears the in-flight flag, because a scroll load has
                // no refresh spinner to stop.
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
