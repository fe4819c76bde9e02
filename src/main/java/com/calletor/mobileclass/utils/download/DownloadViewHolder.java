/*
 * Serves as the base for the view of one download task. Its constructor binds the subclass's
 * annotated views, and DownloadManager's callback calls the abstract methods as the task's events
 * arrive.
 */
package com.calletor.mobileclass.utils.download;

import android.view.View;

import org.xutils.common.Callback;
import org.xutils.x;

import java.io.File;

/**
 * 显示一个下载任务的行，注入子类 @ViewInject/@Event 的控件，并接收任务的进度
 */
public abstract class DownloadViewHolder {
    protected DownloadInfo downloadInfo;

    public DownloadViewHolder(View view, DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        // Runs inside the superclass constructor, before the subclass's field initializers, so an
        // initializer on an injected field overwrites the injected view.
        x.view().inject(this, view);
    }

    public void update(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess(File result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);
}
