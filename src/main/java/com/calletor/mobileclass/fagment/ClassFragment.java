/*
 * Shows a paged grid of courses from the server. The list reloads from page one on pull to
 * refresh, on a spinner sort choice, on the new or hot tab, or when a category comes back from the
 * course type screen, and it grows page by page when the scroll view reaches its bottom. loadlist
 * and loadmore share the page counter, the sortMark and accessType filters, the list behind the
 * adapter, and the requesting and last flags that keep scroll loads from overlapping or going past
 * the final page. Each response is decoded with DesUtils, parsed by Gson into CourseListBean and
 * copied into the adapter's list.
 */
package com.calletor.mobileclass.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.CoursetypeActivity;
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

public class ClassFragment extends Fragment implements View.OnClickListener {
    private View rootview;
    private MyApplication myApplication;
    private MyGridView gv_class;
    /**
     * Backing list given to CourseAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps the same instance and notifyDataSetChanged is enough.
     */
    private  ArrayList<CourseListBean.Lists> courseListBeans=new ArrayList<>();
    private TextView tv_context;
    private ProgressBar progress;
    private TextView tv_new;
    private TextView tv_hot;
    private CourseAdapter courseAdapter;
    /**
     * accessType and sortMark go with every request; accessType stays null until a category
     * returns in onActivityResult, and sortMark is set by the spinner or the tabs.
     */
    private String accessType;
    private String sortMark;
    /**
     * Page last requested, sent as pageNum with pageSize sent as pageCnt; loadlist resets it to 1
     * and loadmore advances it.
     */
    private int page=1;
    private int pageSize=20;
    private LinearLayout ll_footview;
    /**
     * Set from the server's isLastPage flag after each successful load; while true the scroll
     * listener no longer calls loadmore.
     */
    private boolean last=false;
    private boolean requesting = false;//是否有一页正在加载
    private SwipeRefreshLayout srf_main;
    private ImageView img_more;
    /**
     * Result code the course type screen returns with a chosen category; REQUEST_CODE tags the
     * launch so onActivityResult can recognise the reply.
     */
    public  static final int  RESULT_CODE=1;
    private static final int REQUEST_CODE=2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview= inflater.inflate(R.layout.fragment_class,null);
        // The application holds the login data whose user id is sent with each request.
        myApplication= (MyApplication) getActivity().getApplication();
        initview();
        return rootview;

    }

    /**
     * Shows the footer spinner and loading text before a request; the success handlers hide the
     * spinner only once the last page has arrived.
     */
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    private void initview() {
        img_more= (ImageView) rootview.findViewById(R.id.img_more);
        gv_class= (MyGridView) rootview.findViewById(R.id.gv_class);
        tv_hot= (TextView) rootview.findViewById(R.id.tv_hot);
        tv_new= (TextView) rootview.findViewById(R.id.tv_new);
        progress = (ProgressBar) rootview.findViewById(R.id.progress);
        tv_context = (TextView) rootview.findViewById(R.id.tv_context);
        ll_footview= (LinearLayout) rootview.findViewById(R.id.ll_footview);
        srf_main= (SwipeRefreshLayout) rootview.findViewById(R.id.srf_main);
        srf_main.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh restarts from page one; loadlist's onFinished stops the
                // refresh indicator.
                loading();
                loadlist();
            }
        });

        NestedScrollView nscroll= (NestedScrollView) rootview.findViewById(R.id.nscroll);
        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() { //设置NestedScrollView滑动监听事件
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // The view is at its bottom when the content height is no more than the visible
                // height plus the scroll offset, e.g. content 2000, view 800 and scrollY 1200 give
                // 2000 <= 2000 and start a load.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY) {
                     // Every scroll event at the bottom reaches here, so requesting stops a second
                     // loadmore while one is in flight, and last stops requests once the final
                     // page is in.
                     if(!last && !requesting){
                         loading();
                         loadmore();
                     }
                }
            }
        });
        courseAdapter=new CourseAdapter(courseListBeans,getActivity());
        gv_class.setAdapter(courseAdapter);
        Spinner spinner= (Spinner) rootview.findViewById(R.id.spinner1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Restyles the view shown for the chosen item each time the selection changes.
                TextView textView= (TextView) view;
                textView.setTextColor(getResources().getColor(R.color.spanner));
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER);
                // Positions 0 to 2 map to sort keys, and any other position keeps the previous
                // sortMark. A Spinner reports its initial selection, so this listener also makes
                // the first load of the list.
                switch (pos){
                    case 0:
                        sortMark="createDateDown";
                        break;
                    case 1:
                        sortMark="courseNameDown";
                        break;
                    case 2:
                        sortMark="startsDown";
                        break;
                }
                loading();
                loadlist();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_new.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
        img_more.setOnClickListener(this);
    }
    //加载列表
    private void loadlist() {
        // Resets paging so the coming response replaces the whole list.
        page=1;
        RequestParams params=new RequestParams(BaseUrl.course);
        params.addBodyParameter("userid", "" +myApplication.getLoginBean().getObject().getUSERID());
        params.addBodyParameter("pageNum", "" +page);
        params.addBodyParameter("pageCnt", "" +pageSize);
        params.addBodyParameter("accessType", accessType);
        params.addBodyParameter("sortMark", sortMark);
        // Set before the request and cleared in onFinished, which xUtils calls after success or
        // error, so the scroll listener waits for this load.
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The response body is DES-encoded and is decoded with DesUtils before
                    // parsing.
                    result=DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson=new Gson();
                CourseListBean courseListBean =gson.fromJson(result,CourseListBean.class);
                // Cleared before adding, so a new sort or category replaces the old results
                // instead of being appended to them.
                courseListBeans.clear();
                courseListBeans.addAll(courseListBean.getObject().getList());
                courseAdapter.notifyDataSetChanged();
                // When the server marks this as the last page, the footer stops its spinner and
                // shows the all-loaded text.
                last=courseListBean.getObject().getIsLastPage();
                if(last==true) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getActivity(),"操作失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Ends the pull to refresh animation whether the request succeeded or failed.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });
    }
    //加载更多
    private void loadmore() {
        // The page counter advances before the request, so page 1 from loadlist is followed by
        // pageNum 2, 3 and so on; onError rolls it back, so a failed page is asked for again.
        page++;
        RequestParams params=new RequestParams(BaseUrl.course);
        params.addBodyParameter("userid", "" +myApplication.getLoginBean().getObject().getUSERID());
        params.addBodyParameter("pageNum", "" +page);
        params.addBodyParameter("pageCnt", "" +pageSize);
        params.addBodyParameter("accessType", accessType);
        params.addBodyParameter("sortMark", sortMark);
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result=DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson=new Gson();
                CourseListBean courseListBean =gson.fromJson(result,CourseListBean.class);
                // Appends without clearing, so the new page follows the items already shown.
                courseListBeans.addAll(courseListBean.getObject().getList());
                courseAdapter.notifyDataSetChanged();
                last=courseListBean.getObject().getIsLastPage();
                if(last==true) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                page--;
                Toast.makeText(getActivity(),"操作失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Unlike loadlist, leaves the refresh indicator alone, because loadmore is started
                // only from the scroll listener.
                requesting = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both tabs call loadlist with a fixed sort key, so choosing one replaces the list from
        // page one; the more button opens the category screen.
        switch (v.getId()){
            case R.id.tv_hot:
                sortMark="studyUserCountDown";
                loading();
                loadlist();
                break;
            case R.id.img_more:
                Intent intentmore=new Intent(getActivity(),CoursetypeActivity.class);
                // Started with REQUEST_CODE so onActivityResult can match the reply.
                startActivityForResult(intentmore,REQUEST_CODE);
                break;
            case R.id.tv_new:
                sortMark="createDateDown";
                loading();
                loadlist();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a reply tagged REQUEST_CODE and returned with RESULT_CODE changes the category;
        // other codes, including a cancel, leave accessType as it was.
        switch (requestCode){
            case REQUEST_CODE:
                switch (resultCode){
                    case RESULT_CODE:
                        // The returned long is sent to the server as a string, e.g. 3 becomes "3".
                        long  back=data.getExtras().getLong("back");
                        accessType=""+ back;
                        // A new category reloads from page one with the current sortMark.
                        loading();
                        loadlist();
                        break;
                }
                break;
        }

    }
}
