/*
 * Provides device helpers: Wi-Fi detection, the external storage root, a timestamp at whole-second
 * precision, dp-to-pixel conversion, and turning a picked Uri into a readable file path.
 * getRealFilePath tries the Uri's own path first, then the media DATA column, and last copies the
 * content into the cache directory.
 */
package com.calletor.mobileclass.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SysUtils {

    //当前是否连着WiFi
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service, or no active network, counts as not on Wi-Fi.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    //外部存储根目录
    public static String SDpath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    //当前时间（精确到秒）的毫秒数，用作文件名
    public static long Time() throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Formatting and then parsing drops the milliseconds, so 12:00:05.789 gives the value for
        // 12:00:05.000.
        return format.parse(format.format(new Date())).getTime();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    //content或file的Uri转成文件路径
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme or with a file scheme already carries the path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) {
                    data = cursor.getString(index);
                }
            }
            cursor.close();
        }
        // Reached when the query found no row, no DATA column, or a null value.
        if (data == null) {
            //没有文件路径的Uri（文档选择器等）：复制到缓存目录
            File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                data = file.getAbsolutePath();
            } catch (Exception e) {
                // On failure data stays null, so the caller gets null.
                e.printStackTrace();
            }
        }
        return data;
    }
}
