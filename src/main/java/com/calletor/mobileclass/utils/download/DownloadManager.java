/*
 * Keeps the list of download tasks, saves each task in the download database, and starts or stops
 * its HTTP download through xUtils. The single instance loads the saved tasks when it is created.
 * startDownload finds or creates the task for a save path, registers a DownloadCallback in
 * callbackMap and launches the request. The callback records state and progress in the database
 * and forwards each event to the task's view holder. A task is treated as active while it has an
 * entry in callbackMap.
 */
package com.calletor.mobileclass.utils.download;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理：xUtils 下载文件，任务记录存在 download 库中（回调都在主线程）
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final DbManager db;
    private final List<DownloadInfo> downloadInfoList = new ArrayList<>();
    /**
     * Keyed by the DownloadInfo instance. That class defines no equals or hashCode, so callers
     * must pass the same object that downloadInfoList holds.
     */
    private final Map<DownloadInfo, DownloadCallback> callbackMap = new HashMap<>();
    private final PriorityExecutor executor = new PriorityExecutor(3, true);

    private DownloadManager() {
        db = x.getDb(new DbManager.DaoConfig().setDbName("download").setDbVersion(1));
        try {
            List<DownloadInfo> infoList = db.selector(DownloadInfo.class).findAll();
            if (infoList != null) {
                for (DownloadInfo info : infoList) {
                    // 上次退出时未完成的任务改为已停止
                    if (info.getState().value() < DownloadState.FINISHED.value()) {
                        info.setState(DownloadState.STOPPED);
                    }
                    downloadInfoList.add(info);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public int getDownloadListCount() {
        return downloadInfoList.size();
    }

    public DownloadInfo getDownloadInfo(int index) {
        return downloadInfoList.get(index);
    }

    /**
     * 开始（或重新开始）下载；任务已在进行时只换显示它的 viewHolder（可为 null）
     */
    public void startDownload(String url, String label, String savePath, boolean autoResume,
                              boolean autoRename, DownloadViewHolder viewHolder) throws DbException {
        String fileSavePath = new File(savePath).getAbsolutePath();
        DownloadInfo downloadInfo = null;
        // Tasks are matched by absolute save path, not by URL; the loop has no break, so the last
        // match wins.
        for (DownloadInfo info : downloadInfoList) {
            if (info.getFileSavePath().equals(fileSavePath)) {
                downloadInfo = info;
            }
        }
        // For an active task only the view holder is swapped; the url, label and flags passed in
        // are ignored.
        if (downloadInfo != null && callbackMap.containsKey(downloadInfo)) {
            if (viewHolder != null) {
                callbackMap.get(downloadInfo).viewHolder = viewHolder;
            }
            return;
        }
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
            downloadInfo.setUrl(url);
            downloadInfo.setLabel(label);
            downloadInfo.setFileSavePath(fileSavePath);
            downloadInfo.setAutoResume(autoResume);
            downloadInfo.setAutoRename(autoRename);
            downloadInfo.setState(DownloadState.WAITING);
            db.saveBindingId(downloadInfo);
            downloadInfoList.add(downloadInfo);
        } else {
            downloadInfo.setState(DownloadState.WAITING);
            // A stopped, failed or finished task restarts in place. Its stored url, label and
            // flags stay as saved, while the request below uses the arguments.
            db.update(downloadInfo, "state");
        }

        DownloadCallback callback = new DownloadCallback(downloadInfo, viewHolder);
        RequestParams params = new RequestParams(url);
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        params.setSaveFilePath(fileSavePath);
        params.setExecutor(executor);
        params.setCancelFast(true);
        // Registered before the request starts, so that onFinished finds this callback and removes
        // it.
        callbackMap.put(downloadInfo, callback);
        callback.cancelable = x.http().get(params, callback);
    }

    public void stopDownload(DownloadInfo downloadInfo) {
        DownloadCallback callback = callbackMap.get(downloadInfo);
        // A task with no active request is left as it is. An active one ends through onCancelled,
        // which saves STOPPED, and then onFinished.
        if (callback != null) {
            callback.cancelable.cancel();
        }
    }

    public void removeDownload(DownloadInfo downloadInfo) throws DbException {
        // Deletes the row before cancelling, then drops the task from the list, so the index of
        // each later task shifts down by one.
        db.delete(downloadInfo);
        stopDownload(downloadInfo);
        downloadInfoList.remove(downloadInfo);
    }

    /**
     * 一个任务的下载回调：记下状态和进度，再转给显示它的 viewHolder
     */
    private class DownloadCallback implements Callback.ProgressCallback<File> {
        private final DownloadInfo downloadInfo;
        /**
         * Not final: startDownload replaces it when a new holder asks for a running task, and
         * later events go to the new holder.
         */
        private DownloadViewHolder viewHolder;
        private Callback.Cancelable cancelable;

        DownloadCallback(DownloadInfo downloadInfo, DownloadViewHolder viewHolder) {
            this.downloadInfo = downloadInfo;
            this.viewHolder = viewHolder;
        }

        /**
         * Writes only the state and progress columns. A database error is printed, and the
         * in-memory state is kept.
         */
        private void save(DownloadState state) {
            downloadInfo.setState(state);
            try {
                db.update(downloadInfo, "state", "progress");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWaiting() {
            save(DownloadState.WAITING);
            if (viewHolder != null) {
                viewHolder.onWaiting();
            }
        }

        @Override
        public void onStarted() {
            save(DownloadState.STARTED);
            if (viewHolder != null) {
                viewHolder.onStarted();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Records only download progress; calls with isDownloading false are ignored.
            if (isDownloading) {
                // Computes the percent in long arithmetic so large files don't overflow: 512 of
                // 2048 bytes gives 25, and an unknown total of 0 or less gives 0.
                downloadInfo.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
                save(DownloadState.STARTED);
                if (viewHolder != null) {
                    viewHolder.onLoading(total, current);
                }
            }
        }

        @Override
        public void onSuccess(File result) {
            downloadInfo.setProgress(100);
            save(DownloadState.FINISHED);
            if (viewHolder != null) {
                viewHolder.onSuccess(result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            save(DownloadState.ERROR);
            if (viewHolder != null) {
                viewHolder.onError(ex, isOnCallback);
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {
            save(DownloadState.STOPPED);
            if (viewHolder != null) {
                viewHolder.onCancelled(cex);
            }
        }

        @Override
        public void onFinished() {
            // Removes the entry only if it still maps to this callback, which leaves a newer
            // callback for the same task untouched.
            if (callbackMap.get(downloadInfo) == this) {
                callbackMap.remove(downloadInfo);
            }
        }
    }
}
