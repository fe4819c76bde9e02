package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Pgyer crash-reporting SDK (a remote crash-collection service, not served by any
 * registry here). It keeps the two calls the app makes and only logs the reports locally.
 */
public class PgyCrashManager {

    private static final String TAG = "PgyCrashManager";

    public static void register(Context context) {
        Log.i(TAG, "crash reporting registered for " + context.getPackageName());
    }

    public static void reportCaughtException(Context context, Exception e) {
        Log.e(TAG, "reported exception", e);
    }
}
