/*
 * Installs itself as the process-wide handler for uncaught exceptions. A crash is first reported
 * through PgyCrashManager and then passed on to the handler that was the default when init ran.
 */
package com.calletor.mobileclass.activity;

import android.content.Context;

import com.pgyersdk.crash.PgyCrashManager;

/**
 * 全局异常处理：未捕获的异常先上报蒲公英，再交给系统默认的处理
 */
public class PgyerException implements Thread.UncaughtExceptionHandler {

    private static PgyerException instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private PgyerException() {
    }

    public static synchronized PgyerException getInstance() {
        if (instance == null) {
            instance = new PgyerException();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // The previous default handler is saved before being replaced so the usual crash handling
        // still runs afterwards.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // reportCaughtException takes an Exception, so only Exception subclasses are reported; an
        // Error goes only to the saved handler.
        if (ex instanceof Exception) {
            PgyCrashManager.reportCaughtException(mContext, (Exception) ex);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
