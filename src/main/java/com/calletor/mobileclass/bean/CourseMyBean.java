/*
 * Holds one page of the user's own courses with the same data as CourseListBean.Lists. Except for
 * the id, its field names lack the C_ prefix, so the two entry classes are not interchangeable.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 我的课程（分页）
 */
public class CourseMyBean {
    private Object object;

    public Object getObject() {
        return object;
    }

    public class Object {
        private List<Lists> list;
        private boolean isLastPage;

        public List<Lists> getList() {
            return list;
        }

        public boolean getIsLastPage() {
            return isLastPage;
        }
    }

    public class Lists {
        private int C_COURSEID;
        private String COURSENAME;
        //封面地址
        private String COURSEPHOTO;
        //选课状态：4已选，7不可退
        private int USERSTATUS;

        public int getC_COURSEID() {
            return C_COURSEID;
        }

        public String getCOURSENAME() {
            return COURSENAME;
        }

        public String getCOURSEPHOTO() {
            return COURSEPHOTO;
        }

        public int getUSERSTATUS() {
            return USERSTATUS;
        }
    }
}
