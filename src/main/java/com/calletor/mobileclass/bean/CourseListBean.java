/*
 * Holds one page of courses, each with id, name, cover address and the user's enrolment status as
 * an int.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 课程列表（分页）：全部课程、搜索结果
 */
public class CourseListBean {
    private Object object;

    public Object getObject() {
        return object;
    }

    public class Object {
        private List<Lists> list;
        /**
         * Read through getIsLastPage; together with list, it forms the same page wrapper as the
         * other paged beans.
         */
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
        private String C_COURSENAME;
        //封面地址
        private String C_COURSEPHOTO;
        //选课状态：4已选，7不可退
        private int C_USERSTATUS;

        public int getC_COURSEID() {
            return C_COURSEID;
        }

        public String getC_COURSENAME() {
            return C_COURSENAME;
        }

        public String getC_COURSEPHOTO() {
            return C_COURSEPHOTO;
        }

        public int getC_USERSTATUS() {
            return C_USERSTATUS;
        }
    }
}
