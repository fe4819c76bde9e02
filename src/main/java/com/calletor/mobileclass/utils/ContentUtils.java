/*
 * Formats elapsed milliseconds as a clock-style duration string.
 */
package com.calletor.mobileclass.utils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ContentUtils {

    /** 用时（毫秒）显示为 HH:mm:ss */
    public static String timeout(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // GMT keeps the device offset out, so 3723000 ms gives 01:02:03; a duration of 24 hours or
        // more wraps around.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(time);
    }
}
