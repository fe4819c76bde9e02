/*
 * Shows a short toast with the given text through the xUtils application context, so no Activity
 * is needed.
 */
package com.calletor.mobileclass.utils;

import android.widget.Toast;

import org.xutils.x;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(x.app(), text, Toast.LENGTH_SHORT).show();
    }
}
