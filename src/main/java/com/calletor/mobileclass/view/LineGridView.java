/*
 * Draws a non-scrolling grid with light gray lines along each cell's right and bottom edges, so
 * the outer top and left edges stay without lines.
 */
package com.calletor.mobileclass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带分隔线的不滚动GridView
 */
public class LineGridView extends MyGridView {

    private final Paint paint = new Paint();

    public LineGridView(Context context) {
        super(context);
        paint.setColor(Color.LTGRAY);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.LTGRAY);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super keeps the lines on top of the cells.
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The default stroke width of 0 draws one-pixel hairlines.
            canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
            canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
        }
    }
}
