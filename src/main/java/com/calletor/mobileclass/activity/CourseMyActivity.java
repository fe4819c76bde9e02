/*
 * Lists courses as a paged grid from the course endpoint under the fixed title 我的课程, sending the
 * logged-in user's domain and user id with each request. Sorting, an optional category filter,
 * pull-to-refresh and load-on-scroll all run through two loaders. loadlist() restarts at page 1
 * and replaces the list; loadmore() fetches the following page and appends it. The fields page,
 * last, requesting, sortMark and accessType are shared by every trigger and decide what is asked
 * for next. Each response is decoded with DesUtils, parsed by Gson into CourseMyBean and shown
 * through CourseMyAdapter via the shared courseListBeans list.
 */
package com.calletor.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.CourseMyAdapter;
import com.calletor.mobileclass.bean.CourseMyBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.view.MyGridView;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 课件资源
 * 首页我的课程中心（查找我的课程）
 */

public class CourseMyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * onActivityResult only applies a category choice when the returning screen finishes with this
     * value.
     */
    public static final int RESULT_CODE = 1;  //返回码
    private TextView tv_title;
    private ImageView img_back;
    private TextView tv_more;
    private MyGridView gv_class;//课程列表

    private TextView tv_hot;//最热课程
    private TextView tv_new;//最新课程
    /**
     * Shared by reference with CourseMyAdapter and changed in place, so it must keep the same
     * instance for the grid to follow it.
     */
    private ArrayList<CourseMyBean.Lists> courseListBeans = new ArrayList<>();  //课件列表数据
    private CourseMyAdapter courseAdapter;
    /**
     * Reset to 1 by loadlist, raised by loadmore before sending, and lowered again when that page
     * request fails.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Mirrors the server's isLastPage flag; while true, scrolling to the bottom starts no further
     * requests.
     */
    private boolean last = false;
    /**
     * Only the scroll listener checks this flag; refresh, sort and category changes start loadlist
     * regardless.
     */
    private boolean requesting = false;//是否有一页正在加载
    /**
     * Null until the spinner or a sort button sets it, and sent as sortMark on every request.
     */
    private String sortMark;  //排序方式
    private ProgressBar progress;
    private TextView tv_context;
    private SwipeRefreshLayout srf_main;
    private static final int REQUEST_CODE = 2;  //请求码
    /**
     * Starts empty here, so the first requests are unfiltered; only onActivityResult sets a
     * category id, and spinner position 1 clears it again.
     */
    private String accessType = "";  //分类ID  ""是全部课程  有分类ID是精选课程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_course);
        initview();
    }

    /**
     * The indicator and text set here stay until a response reports the last page.
     */
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    private void initview() {
        tv_title = (TextView) findViewById(R.id.tv_title);  //标题
        tv_title.setText("我的课程");


        img_back = (ImageView) findViewById(R.id.img_back);  //返回
        tv_more = (TextView) findViewById(R.id.tv_more);  //分类
        gv_class = (MyGridView) findViewById(R.id.gv_class);  //课程列表

        tv_hot = (TextView) findViewById(R.id.tv_hot);  //最热课程
        tv_new = (TextView) findViewById(R.id.tv_new);  //最新课程
        progress = (ProgressBar) findViewById(R.id.progress);  //加载
        tv_context = (TextView) findViewById(R.id.tv_context);  //文字信息
        srf_main = (SwipeRefreshLayout) findViewById(R.id.srf_main);
        srf_main.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);  //进度圆圈主题颜色
        // Pull-to-refresh reloads the first page; loadlist's onFinished stops the spinning
        // indicator.
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loading();
                loadlist();
            }
        });
        NestedScrollView nscroll =(NestedScrollView)findViewById(R.id.nscroll);
        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // Fires when the content's height is at most the viewport height plus the scroll
                // offset. For example, content 1800, viewport 900 and scrollY 900 meets it
                // exactly.
                if(contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY){
                    if ( !last && !requesting) {
                        loading();
                        loadmore();
                    }
                }
            }
        });

        // The grid shows courseListBeans directly; nothing is loaded until one of the listeners
        // fires.
        courseAdapter = new CourseMyAdapter(courseListBeans, this);
        gv_class.setAdapter(courseAdapter);

        Spinner spinner = (AppCompatSpinner) findViewById(R.id.spinner1);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Restyles the spinner's visible item each time an item is chosen.
                TextView textView = (TextView)view;
                textView.setTextColor(getResources().getColor(R.color.spanner));
                textView.setTextSize(14.0f);
                textView.setGravity(Gravity.CENTER);

                // Positions 0 and 1 both sort newest first, and 1 also removes the category
                // filter; positions outside 0 to 3 leave sortMark as it was.
                switch (pos) {
                    case 0:
                        sortMark = "createDateDown";
                        break;
                    case 1:
                        accessType ="";
                        sortMark = "createDateDown";
                        break;
                    case 2:
                        sortMark = "courseNameDown";
                        break;
                    case 3:
                        sortMark = "startsDown";
                        break;
                }
                // Each selection restarts the list from page 1.
                loading();
                loadlist();
                // 重置上次选中位置，使再次选择同一项也能触发回调
                try {
                    Field field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true);
                    field.setInt(spinner,AdapterView.INVALID_POSITION);


                } catch (Exception e) {
                    // A failed reflective reset is only printed; the reload has already been
                    // started.
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tv_new.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    private void loadlist() {
        // Forces pageNum to 1 so this request replaces rather than extends the list.
        page = 1;

        RequestParams params = new RequestParams(BaseUrl.course);
        params.addBodyParameter("domainId", "" + MyApplication.getInstance().getLoginBean().getObject().getDOMAINID());
        params.addBodyParameter("userid", "" + MyApplication.getInstance().getLoginBean().getObject().getUSERID());
        params.addBodyParameter("pageNum", "" + page);
        params.addBodyParameter("pageCnt", "" + pageSize);
        // The catalogId parameter is sent only when a category has been chosen.
        if (accessType.equals("")) {
            params.addBodyParameter("newCatalogId", "2");//新的课程目录(0.正常评审课程 1.精品 2.所有)
        } else {
            params.addBodyParameter("newCatalogId", "1");//新的课程目录(0.正常评审课程 1.精品 2.所有)
            params.addBodyParameter("catalogId", accessType);//课程目录
        }
        params.addBodyParameter("sortMark", sortMark);
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess( String result) {
                try {
                    // If decoding throws, Gson receives the undecoded response text.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                CourseMyBean courseListBean = gson.fromJson(result, CourseMyBean.class);
                // Cleared first so the old pages disappear before the first page is added.
                courseListBeans.clear();
                courseListBeans.addAll(courseListBean.getObject().getList());
                courseAdapter.notifyDataSetChanged();

                // When more pages remain, the loading text from loading() stays shown as the
                // footer.
                last = courseListBean.getObject().getIsLastPage();
                if ( last) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CourseMyActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the refresh spinner always stops and
                // scrolling may start requests again.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });
    }

    private void loadmore() {
        // Moves to the next page before sending; for example, page 3 becomes 4 and pageNum is sent
        // as 4.
        page++;
        RequestParams params = new RequestParams(BaseUrl.course);
        params.addBodyParameter("domainId", "" + MyApplication.getInstance().getLoginBean().getObject().getDOMAINID());
        params.addBodyParameter("userid", "" + MyApplication.getInstance().getLoginBean().getObject().getUSERID());
        params.addBodyParameter("pageNum", "" + page);
        params.addBodyParameter("pageCnt", "" + pageSize);
        if (accessType.equals("")) {
            params.addBodyParameter("newCatalogId", "2");//新的课程目录(0.正常评审课程 1.精品 2.所有)
        } else {
            params.addBodyParameter("newCatalogId", "1");//新的课程目录(0.正常评审课程 1.精品 2.所有)
            params.addBodyParameter("catalogId", accessType);//课程目录
        }
        params.addBodyParameter("sortMark", sortMark);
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
                CourseMyBean courseListBean = gson.fromJson(result, CourseMyBean.class);
                // Added after the existing items without clearing, so pages accumulate in order.
                courseListBeans.addAll(courseListBean.getObject().getList());
                courseAdapter.notifyDataSetChanged();
                last = courseListBean.getObject().getIsLastPage();
                if ( last) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Steps back so the failed page is requested again on the next scroll.
                page--;
                Toast.makeText(CourseMyActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only releases the scroll guard; the swipe indicator is not involved in page
                // loads.
                requesting = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intentmore;
        switch (v.getId()) {
            case R.id.img_back://返回
                this.finish();
                break;
            case R.id.tv_more://分类
                // The category screen reports its choice through onActivityResult with
                // REQUEST_CODE.
                intentmore = new Intent(this, CoursetypeActivity.class);
                startActivityForResult(intentmore, REQUEST_CODE);
                break;
            case R.id.tv_hot://最热
                sortMark = "studyUserCountDown";//课程学习的人数降序
                loading();
                loadlist();
                break;
            case R.id.tv_new://最新
                sortMark = "createDateDown";//最新
                loading();
                loadlist();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 根据上面发送过去的请求码来区别
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_CODE) {
                    // The category id comes back as a long extra named back and is kept as its
                    // decimal string, such as 7 becoming "7". A RESULT_CODE result without extras
                    // would fail here because data is not null-checked.
                    long backId = data.getExtras().getLong("back"); //编号
                    accessType = backId+"";
                    loading();
                    loadlist();
                }
                break;
            default:
                break;
        }
    }
}
