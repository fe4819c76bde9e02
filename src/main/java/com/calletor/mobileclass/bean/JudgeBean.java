/*
 * Base shape for simple replies, extended without change by SaveprocessBean, StringBean and
 * SubmitBean; all three fields are Strings with getters only.
 */
package com.calletor.mobileclass.bean;

/**
 * 通用的操作结果：resultCode、resultMsg和一个字符串结果
 */
public class JudgeBean {
    private String resultCode;
    private String resultMsg;
    private String object;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getObject() {
        return object;
    }
}
