/*
 * Lists the logged-in user's saved courses one page at a time, and lets the user open a course or
 * remove it from the list. Both loaders build the request URL from the user id (taken from the
 * application's login bean), the page number and the page size. They DES-decode the response,
 * parse it into CollectCourseBean and refresh CollectAdapter. They share the page, last and
 * requesting state with the swipe-refresh and scroll listeners. A long press asks for confirmation
 * through myDialog; delete then calls the server, and on success it reloads from page 1. A tap
 * opens CourseinfoMediaActivity for that course.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.CollectAdapter;
import com.calletor.mobileclass.bean.CollectCourseBean;
import com.calletor.mobileclass.bean.JudgeBean;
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
 * 我的收藏
 */

public class CollectActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private MyNoneListview lv_course;
    /**
     * Shared with collectadapter: loadlist replaces its contents, loadmore appends, and the click
     * listeners read rows from it by position.
     */
    private ArrayList<CollectCourseBean.Lists> listses = new ArrayList<>();
    private SwipeRefreshLayout srf_main;
    private CollectAdapter collectadapter;
    /**
     * Page last requested, starting at 1; loadmore raises it before sending and lowers it again if
     * the request fails.
     */
    private int page = 1;
    private int pageSize = 20;
    private View footerView;
    private ProgressBar progress;
    private TextView tv_context;
    /**
     * Server's last-page flag; once true, the scroll listener stops calling loadmore until a
     * refresh brings a page that is not the last.
     */
    private boolean last = false;
    /**
     * Raised before each page request and cleared in onFinished, which blocks the scroll listener
     * from stacking requests.
     */
    private boolean requesting = false;//是否有一页正在加载
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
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

        //加载更多
        footerView = LayoutInflater.from(this).inflate(
                R.layout.footview_pulltoload, null);
        progress = (ProgressBar) footerView
                .findViewById(R.id.progress);
        tv_context = (TextView) footerView
                .findViewById(R.id.tv_context);
        // Added as non-selectable so that the footer row is not treated as a course; no header
        // views are added, so list positions index listses directly.
        lv_course.addFooterView(footerView, null, false);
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
                // With content 3000 px, viewport 1000 px and scrollY 2000, the test 3000 <= 3000
                // passes and loadmore runs once, as long as nothing is pending.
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
        lv_course.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning true below consumes the long press, so the tap listener does not also
                // open the course.
                String favoritesId = listses.get(position).getC_FAVORITESID();

                myDialog(favoritesId);
                return true;
            }
        });
        lv_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CollectActivity.this, CourseinfoMediaActivity.class);
                // Both values are concatenated with "" so the extras are always strings, including
                // "null" for a missing field.
                intent.putExtra("courseid", "" + listses.get(position).getC_COURSEID());
                intent.putExtra("coursename", "" + listses.get(position).getC_COURSENAME());
                startActivity(intent);
            }
        });
        collectadapter = new CollectAdapter(listses, this);

        lv_course.setAdapter(collectadapter);
        img_back.setOnClickListener(this);
    }


    private void loadlist() {

        // Requires a login bean on the application; the user id becomes the first path segment of
        // the request.
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = "" + myApplication.getLoginBean().getObject().getUSERID();

        page = 1;

        // The request is encoded in the path: user id 7 on page 1 becomes usercollect + "7/1/20".
        RequestParams params = new RequestParams(BaseUrl.usercollect+userid+"/"+page+"/"+pageSize);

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
                CollectCourseBean ccb = gson.fromJson(result,CollectCourseBean.class);
                // Cleared before adding so that a refresh, or a reload after a delete, replaces
                // all earlier pages.
                listses.clear();
                listses.addAll(ccb.getObject().getList());
                collectadapter.notifyDataSetChanged();

                // When the server marks this the last page, the footer switches to its "all
                // loaded" text and the spinner is hidden.
                last = ccb.getObject().getIsLastPage();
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
                // Runs after success or error, so the swipe spinner never stays stuck after a
                // failed refresh.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });
    }

    private void loadmore() {
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = "" + myApplication.getLoginBean().getObject().getUSERID();
        // Moved forward before the URL is built, so the request asks for the following page, for
        // example 2 after the first load.
        page++;

        RequestParams params = new RequestParams(BaseUrl.usercollect+userid+"/"+page+"/"+pageSize);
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
                CollectCourseBean ccb = gson.fromJson(result,CollectCourseBean.class);
                listses.addAll(ccb.getObject().getList());
                collectadapter.notifyDataSetChanged();

                last = ccb.getObject().getIsLastPage();
                if (last){
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back the increment so that the same page is asked for again on the next
                // scroll to the bottom.
                page--;
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only requesting is cleared here, because scroll-triggered loads do not show the
                // swipe spinner.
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

    /**
     * Asks for confirmation before removing the favorite with the given id. The confirm button
     * hands the dialog to delete, which keeps it open until the request ends.
     */
    private void myDialog(final String id) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //提示框标题
        builder.setTitle("提示！");
        //提示框内容
        builder.setMessage("是否删除该收藏？");
        //取消按钮及监听
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击事件只要关闭弹窗
                dialog.dismiss();
            }
        });
        //确定按钮及监听
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                delete(id,dialog);
            }
        });
        //显示弹窗
        builder.show();

    }


    /**
     * Sends a GET to deletecollext + userid + "/" + id. On success it reloads the whole list from
     * page 1 so that the removed row disappears and paging restarts.
     */
    private void delete(String id, final DialogInterface dialog) {
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = "" + myApplication.getLoginBean().getObject().getUSERID();
        RequestParams params = new RequestParams(BaseUrl.deletecollext+userid+"/"+id);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Unlike the list responses, this reply is parsed directly without
                // DesUtils.desDecode.
                Gson gson = new Gson();
                JudgeBean judgbean = gson.fromJson(result, JudgeBean.class);
                // "000000" means removed and "100101" means refused; any other code shows no
                // message.
                switch (judgbean.getResultCode()) {
                    case "000000":
                        ToastUtil.show("删除成功");
                        // Reloads from page 1, which resets page and last from the new response.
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismissed in onFinished, so the dialog closes after success, error or
                // cancellation alike.
                dialog.dismiss();
            }
        });
    }
}
