/*
 * Lets the user search courses by name and shows the matches in a grid, loading more result pages
 * as the scroll view reaches its bottom. A click on the search button sends page 1 through search,
 * which replaces the grid's rows and remembers the query. loadmore then posts the next page with
 * that remembered query and appends to the rows. Both requests post the same form fields to
 * BaseUrl.allcourse, decode the response with DesUtils and parse it into CourseListBean. The
 * fields page, last, requesting and contents are shared by the two requests and the scroll
 * listener.
 */
package com.calletor.mobileclass.fagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.adapter.CourseAdapter;
import com.calletor.mobileclass.bean.CourseListBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.view.MyGridView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchFragment extends Fragment implements View.OnClickListener {


    private View rootview;
    private ImageView img_back;
    private Button btn_search;
    private EditText ed_search;
    private MyGridView gv_class;
    private ProgressBar progress;
    private TextView tv_context;
    private TextView tv_more;
    private CourseAdapter courseAdapter;
    private ArrayList<CourseListBean.Lists> courseListBeans = new ArrayList<>();
    private int page = 1;
    private int pageSize = 20;
    private boolean last = false;//是否是最后一页
    private boolean requesting = false;//是否有一页正在加载
    /**
     * Query of the last successful search; loadmore sends this and not the edit box text, so
     * typing without pressing search does not change later pages.
     */
    private String contents;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.activity_search, null);
        initview();
        return rootview;
    }
    //加载中
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    private void initview() {
        ed_search = (EditText) rootview.findViewById(R.id.ed_search);
        btn_search = (Button) rootview.findViewById(R.id.btn_search);
        gv_class = (MyGridView) rootview.findViewById(R.id.gv_class);
        progress = (ProgressBar) rootview.findViewById(R.id.progress);
        tv_context = (TextView) rootview.findViewById(R.id.tv_context);
        // The status row starts hidden and empty; search does not call loading, so it appears only
        // when a scroll starts a page load.
        progress.setVisibility(View.GONE);
        tv_context.setText("");
        btn_search.setOnClickListener(this);

        NestedScrollView nscroll = (NestedScrollView) rootview.findViewById(R.id.nscroll) ;
        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                if(contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY) {
                    //已经滚动到底部,加载更多
                    if(!last && !requesting){
                        loading();
                        loadmore();
                    }
                }
            }

        });

        courseAdapter = new CourseAdapter(courseListBeans, getActivity());
        gv_class.setAdapter(courseAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // The text is sent as typed, even when empty; the search button is the only view
                // wired to this listener.
                String content=ed_search.getText().toString();
                search(content);
                break;
        }
    }

    private void search(final String content) {
        // Each new search restarts paging at page 1.
        page = 1;
        RequestParams params = new RequestParams(BaseUrl.allcourse);
        // domainId and userid come from the application's login bean and go with every page
        // request.
        params.addBodyParameter("domainId", "" + MyApplication.getInstance().getLoginBean().getObject().getDOMAINID());
        params.addBodyParameter("userid", "" + MyApplication.getInstance().getLoginBean().getObject().getUSERID());
        params.addBodyParameter("pageNum", "" + page);
        params.addBodyParameter("pageCnt", "" + pageSize);
        // Fixed catalog id and sort order; loadmore sends the same catalog id and sortMark, so
        // later pages follow the order of page 1.
        params.addBodyParameter("newCatalogId", "2");
        params.addBodyParameter("sortMark", "createDateDown");
        params.addBodyParameter("courseName", "" + content);
        requesting = true;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Logs the response before it is decoded.
                Log.i("tag",result);
                try {
                    // On a decode exception the raw response text is parsed instead.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                CourseListBean courseListBean = gson.fromJson(result, CourseListBean.class);
                // Rows from the previous query are dropped, so the grid shows only the new search.
                courseListBeans.clear();
                courseListBeans.addAll(courseListBean.getObject().getList());
                courseAdapter.notifyDataSetChanged();
                last = courseListBean.getObject().getIsLastPage();
                // Stored only on success, so after a failed search loadmore keeps paging the
                // earlier query.
                contents=content;
                if (last) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the grid keeps its previous rows.
                Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Cleared after success or failure so scrolling can request more pages.
                requesting = false;
            }
        });
    }

    /*刷新请求的数据*/
    private void loadmore() {
        // Advanced before posting; after page 1 this sends pageNum 2.
        page++;
        RequestParams params = new RequestParams(BaseUrl.allcourse);
        params.addBodyParameter("domainId", "" + MyApplication.getInstance().getLoginBean().getObject().getDOMAINID());
        params.addBodyParameter("userid", "" + MyApplication.getInstance().getLoginBean().getObject().getUSERID());
        params.addBodyParameter("pageNum", "" + page);
        params.addBodyParameter("pageCnt", "" + pageSize);
        params.addBodyParameter("newCatalogId", "2");
        params.addBodyParameter("sortMark", "createDateDown");
        // Until a search succeeds, contents is null and the concatenation sends the text "null".
        params.addBodyParameter("courseName", "" + contents);
        requesting = true;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                CourseListBean courseListBean = gson.fromJson(result, CourseListBean.class);
                // Appends, so earlier pages stay in the grid.
                courseListBeans.addAll(courseListBean.getObject().getList());
                courseAdapter.notifyDataSetChanged();
                last = courseListBean.getObject().getIsLastPage();
                if (last) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls the page back and clears the status row, so the next scroll to the bottom
                // retries the same page number.
                page--;
                progress.setVisibility(View.GONE);
                tv_context.setText("");
                Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Released on every outcome so the next page can load.
                requesting = false;
            }
        });
    }
}
