/*
 * Pages the news banner. Each page is an ImageView built in instantiateItem and bound to the
 * item's IMGPATH, and a tap opens NewsActivity with the item's image, content address, title and
 * date. The list is held by reference. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged drops and rebuilds all live pages.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletor.mobileclass.activity.NewsActivity;
import com.calletor.mobileclass.bean.NewsBean;
import com.calletor.mobileclass.utils.LoadImageUtils;

import java.util.ArrayList;

import org.xutils.x;

/**
 * 首页轮播：每页一张新闻图片，点击打开新闻详情
 */
public class BannerAdapter extends PagerAdapter {
    private ArrayList<NewsBean.Object> bannerBeans;
    private Context context;

    public BannerAdapter(ArrayList<NewsBean.Object> bannerBeans, Context context) {
        this.bannerBeans = bannerBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bannerBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so the key and the view are the
        // same object.
        return view == object;
    }

    //列表刷新后重建所有页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The item is final so the click listener captures this page's item; a tap sends the
        // values as they were when the page was built.
        final NewsBean.Object news = bannerBeans.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        x.image().bind(imageView, news.getIMGPATH(), LoadImageUtils.PHOTO_OPTIONS());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsActivity.class);
                intent.putExtra("img", news.getIMGPATH());
                intent.putExtra("content", news.getCONTENTPATH());
                intent.putExtra("title", news.getTITLE());
                intent.putExtra("time", news.getCREATEDATE());
                context.startActivity(intent);
            }
        });
        // Each view added here is the object that destroyItem later removes from the container.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
