/*
 * Shows a paged library list fetched from BaseUrl.library, with sorting from a spinner, a "hot"
 * sort button and a category picked in LibrarytypeActivity. loadlist fetches page 1 and replaces
 * the list, and loadmore appends the next page when the scroll view reaches the bottom. Both send
 * the shared fields page, pageSize, sortMark, accessType and userid, decode the reply with
 * DesUtils.desDecode and parse it with Gson. The fields requesting and last stop the scroll
 * listener from starting overlapping or useless loads. The footer shows progress through loading()
 * until the server reports the last page.
 */
package com.calletor.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.LibraryAdapter;
import com.calletor.mobileclass.bean.LibraryBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.view.MyNoneListview;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LibraryActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private MyNoneListview lv_library;
    private TextView tv_more;
    private TextView tv_hot;
    private TextView btn_right;

    /**
     * The adapter holds this same list instance, so the callbacks change it in place and then call
     * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<LibraryBean.Lists> libraryBeans = new ArrayList<>();
    private LibraryAdapter libraryAdapter;

    /**
     * The 1-based number of the page most recently requested; loadlist resets it to 1 and loadmore
     * raises it by one.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Sent as orderstr; it stays null until the spinner or the hot button sets it.
     */
    private String sortMark;
    /**
     * Copied from the server's isLastPage flag after each successful load, and it stops the scroll
     * listener from asking for more pages.
     */
    private boolean last = false;
    private boolean requesting = false;//是否有一页正在加载
    /**
     * The category id sent as treeid; while it is empty the parameter is left out, so the server
     * gets no category filter.
     */
    private String accessType="";
    private LinearLayout ll_footview;
    private ProgressBar progress;
    private TextView tv_context;
    private SwipeRefreshLayout srf_main;

    private long userid;
    public static final int RESULT_CODE=1;
    private static final int REQUEST_CODE=2;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        // Reads the user id from the LoginBean that LoginActivity stores on MyApplication, so this
        // screen expects a completed login before it opens.
        userid = MyApplication.getInstance().getLoginBean().getObject().getUSERID();
        initview();
    }

    /**
     * Resets the footer to its loading state; the load callbacks switch it to the "all loaded"
     * text only when the server reports the last page.
     */
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tv_more = (TextView) findViewById(R.id.tv_more);
        lv_library = (MyNoneListview) findViewById(R.id.lv_library);
        tv_hot = (TextView) findViewById(R.id.tv_hot);
        btn_right = (TextView) findViewById(R.id.btn_right);
        progress = (ProgressBar) findViewById(R.id.progress);
        tv_context = (TextView) findViewById(R.id.tv_context);
        ll_footview = (LinearLayout) findViewById(R.id.ll_footview);

        // 刷新控件
        srf_main = (SwipeRefreshLayout) findViewById(R.id.srf_main);
        srf_main.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        // 刷新控件刷新数据时刷新监听的事件
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            // A pull-to-refresh reloads from page 1 with the current sort and category.
            public void onRefresh() {
                loading();
                loadlist();
            }
        });

        //滚动监听
        NestedScrollView nscroll = (NestedScrollView) findViewById(R.id.nscroll);
        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // The bottom is reached when the content height is at most the viewport height
                // plus the scroll offset, e.g. content 2000, viewport 800 and scrollY 1200 gives
                // 2000 <= 2000, so the next page is requested.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY) {
                    if (!last && !requesting) {  //尚未加载全部且没有一页正在加载时
                        loading();    //加载中显示
                        loadmore();    //加载更多
                    }
                }
            }
        });

        libraryAdapter = new LibraryAdapter(libraryBeans, this);
        lv_library.setAdapter(libraryAdapter);

        final Spinner spinner = (Spinner) findViewById(R.id.spinner1);

        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                TextView textView = (TextView) view;
                textView.setTextColor(getResources().getColor(R.color.spanner));
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER);
                // Each position picks an orderstr value; only position 1 also clears the chosen
                // category, the others keep the current treeid filter.
                switch (pos) {
                    case 0:
                        sortMark = "modifieddate";
                        break;
                    case 1:
                        accessType = "";
                        sortMark = "modifieddate";
                        break;
                    case 2:
                        sortMark = "c_filename";
                        break;
                    case 3:
                        sortMark = "pagenum";
                        break;
                    case 4:
                        sortMark = "c_comment";
                        break;
                    default:
                        break;
                }
                loading();    //加载中显示
                loadlist();

                //重置上次选中位置，使再次选中同一项时也会回调
                try {
                    Field field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true);  //设置mOldSelectedPosition可访问
                    field.setInt(spinner, AdapterView.INVALID_POSITION); //设置mOldSelectedPosition的值
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tv_hot.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv_more.setOnClickListener(this);

    }

    /**
     * Refreshes the list from the first page and replaces its contents; it is used by
     * pull-to-refresh, the spinner, the hot button and a returned category.
     */
    private void loadlist() {
        //重置为第一页
        page = 1;
        RequestParams params = new RequestParams(BaseUrl.library);
        params.addBodyParameter("pageNum", "" + page);
        params.addBodyParameter("pageCnt", "" + pageSize);
        if (!accessType.equals("")) {
            params.addBodyParameter("treeid", accessType);
        }
        params.addBodyParameter("orderstr", sortMark);
        params.addBodyParameter("userid", "" + userid);
        params.addBodyParameter("ascstr", "desc");
        // Raised before the request and cleared in onFinished, which runs after both success and
        // error, so the scroll listener waits for this request to finish.
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the undecoded text is passed on to Gson unchanged.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                LibraryBean libraryBean = gson.fromJson(result, LibraryBean.class);
                // Clearing before adding makes the list show only page 1 after a refresh or a
                // change of sort.
                libraryBeans.clear();
                libraryBeans.addAll(libraryBean.getObject().getList());
                libraryAdapter.notifyDataSetChanged();
                last = libraryBean.getObject().getIsLastPage();
                if (last) {   //当页为全部加载完毕时
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(LibraryActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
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

    //加载更多
    private void loadmore() {

        // The page is raised before the request is sent; onError lowers it again so the same page
        // is asked for on the next scroll to the bottom.
        page++;       //页数叠加
        RequestParams params = new RequestParams(BaseUrl.library);
        params.addBodyParameter("pageNum", "" + page);
        params.addBodyParameter("pageCnt", "" + pageSize);
        if (!accessType.equals("")) {
            params.addBodyParameter("treeid", accessType);
        }
        params.addBodyParameter("orderstr", sortMark);
        params.addBodyParameter("userid", "" + userid);
        params.addBodyParameter("ascstr", "desc");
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
                LibraryBean libraryBean = gson.fromJson(result, LibraryBean.class);
                // Appends without clearing, so pages build up in the order they arrive.
                libraryBeans.addAll(libraryBean.getObject().getList());
                libraryAdapter.notifyDataSetChanged();
                last = libraryBean.getObject().getIsLastPage();
                if (last) {   //当页为全部加载完毕时
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment, e.g. a failed request for page 3 sets page back to 2, and
                // the next scroll asks for 3 again.
                page--;
                Toast.makeText(LibraryActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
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


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_more:
                Intent intentmore = new Intent(this, LibrarytypeActivity.class);
                startActivityForResult(intentmore, REQUEST_CODE);
                break;
            case R.id.tv_hot:
                // Sorts by download count and keeps the current category, then reloads from page
                // 1.
                sortMark = "c_downloadnum";
                loading();
                loadlist();
                break;
            case R.id.btn_right:
                Intent intentlibrary = new Intent(this, DownloadActivity.class);
                startActivity(intentlibrary);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result from the category screen that carries RESULT_CODE is handled; other
        // results or a cancel leave the filter unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            Bundle bundle = data.getExtras();
            long backId = bundle.getLong("back");
            // The returned long becomes the treeid text, e.g. back = 15 gives accessType "15" and
            // sends treeid=15 on the reload.
            accessType = backId + "";
            loading();
            loadlist();
        }
    }

}
