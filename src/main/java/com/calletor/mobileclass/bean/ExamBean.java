/*
 * Holds an exam login result as an int code plus a String payload.
 */
package com.calletor.mobileclass.bean;

/**
 * 竞赛考试登录结果：code为10000时object是考试页面地址
 */
public class ExamBean {
    private int code;
    private String object;

    public int getCode() {
        return code;
    }

    public String getObject() {
        return object;
    }
}
