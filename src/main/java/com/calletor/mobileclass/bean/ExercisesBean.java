/*
 * Describes one exercise as both a Serializable value and an xUtils database row in the exercises
 * table. Only the fields annotated with Column are stored: id, qbid, user, title, analysis and
 * progress. mycorrect and the option list live only in memory.
 */
package com.calletor.mobileclass.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一道试题（题干、解析、序号），收藏时存入本地数据库，选项另存在questionitem表里
 */
@Table(name = "exercises")
public class ExercisesBean implements Serializable {
    /**
     * isId marks this column as the table key; it has no setter, so its value comes from the
     * database layer.
     */
    @Column(isId = true, name = "id")
    private int id;
    @Column(name = "qbid")
    private String qbid;
    @Column(name = "user")
    private String user;
    @Column(name = "title")
    private String title;
    @Column(name = "analysis")
    private String analysis;
    @Column(name = "progress")
    private int progress;
    private String mycorrect;// 对 / 错
    /**
     * Starts as an empty list, so getObjects returns a non-null list until setObjects replaces it.
     * Serializing the bean also requires TestItemObject to be Serializable.
     */
    private ArrayList<TestItemObject> objects = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getQbid() {
        return qbid;
    }

    public void setQbid(String qbid) {
        this.qbid = qbid;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getMycorrect() {
        return mycorrect;
    }

    public void setMycorrect(String mycorrect) {
        this.mycorrect = mycorrect;
    }

    public ArrayList<TestItemObject> getObjects() {
        return objects;
    }

    public void setObjects(ArrayList<TestItemObject> objects) {
        this.objects = objects;
    }
}
