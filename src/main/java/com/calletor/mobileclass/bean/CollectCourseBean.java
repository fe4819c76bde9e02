/*
 * Holds one page of favorited courses. In each entry the favorite record id is a String, while the
 * course id is an int.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 我收藏的课程（分页）
 */
public class CollectCourseBean {
    private Object object;

    public Object getObject() {
        return object;
    }

    public class Object {
        private List<Lists> list;
        /**
         * Exposed through getIsLastPage rather than the usual isLastPage name for a boolean
         * getter.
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
        //收藏记录编号
        private String C_FAVORITESID;
        private int C_COURSEID;
        private String C_COURSENAME;

        public String getC_FAVORITESID() {
            return C_FAVORITESID;
        }

        public int getC_COURSEID() {
            return C_COURSEID;
        }

        public String getC_COURSENAME() {
            return C_COURSENAME;
        }
    }
}
