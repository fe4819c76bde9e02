/*
 * Shows a paged list of training courses fetched from the server for the user id held in userid.
 * loaddate fetches page 1 and replaces the list, while loadmore fetches the next page and appends.
 * Both decode the body with DesUtils, parse it with Gson into TrainListBean and notify
 * TrainAdapter, which shares the objects list. The last flag from each response stops further
 * paging, and a list footer shows loading or all-loaded text. Pull-to-refresh calls loaddate, and
 * scrolling to the bottom calls loadmore.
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
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.TrainAdapter;
import com.calletor.mobileclass.bean.TrainListBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.view.MyNoneListview;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TrainActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_back;
    private MyNoneListview lv_train;
    private SwipeRefreshLayout srf_main;
    /**
     * Backing list shared by reference with trainAdapter; it is changed in place and followed by
     * notifyDataSetChanged so the adapter sees the change.
     */
    private ArrayList<TrainListBean.Lists> objects = new ArrayList<>();
    private TrainAdapter trainAdapter;
    /**
     * Page number most recently requested (a failed page is rolled back), counting from 1; each
     * request asks for pageSize items.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Reassigned from every response, so a refresh that reports more pages enables paging again;
     * while true the scroll listener requests nothing.
     */
    private boolean last = false;
    private boolean requesting = false;//是否有一页正在加载
    private View footerView;
    private ProgressBar progress;
    private TextView tv_context;
    String userid = MyApplication.getInstance().getLoginBean().getObject().getUSERID() + "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train);
        initview();
        loaddate();
    }

    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    private void loaddate() {
        page = 1;
        // Request path is the myclass base followed by the logged-in user's id, page and page size,
        // e.g. ending in 1/1/20 for user 1's first page.
        RequestParams params = new RequestParams(BaseUrl.myclass + userid + "/" + page + "/" + pageSize);
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the undecoded body is passed on to Gson unchanged.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                TrainListBean trainListBean = gson.fromJson(result, TrainListBean.class);
                // Clearing first makes a refresh replace the list rather than append a second copy
                // of page 1.
                objects.clear();
                objects.addAll(trainListBean.getObject().getList());
                trainAdapter.notifyDataSetChanged();
                last = trainListBean.getObject().getIsLastPage();
                if (last == true) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(TrainActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after either success or error, so the pull-to-refresh spinner always stops.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });

    }

    private void loadmore() {
        // The page is advanced before the request, so the first call after a refresh asks for page
        // 2.
        page = page + 1;
        RequestParams params = new RequestParams(BaseUrl.myclass + userid + "/" + page + "/" + pageSize);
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
                TrainListBean trainListBean = gson.fromJson(result, TrainListBean.class);
                objects.addAll(trainListBean.getObject().getList());
                trainAdapter.notifyDataSetChanged();
                last = trainListBean.getObject().getIsLastPage();
                if (last == true) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                page = page - 1;
                Toast.makeText(TrainActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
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

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        lv_train = (MyNoneListview) findViewById(R.id.lv_train);
        srf_main = (SwipeRefreshLayout) findViewById(R.id.srf_main);
        // The footer is inflated without a parent and attached to the list, so progress and
        // tv_context are found inside it rather than in the activity layout.
        footerView = LayoutInflater.from(this).inflate(R.layout.footview_pulltoload, null);
        progress = (ProgressBar) footerView.findViewById(R.id.progress);
        tv_context = (TextView) footerView.findViewById(R.id.tv_context);
        lv_train.addFooterView(footerView);
        srf_main.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loading();
                loaddate();
            }
        });
        NestedScrollView nscroll = (NestedScrollView) findViewById(R.id.nscroll);
        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // Fires when the scroll reaches the bottom: content height 1500, viewport 800 and
                // scrollY 700 give 1500 <= 1500, so the next page is requested unless last is
                // true or a page is still on its way.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY && !last && !requesting) {
                    loading();
                    loadmore();
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The adapter must exist before loaddate's callback calls notifyDataSetChanged, which is
        // why onCreate runs initview before loaddate.
        trainAdapter = new TrainAdapter(this, objects);
        lv_train.setAdapter(trainAdapter);
        img_back.setOnClickListener(this);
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
