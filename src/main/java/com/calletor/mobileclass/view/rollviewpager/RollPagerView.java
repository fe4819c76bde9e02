/*
 * Wraps a full-size ViewPager and advances it one page every delay milliseconds, returning to the
 * first page after the last. The roll runnable reposts itself; it starts when the view is attached
 * to a window and is removed when the view is detached. setAnimationDurtion changes how long each
 * page turn takes.
 */
package com.calletor.mobileclass.view.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 轮播控件：包着一个ViewPager，每隔几秒自动翻到下一页，最后一页之后回到第一页
 */
public class RollPagerView extends RelativeLayout {

    private ViewPager viewPager;
    //自动翻页的间隔（毫秒）
    private int delay = 4000;

    private Runnable roll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The modulo wraps the index: with 3 pages it goes 0, 1, 2, 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposts even with no adapter or only one page, so the loop keeps running until
            // removeCallbacks in onDetachedFromWindow.
            postDelayed(this, delay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置翻页动画的时长（毫秒）：换掉ViewPager的Scroller
     */
    public void setAnimationDurtion(final int duration) {
        try {
            // Reaches the support library's private mScroller by reflection; if the lookup fails,
            // the exception is printed and the default animation stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // Every scroll uses the given duration, whatever duration ViewPager asked for.
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(roll, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }
}
