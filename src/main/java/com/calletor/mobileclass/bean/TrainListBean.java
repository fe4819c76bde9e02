/*
 * Models the paged class-list response: a result code and message wrap a page object, which holds
 * the list of classes and whether this page is the last. Each class entry is Serializable, so it
 * can be passed in fragment arguments, as TrainlistFragment does.
 */
package com.calletor.mobileclass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 培训班列表（myclass，分页）
 */
public class TrainListBean {
    private String resultCode;
    private String resultMsg;
    private Object object;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Inside TrainListBean, the name Object means this nested class, not java.lang.Object.
     */
    public static class Object {
        private List<Lists> list;
        private boolean isLastPage;

        public List<Lists> getList() {
            return list;
        }

        public boolean getIsLastPage() {
            return isLastPage;
        }
    }

    //一个培训班：名称、简介和班里的课程
    public static class Lists implements Serializable {
        private String CLASSNAME;
        private String remark;
        private List<TraininfoBean.Object> courses;

        public String getCLASSNAME() {
            return CLASSNAME;
        }

        public String getRemark() {
            return remark;
        }

        public List<TraininfoBean.Object> getCourses() {
            return courses;
        }
    }
}
