/*
 * Lists the states of a download task; value is the number DownloadInfo stores, and toString is
 * the label shown for a task.
 */
package com.calletor.mobileclass.utils.download;

/**
 * 下载状态，value 即库中存的值（未完成的小于 FINISHED），toString 为显示的文字
 */
public enum DownloadState {
    /**
     * Each value equals its ordinal, which DownloadInfo.getState relies on, so keep them equal
     * when adding or reordering states.
     */
    WAITING(0, "等待中"), STARTED(1, "下载中"), FINISHED(2, "已完成"), STOPPED(3, "已停止"), ERROR(4, "下载失败");

    private final int value;
    private final String text;

    DownloadState(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int value() {
        return value;
    }

    //显示在下载行上的状态
    @Override
    public String toString() {
        return text;
    }
}
