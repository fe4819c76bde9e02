/*
 * Holds a result code and the list of a course's courseware items, each giving a name, a video
 * address and a String id.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 课程的课件列表
 */
public class CoursePathBean {
    private String resultCode;
    private List<Object> object;

    public String getResultCode() {
        return resultCode;
    }

    public List<Object> getObject() {
        return object;
    }

    public class Object {
        //课件名称
        private String name;
        //视频地址
        private String url;
        //课件编号
        private String resourceID;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getResourceID() {
            return resourceID;
        }
    }
}
