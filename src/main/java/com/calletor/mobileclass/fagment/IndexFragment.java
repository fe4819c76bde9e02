/*
 * Shows the home screen: a banner carousel filled from the news endpoint, five shortcut entries
 * that each open another activity, and a grid of courses loaded page by page from the course
 * endpoint. onCreateView inflates the layout and wires the views through initview before the first
 * page and the banner are requested, since the request callbacks write into adapters that initview
 * creates. loadlist and loadmore share page, last, requesting and loadmoreCancelable, which decide
 * which page is asked for next and whether a scroll may start another request. Both loaders pass
 * the reply through DesUtils.desDecode and parse it with Gson before touching the list.
 */
package com.calletor.mobileclass.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.CourseActivity;
import com.calletor.mobileclass.activity.InformationAvtivity;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.activity.NoticeAvtivity;
import com.calletor.mobileclass.activity.PropositionActivity;
import com.calletor.mobileclass.activity.TestActivity;
import com.calletor.mobileclass.adapter.BannerAdapter;
import com.calletor.mobileclass.adapter.CourseAdapter;
import com.calletor.mobileclass.bean.CourseListBean;
import com.calletor.mobileclass.bean.NewsBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.calletor.mobileclass.view.MyGridView;
import com.calletor.mobileclass.view.rollviewpager.RollPagerView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IndexFragment extends Fragment implements View.OnClickListener {
    private View rootview;
    private LinearLayout ll_message;
    private LinearLayout ll_course;
    private LinearLayout ll_test;
    private LinearLayout ll_proposition;
    private MyGridView gv_class;
    private ProgressBar progress;
    private RelativeLayout rl;
    /**
     * loadnews clears and refills this same list object rather than assigning a new one, then
     * notifies bannerAdapter, which was built with it.
     */
    private ArrayList<NewsBean.Object> bannerBeans = new ArrayList<>();
    private BannerAdapter bannerAdapter;

    /**
     * page holds the number of the last course page requested: loadlist resets it to 1 and
     * loadmore increments it. pageSize is sent as pageCnt on every course request.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * last mirrors the isLastPage flag of the most recent course reply. Once it is true, reaching
     * the bottom requests nothing more until a loadlist reply reports further pages.
     */
    private boolean last = false;
    private boolean requesting = false;//是否有一页正在加载
    private Callback.Cancelable loadmoreCancelable;//正在加载的后续页
    /**
     * Backing list of courseAdapter: loadlist replaces its contents with page 1 and loadmore
     * appends each later page.
     */
    private ArrayList<CourseListBean.Lists> courseListBeans = new ArrayList<>();
    private CourseAdapter courseAdapter;
    private TextView tv_context;
    private ImageView tv_notice;
    private SwipeRefreshLayout srf_main;
    private RollPagerView mRollViewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_index, null);
        // initview must run first because it creates bannerAdapter and courseAdapter, which the
        // request callbacks notify.
        initview();
        loadlist();
        loadnews();
        return rootview;
    }


    private void loadnews() {
        // The news request is a GET to BaseUrl.news with /2 appended and no other parameters.
        RequestParams params = new RequestParams(BaseUrl.news + "/2");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the exception is only printed and Gson is handed the
                    // undecoded reply as it is.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                NewsBean newsBean = gson.fromJson(result, NewsBean.class);

                // A non-empty list replaces the banner contents entirely. An empty one leaves the
                // current banners in place and only shows a toast.
                if (newsBean.getObject().size() != 0) {

                    bannerBeans.clear();
                    bannerBeans.addAll(newsBean.getObject());
                    bannerAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show("已加载全部");
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void initview() {

        mRollViewPager = (RollPagerView) this.rootview.findViewById(R.id.roll_view_pager);
        //设置切换动画时长
        mRollViewPager.setAnimationDurtion(1000);
        //设置适配器
        bannerAdapter = new BannerAdapter(bannerBeans, getActivity());
        mRollViewPager.setAdapter(bannerAdapter);

        ll_message = (LinearLayout) rootview.findViewById(R.id.ll_message);
        ll_course = (LinearLayout) rootview.findViewById(R.id.ll_course);
        ll_test = (LinearLayout) rootview.findViewById(R.id.ll_test);
        ll_proposition = (LinearLayout) rootview.findViewById(R.id.ll_proposition);
        tv_notice = (ImageView) rootview.findViewById(R.id.tv_notice);
        rl = (RelativeLayout) rootview.findViewById(R.id.rl);

        // All five shortcuts share this fragment as their listener, and onClick tells them apart
        // by view id.
        ll_message.setOnClickListener(this);
        ll_course.setOnClickListener(this);
        ll_test.setOnClickListener(this);
        ll_proposition.setOnClickListener(this);
        tv_notice.setOnClickListener(this);

        // initcourse sets up the grid, the refresh handling and the scroll handling. setviewsize
        // then sets the banner container height from the screen width.
        initcourse();
        setviewsize();
    }

    private void initcourse() {
        gv_class = (MyGridView) rootview.findViewById(R.id.gv_class);
        progress = (ProgressBar) rootview.findViewById(R.id.progress);
        tv_context = (TextView) rootview.findViewById(R.id.tv_context);
        srf_main = (SwipeRefreshLayout) rootview.findViewById(R.id.srf_main);
        srf_main.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads page 1 and the banner. loadlist cancels a loadmore request
                // still in flight, so its page is not appended after the reset list.
                loading();
                loadlist();
                loadnews();
            }


        });

        NestedScrollView nscroll = (NestedScrollView) rootview.findViewById(R.id.nscroll);
        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // A NestedScrollView holds a single child, whose measured height is the full
                // content height. For example, content 3000 px tall in an 1800 px viewport meets
                // the condition below once scrollY reaches 1200.
                View contentView = v.getChildAt(0);
                // This fires when the bottom of the content reaches the bottom of the viewport. It
                // can fire on every scroll event there; requesting keeps it to one page request at
                // a time.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY) {
                    // last is only updated from a server reply; requesting stays set until the
                    // first page's reply has arrived, so page 2 is not requested early.
                    if (!last && !requesting) {
                        loading();
                        loadmore();
                    }

                }
            }
        });


        // The grid adapter is built on courseListBeans, which both loaders change in place.
        courseAdapter = new CourseAdapter(courseListBeans, getActivity());
        gv_class.setAdapter(courseAdapter);
    }

    /**
     * Shows the spinner and loading text at the footer. The loaders hide the spinner only when the
     * server reports the last page.
     */
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    private void loadlist() {
        // Resetting page to 1 means the next loadmore asks for page 2 again.
        page = 1;
        RequestParams params = new RequestParams(BaseUrl.allcourse);
        // Domain and user ids come from the login result held by MyApplication. loadmore sends the
        // same parameters, with only pageNum differing.
        params.addBodyParameter("domainId", "" + MyApplication.getInstance().getLoginBean().getObject().getDOMAINID());
        params.addBodyParameter("userid", "" + MyApplication.getInstance().getLoginBean().getObject().getUSERID());
        params.addBodyParameter("pageNum", page + "");
        params.addBodyParameter("pageCnt", pageSize + "");
        params.addBodyParameter("newCatalogId", "2");
        params.addBodyParameter("sortMark", "createDateDown");
        if (loadmoreCancelable != null) {
            loadmoreCancelable.cancel();
        }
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
                CourseListBean courseListBean = gson.fromJson(result, CourseListBean.class);
                // The list is cleared here, when the reply arrives, rather than before the
                // request, so the old courses stay visible while page 1 loads.
                courseListBeans.clear();
                courseListBeans.addAll(courseListBean.getObject().getList());
                courseAdapter.notifyDataSetChanged();

                // last is overwritten by every reply, so a refresh that finds more pages than
                // before allows scrolling to load more again.
                last = courseListBean.getObject().getIsLastPage();
                if (last) {
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the list, page and last stay as they were, and only a toast is shown.
                Toast.makeText(x.app(), "操作失败", Toast.LENGTH_SHORT)
                        .show();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so the refresh spinner
                // stops and requesting is released in each case.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });

    }

    private void loadmore() {
        // page is incremented before the request and rolled back when it fails, so the next
        // scroll asks for that page again.
        page++;
        RequestParams params = new RequestParams(BaseUrl.allcourse);
        params.addBodyParameter("domainId", "" + MyApplication.getInstance().getLoginBean().getObject().getDOMAINID());
        params.addBodyParameter("userid", "" + MyApplication.getInstance().getLoginBean().getObject().getUSERID());
        params.addBodyParameter("pageNum", page + "");
        params.addBodyParameter("pageCnt", pageSize + "");
        params.addBodyParameter("newCatalogId", "2");
        params.addBodyParameter("sortMark", "createDateDown");
        requesting = true;
        loadmoreCancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                CourseListBean courseListBean = gson.fromJson(result, CourseListBean.class);

                // Each page is appended after the existing items. For example, with pageSize 20
                // the grid holds up to 60 courses after page 3.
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
                page--;
                Toast.makeText(x.app(), "操作失败", Toast.LENGTH_SHORT)
                        .show();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Cleared after both success and error, which lets the next bottom-of-scroll event
                // request again.
                requesting = false;
            }
        });

    }


    @SuppressWarnings("deprecation")
    public void setviewsize() {
        WindowManager windowManager = getActivity().getWindowManager();
        // Display.getWidth is deprecated, hence the annotation. It returns the display width in
        // pixels.
        int syswidth = windowManager.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height keeps a 315:61 width-to-height ratio using integer division. A 1080 px wide
        // screen gives 1080 * 61 / 315 = 209 px.
        layoutParams.height = syswidth * 61 / 315;
        rl.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Each case opens one activity from the hosting activity. Ids with no case do nothing.
        switch (v.getId()) {
            case R.id.ll_message:


                Intent intentmessage = new Intent(getActivity(), NoticeAvtivity.class);
                getActivity().startActivity(intentmessage);
                break;
            case R.id.ll_course:
                Intent intentcourse = new Intent(getActivity(), CourseActivity.class);
                getActivity().startActivity(intentcourse);
                break;
            case R.id.ll_test:


                Intent intenttest = new Intent(getActivity(), TestActivity.class);
                getActivity().startActivity(intenttest);
                break;
            case R.id.ll_proposition:


                Intent intentproposition = new Intent(getActivity(), PropositionActivity.class);
                getActivity().startActivity(intentproposition);
                break;
            case R.id.tv_notice:

                Intent intentnotice = new Intent(getActivity(), InformationAvtivity.class);
                getActivity().startActivity(intentnotice);
                break;

        }
    }

}
