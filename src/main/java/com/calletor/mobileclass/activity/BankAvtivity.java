/*
 * Shows one page-by-page list of question-bank entries for the category passed in the "ctype"
 * intent extra. loadlist fetches page 1 and replaces the list, and loadmore appends the next page.
 * Each response is DES-decoded by DesUtils, parsed by Gson into BankBean and pushed to
 * BankAdapter. The swipe-refresh listener calls loadlist, and the scroll listener calls loadmore
 * when the bottom is reached. The fields page, last and requesting are shared by both loaders and
 * the scroll listener, and together they decide whether another page may be requested.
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
import com.calletor.mobileclass.adapter.BankAdapter;
import com.calletor.mobileclass.bean.BankBean;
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
 * 题库
 */

public class BankAvtivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_back;
    private MyNoneListview lv_information;
    /**
     * Backing list handed to bankAdapter: loadlist clears and refills it, loadmore appends to it,
     * and each then calls notifyDataSetChanged.
     */
    private ArrayList<BankBean.Lists> listses = new ArrayList<>();
    private BankAdapter bankAdapter;
    private SwipeRefreshLayout srf_main;
    /**
     * 1-based number of the page last requested; loadlist resets it to 1, while loadmore raises it
     * before sending and lowers it again on error.
     */
    private int page = 1;
    private int pageSize = 20;
    private View footerView;
    private ProgressBar progress;
    private TextView tv_context;
    /**
     * Copied from the server's last-page flag; while true, reaching the bottom no longer starts
     * loadmore.
     */
    private boolean last = false;
    /**
     * Set just before each request and cleared in onFinished, so the scroll listener starts no new
     * page while one is pending.
     */
    private boolean requesting = false;//是否有一页正在加载
    private String ctype;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        // If the extra is absent this is null, and the ""+ctype concatenations below then send the
        // text "null".
        ctype = getIntent().getStringExtra("ctype");
        initview();
        loading();
        loadlist();
    }

    /**
     * Puts the footer back into its spinner-and-loading-text state, undoing the "all loaded" text
     * set when a last page arrives.
     */
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        lv_information = (MyNoneListview) findViewById(R.id.lv_information);
        srf_main = (SwipeRefreshLayout) findViewById(R.id.srf_main);
//加载更多
        footerView = LayoutInflater.from(this).inflate(
                R.layout.footview_pulltoload, null);
        progress = (ProgressBar) footerView
                .findViewById(R.id.progress);
        tv_context = (TextView) footerView
                .findViewById(R.id.tv_context);
        // The footer is added before setAdapter below, which older Android versions require.
        lv_information.addFooterView(footerView);
        srf_main.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);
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
                // Bottom test: with content 2000 px tall, a viewport of 800 px and scrollY 1200,
                // 2000 <= 800 + 1200 holds and the next page is requested.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight()
                        + scrollY) {
                    if (!last && !requesting) {
                        loading();
                        loadmore();
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        bankAdapter = new BankAdapter(this,listses);
        lv_information.setAdapter(bankAdapter);

        img_back.setOnClickListener(this);
    }


    private void loadlist() {
        // Refresh always restarts at page 1 so the result replaces the list instead of extending
        // it.
        page = 1;
        RequestParams params = new RequestParams(BaseUrl.all);

        params.addBodyParameter("ctype", ""+ctype);
        params.addBodyParameter("pageNum", ""+page);
        params.addBodyParameter("pageCnt", ""+pageSize);

        requesting = true;
        x.http().get(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the raw response string is handed to Gson unchanged.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                BankBean ccb = gson.fromJson(result,BankBean.class);
                // Cleared first so a refresh drops every page appended by earlier loadmore calls.
                listses.clear();
                listses.addAll(ccb.getObject().getList());
                bankAdapter.notifyDataSetChanged();

                last = ccb.getObject().getIslastpage();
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
                // onFinished runs after success or error, so the swipe spinner stops in both
                // cases.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });


    }

    private void loadmore() {

        // Advanced before sending: after the first load page is 1, so this call requests pageNum 2
        // with pageCnt 20.
        page++;
        RequestParams params = new RequestParams(BaseUrl.all);
        params.addBodyParameter("ctype", ""+ctype);
        params.addBodyParameter("pageNum", ""+page);
        params.addBodyParameter("pageCnt", ""+pageSize);

        requesting = true;
        x.http().get(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                BankBean ccb = gson.fromJson(result,BankBean.class);
                listses.addAll(ccb.getObject().getList());
                bankAdapter.notifyDataSetChanged();

                last = ccb.getObject().getIslastpage();
                if (last){
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment so that the next scroll to the bottom retries the same page
                // number.
                page--;
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // No setRefreshing here, because loadmore is started by scrolling, not by the
                // swipe gesture.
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
