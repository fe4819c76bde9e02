/*
 * Holds the options of one exercise together with a result code and message. The options use
 * TestItemObject, the same type ExercisesBean keeps in its objects list.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 一道试题的选项（testitem 接口）
 */
public class TestItemBean {
    private String resultCode;
    private String resultMsg;
    private List<TestItemObject> object;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public List<TestItemObject> getObject() {
        return object;
    }
}
