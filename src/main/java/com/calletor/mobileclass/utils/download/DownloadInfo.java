/*
 * Describes one download task as a row of the download table: source URL, label, absolute save
 * path, state, progress in percent, and the resume and rename options. DownloadManager creates,
 * saves and updates these rows, and the state is stored as its int value.
 */
package com.calletor.mobileclass.utils.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 一个下载任务，存在 xUtils 的 download 库中
 */
@Table(name = "download")
public class DownloadInfo {
    /**
     * saveBindingId in DownloadManager writes the generated id back into this field.
     */
    @Column(name = "id", isId = true)
    private long id;
    /**
     * Holds DownloadState.value(); a new object starts at 0, which getState maps to WAITING.
     */
    @Column(name = "state")
    private int stateValue;
    @Column(name = "url")
    private String url;
    @Column(name = "label")
    private String label;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    @Column(name = "progress")
    private int progress;
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "autoRename")
    private boolean autoRename;

    public DownloadState getState() {
        // Indexes values() by the stored number, which works because each state's value equals its
        // ordinal; a stored number outside 0–4 throws ArrayIndexOutOfBoundsException.
        return DownloadState.values()[stateValue];
    }

    public void setState(DownloadState state) {
        this.stateValue = state.value();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }
}
