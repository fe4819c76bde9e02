/*
 * Holds one page of course questions, shared by the question list and by the user's asked and
 * answered lists. QuestionsAdapter shows each entry's title, creator and date, and hands the whole
 * entry to the detail screen.
 */
package com.calletor.mobileclass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程问题列表（problemfind、myask、myanswer，分页）
 */
public class ProblemFindBean {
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

    //随Intent传给问题详情页，所以是可序列化的静态类
    public static class Lists implements Serializable {
        /**
         * Numeric question id. The title and the content are kept separately, and the content is
         * not shown in the list rows.
         */
        private int C_QUESTIONID;
        private String C_QUESTION_TITLE;
        private String C_QUESTION_CONTENT;
        private String CREATOR;
        private String CREATEDATE;

        public int getC_QUESTIONID() {
            return C_QUESTIONID;
        }

        public String getC_QUESTION_TITLE() {
            return C_QUESTION_TITLE;
        }

        public String getC_QUESTION_CONTENT() {
            return C_QUESTION_CONTENT;
        }

        public String getCREATOR() {
            return CREATOR;
        }

        public String getCREATEDATE() {
            return CREATEDATE;
        }
    }
}
