/*
 * Shows a paged list of question records for the logged-in user, requested with State "8", inside
 * a pull-to-refresh layout whose scroll view pulls in further pages. initdata fetches page 1 and
 * replaces the rows, and loadmore fetches the next page and appends to them. Both build the same
 * path URL, decode the response with DesUtils, parse it into SearchQuestionBean with Gson and
 * notify the adapter. The fields page, last and requesting are shared by the two requests and the
 * scroll listener, and the footer's progress bar and text show loading or end of data.
 * initRefreshLayout must bind the views before any request callback touches them.
 */
package com.calletor.mobileclass.fagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.adapter.PropostionAdapter;
import com.calletor.mobileclass.bean.SearchQuestionBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.calletor.mobileclass.view.MyNoneListview;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PropositionpassFragment extends Fragment {
    private View rootview;
    private SwipeRefreshLayout srf_main;
    private MyNoneListview lv_questions;
    private View footerView;
    private ProgressBar progress;
    private TextView tv_context;
    /**
     * Rows handed to the adapter at construction; the requests clear or append to this same list
     * and then call notifyDataSetChanged.
     */
    private ArrayList<SearchQuestionBean.Lists> listses = new ArrayList<>();
    /**
     * 1-based page number placed in the URL; initdata resets it to 1 and loadmore moves it forward
     * before sending.
     */
    private int page = 1;
    private int pageSize = 20;
    private boolean last = false;//是否是最后一页
    private boolean requesting = false;//是否有一页正在加载
    private PropostionAdapter propostionAdapter;
    /**
     * Sent as the URL path segment between the user id and the page number.
     */
    private  String State="8";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container does not apply the layout root's own
        // layout params.
        rootview = inflater.inflate(R.layout.fragment_myask, null);
        initRefreshLayout();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed page that is not the visible one skips the request here, and
        // setUserVisibleHint loads it once it becomes visible.
        if (getUserVisibleHint()) {
            initdata();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before onCreateView; a page made visible before it is resumed is
        // loaded by onResume instead.
        if (isVisibleToUser && isResumed()) {
            //相当于Fragment的onResume
            initdata();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    //加载中
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    /*SwipeReFreshLayout 相关*/
    private void initRefreshLayout() {
        srf_main = (SwipeRefreshLayout) rootview.findViewById(R.id.srf_main);
        lv_questions = (MyNoneListview) rootview.findViewById(R.id.lv_questions);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footview_pulltoload, null);
        progress = (ProgressBar) footerView.findViewById(R.id.progress);
        tv_context = (TextView) footerView.findViewById(R.id.tv_context);
        // Added before setAdapter below, because older ListView versions throw when a footer is
        // added after an adapter is set; false makes the footer row unselectable.
        lv_questions.addFooterView(footerView, null, false);
        //设置颜色属性的时候一定要注意是引用了资源文件还是直接设置16进制的颜色，因为都是int值容易搞混
        srf_main.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Restores the loading text and spinner, since an earlier response may have left
                // the footer showing the end-of-list text.
                loading();
                initdata();

            }
        });
        NestedScrollView nscroll = (NestedScrollView) rootview.findViewById(R.id.nscroll);
        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // True once the content's measured height fits within the viewport plus the scroll
                // offset, i.e. the bottom edge is reached; this fires on every scroll event at the
                // bottom, so requesting keeps it to one loadmore request at a time.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY) {
                    //已经滚动到底部,加载更多
                    if (!last && !requesting) {
                        loading();
                        loadmore();
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
        propostionAdapter=new PropostionAdapter(getActivity(),true,listses);
        lv_questions.setAdapter(propostionAdapter);
    }

    private void initdata() {
        // Needs the fragment attached to an activity and a stored login bean; the user id becomes
        // a string by concatenation.
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        String userid = myApplication.getLoginBean().getObject().getUSERID() + "";
        page = 1;
        // Example: with user id 42 the URL is searchquestion followed by "42/8/1/20".
        RequestParams params = new RequestParams(BaseUrl.searchquestion + userid + "/" + State + "/" + page + "/" + pageSize);
        // Set before sending so the scroll listener does not start loadmore while page 1 is in
        // flight.
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, result keeps the raw response text, and Gson parses that
                    // instead.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                SearchQuestionBean searchQuestionBean = gson.fromJson(result, SearchQuestionBean.class);
                // Page 1 replaces everything loaded before, so a refresh keeps no rows from older
                // pages.
                listses.clear();
                listses.addAll(searchQuestionBean.getObject().getList());
                propostionAdapter.notifyDataSetChanged();
                // Gates the scroll listener: once true, no loadmore starts until a refresh returns
                // a page whose isLastPage is false.
                last = searchQuestionBean.getObject().getIsLastPage();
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
                // onFinished runs after success and after error, so the spinner stops and
                // requesting clears either way, with page left at 1.
                srf_main.setRefreshing(false);
                requesting = false;

            }
        });
    }

    /*刷新请求的数据*/
    private void loadmore() {
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        String userid = myApplication.getLoginBean().getObject().getUSERID() + "";
        // Advanced before the request so the URL asks for the next page; after page 1 has loaded,
        // this sends page 2.
        page++;
        RequestParams params = new RequestParams(BaseUrl.searchquestion + userid + "/" + State + "/" + page + "/" + pageSize);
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
                SearchQuestionBean searchQuestionBean = gson.fromJson(result, SearchQuestionBean.class);
                // Appends instead of clearing, so rows build up page by page in the order the
                // server returns them.
                listses.addAll(searchQuestionBean.getObject().getList());
                propostionAdapter.notifyDataSetChanged();
                last = searchQuestionBean.getObject().getIsLastPage();
                if (last) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls the page back so the next scroll to the bottom asks for the same page
                // again; a failed page 3 leaves page at 2, and the retry sends 3.
                page--;
                ToastUtil.show("操作失败");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Cleared on every outcome so the scroll listener can start the next page.
                requesting = false;

            }
        });
    }
}
