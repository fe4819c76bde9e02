package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;

import io.valuesfeng.picker.engine.LoadEngine;

/**
 * Stand-in for the picture picker of io.valuesfeng.picker (AndroidPicturePicker, not served by any registry
 * here). Instead of its own image grid it asks the system's picker for images; the chosen Uris come back in
 * onActivityResult and PicturePickerUtils.obtainResult reads them.
 */
public class Picker {

    private final Activity activity;
    private int count = 1;

    private Picker(Activity activity) {
        this.activity = activity;
    }

    public static Picker from(Activity activity) {
        return new Picker(activity);
    }

    public Picker count(int max) {
        this.count = max;
        return this;
    }

    /** The system's picker decides itself whether it offers the camera. */
    public Picker enableCamera(boolean enable) {
        return this;
    }

    /** The system's picker draws its own thumbnails, so the engine is not needed. */
    public Picker setEngine(LoadEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
