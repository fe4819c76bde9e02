/*
 * Every child's alpha, scale, rotation and saturation are scaled by how far its centre lies from
 * the view's centre, capped at one action distance. The setters only store the factors and ask for
 * no redraw.
 */
package com.dalong.francyconverflow;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the FancyCoverFlow library's view (com.dalong.francyconverflow, not served by a registry):
 * a Gallery whose items away from the centre are drawn smaller, fainter, paler and turned.
 */
public class FancyCoverFlow extends Gallery {

    private float unselectedAlpha = 1f;
    private float unselectedSaturation = 1f;
    private float unselectedScale = 1f;
    private int maxRotation = 0;
    private float scaleDownGravity = 0.5f;
    /** Distance from the centre at which the effects are full; Integer.MAX_VALUE: the child's width. */
    private int actionDistance = Integer.MAX_VALUE;
    private final Map<View, Float> saturations = new WeakHashMap<>();

    public FancyCoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int center = getWidth() / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int distance = actionDistance == Integer.MAX_VALUE ? Math.max(1, child.getWidth()) : actionDistance;
        float effect = Math.max(-1f, Math.min(1f, (childCenter - center) / (float) distance));
        float amount = Math.abs(effect);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - (1f - unselectedAlpha) * amount);
        float scale = 1f - (1f - unselectedScale) * amount;
        t.getMatrix().postScale(scale, scale, child.getWidth() / 2f, child.getHeight() * scaleDownGravity);
        if (maxRotation != 0) {
            t.getMatrix().postRotate(-effect * maxRotation, child.getWidth() / 2f, child.getHeight() / 2f);
        }
        // 饱和度只在变了时重设（重设会重绘子项）
        float sat = Math.round((1f - (1f - unselectedSaturation) * amount) * 20) / 20f;
        Float old = saturations.get(child);
        if (old == null || old != sat) {
            saturations.put(child, sat);
            ColorMatrix saturation = new ColorMatrix();
            saturation.setSaturation(sat);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(saturation));
            child.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        }
        return true;
    }

    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int w, int h) {
            super(w, h);
        }
    }
}
