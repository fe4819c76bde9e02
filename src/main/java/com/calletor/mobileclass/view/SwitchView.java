/*
 * Draws a pill-shaped on/off switch in code. With a listener, a click only reports the direction
 * it would move, and the state changes when the listener calls toggleSwitch. Without a listener, a
 * click flips the state directly.
 */
package com.calletor.mobileclass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calletor.mobileclass.R;

/**
 * 开关：点击时把要切换的方向告诉监听者，由监听者调用toggleSwitch真正切换
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private boolean opened;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only this two-argument constructor exists, so the view is built from a layout or with an
     * AttributeSet.
     */
    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    toggleSwitch(!opened);
                } else if (opened) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    //设置初始状态（不通知监听者）
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void toggleSwitch(boolean opened) {
        setOpened(opened);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, which makes the track ends semicircles. For an 80×40 view r is 20,
        // and the knob's centre is at x 60 when on and x 20 when off, with a radius of 17.
        float h = getHeight(), w = getWidth(), r = h / 2;
        paint.setColor(opened ? getResources().getColor(R.color.maincolor) : Color.LTGRAY);
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? w - r : r, r, r - 3, paint);
    }
}
