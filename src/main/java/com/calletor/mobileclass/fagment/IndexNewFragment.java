/*
 * Shows an alternative home screen: the same news-driven banner carousel as IndexFragment, above a
 * grid of fifteen fixed section titles. onCreateView inflates the layout and runs initview to
 * create the banner adapter and the grid. It then requests the news list, whose callback fills
 * bannerBeans and notifies bannerAdapter. The grid content is built locally and does not depend on
 * any request.
 */
package com.calletor.mobileclass.fagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.BannerAdapter;
import com.calletor.mobileclass.adapter.IndexAdapter;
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

public class IndexNewFragment extends Fragment implements View.OnClickListener {
    private View rootview;

    private ArrayList<NewsBean.Object> bannerBeans = new ArrayList<>();
    private BannerAdapter bannerAdapter;

    /**
     * Titles shown in gv_index, filled by initcourse in display order.
     */
    private ArrayList<String> indexBean = new ArrayList<>();
    private IndexAdapter indexAdapter;
    private MyGridView gv_index;
    private RelativeLayout rl;
    private RollPagerView mRollViewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_index_new, null);
        // initview runs before loadnews because the news callback notifies bannerAdapter, which
        // initview creates.
        initview();
        loadnews();
        return rootview;
    }


    private void loadnews() {
        RequestParams params = new RequestParams(BaseUrl.news + "/2");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A decoding failure is only printed, and Gson then parses the undecoded
                    // reply.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                NewsBean newsBean = gson.fromJson(result, NewsBean.class);

                // An empty reply keeps any banners already shown and only shows a toast.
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

        gv_index = (MyGridView) rootview.findViewById(R.id.gv_index);

        rl = (RelativeLayout) rootview.findViewById(R.id.rl);

        initcourse();
        setviewsize();
    }

    private void initcourse() {


        // The titles are appended in display order. onCreateView runs again on view recreation
        // while this list field persists, so the list is emptied first.
        indexBean.clear();
        indexBean.add("要闻发布");
        indexBean.add("通知公告");
        indexBean.add("竞赛考试");
        indexBean.add("课程中心");
        indexBean.add("我的课程");
        indexBean.add("税收答疑");
        indexBean.add("综合测试");
        indexBean.add("用户自测");
        indexBean.add("每日一题");
        indexBean.add("闯关竞赛");
        indexBean.add("数字人事");
        indexBean.add("税收文库");
        indexBean.add("税收法规");
        indexBean.add("财经要闻");
        indexBean.add("税务新闻");

        // A new IndexAdapter is created each time the view is created, bound to the freshly
        // refilled list.
        indexAdapter = new IndexAdapter(indexBean, getActivity());
        gv_index.setAdapter(indexAdapter);
    }


    @SuppressWarnings("deprecation")
    public void setviewsize() {
        WindowManager windowManager = getActivity().getWindowManager();
        int syswidth = windowManager.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // This uses the same sizing as the banner container in IndexFragment. For a 720 px wide
        // screen, 720 * 61 / 315 = 139 px after integer division.
        layoutParams.height = syswidth * 61 / 315;
        rl.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Only ll_message has a case, and that case takes no action. Any other id passes through
        // the switch unhandled.
        switch (v.getId()) {
            case R.id.ll_message:


                break;

        }
    }

}
