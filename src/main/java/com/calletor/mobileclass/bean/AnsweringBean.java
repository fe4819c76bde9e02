/*
 * Holds one page of Q&A questions. getObject gives the page: its list holds the questions and
 * isLastPage tells whether more pages follow. The fields are private and have no setters or
 * constructors, so they can only be filled reflectively.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 答疑问题列表（answering，按状态分页）
 */
public class AnsweringBean {
    private Object object;

    public Object getObject() {
        return object;
    }

    /**
     * Named Object, so inside this bean the simple name Object means this class, not
     * java.lang.Object.
     */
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
        private int C_QUESTIONOID;
        private String C_TITLE;
        private String C_CONTENT;
        //"1" 未解决，"2" 已解决
        private String C_STATE;
        private String REALNAME;
        private String CREATEDATE;

        public int getC_QUESTIONOID() {
            return C_QUESTIONOID;
        }

        public String getC_TITLE() {
            return C_TITLE;
        }

        public String getC_CONTENT() {
            return C_CONTENT;
        }

        public String getC_STATE() {
            return C_STATE;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public String getCREATEDATE() {
            return CREATEDATE;
        }
    }
}
