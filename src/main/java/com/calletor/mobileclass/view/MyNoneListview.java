/*
 * Measures the list at its full content height so a surrounding ScrollView scrolls every row.
 */
package com.calletor.mobileclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：在ScrollView里展开全部行
 */
public class MyNoneListview extends ListView {

    public MyNoneListview(Context context) {
        super(context);
    }

    public MyNoneListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size must fit below the two mode bits of a MeasureSpec, so MAX_VALUE >> 2 is the
        // largest usable value; AT_MOST lets every row be laid out.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
