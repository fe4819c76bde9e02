/*
 * Builds xUtils image options and binds images from a URL into ImageViews. Course covers use the
 * center-cropped options from PHOTO_OPTIONS, while load draws circular images whose loading and
 * failure image depends on the Type.
 */
package com.calletor.mobileclass.utils;

import android.widget.ImageView;

import com.calletor.mobileclass.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片加载（xUtils）
 */
public class LoadImageUtils {

    public enum Type {
        //头像
        HEAD,
        //个人资料里的照片
        MyPHOTO
    }

    //课程封面
    public static ImageOptions PHOTO_OPTIONS() {
        // Builds a new options object on every call.
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_app)
                .setFailureDrawableId(R.drawable.ic_app)
                .build();
    }

    public static void load(ImageView imageView, String url, Type type) {
        // HEAD shows the app icon while loading and on failure; MyPHOTO shows ico_other instead.
        ImageOptions options = new ImageOptions.Builder()
                .setCircular(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(type == Type.HEAD ? R.drawable.ic_app : R.drawable.ico_other)
                .setFailureDrawableId(type == Type.HEAD ? R.drawable.ic_app : R.drawable.ico_other)
                .build();
        x.image().bind(imageView, url, options);
    }
}
