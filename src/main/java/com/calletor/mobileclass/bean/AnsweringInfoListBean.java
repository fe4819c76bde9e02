/*
 * Holds one page of replies to a Q&A question, inside the same wrapper of list plus isLastPage
 * that the other paged beans use. Each reply carries a numeric id, author, text, last-modified
 * date and like count.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 答疑问题的回复列表（answeringlist，分页）
 */
public class AnsweringInfoListBean {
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
        private int C_ANSWEROID;
        private String CREATOR;
        private String C_CONTENT;
        private String MODIFIEDDATE;
        //点赞数
        private int C_APPROVECOUNT;

        public int getC_ANSWEROID() {
            return C_ANSWEROID;
        }

        public String getCREATOR() {
            return CREATOR;
        }

        public String getC_CONTENT() {
            return C_CONTENT;
        }

        public String getMODIFIEDDATE() {
            return MODIFIEDDATE;
        }

        public int getC_APPROVECOUNT() {
            return C_APPROVECOUNT;
        }

        /**
         * The only setter in this bean, so the like count is the one field code can change after a
         * reply is parsed.
         */
        public void setC_APPROVECOUNT(int c_APPROVECOUNT) {
            C_APPROVECOUNT = c_APPROVECOUNT;
        }
    }
}
