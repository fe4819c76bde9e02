/*
 * Holds one page of questions the user wrote, each with id, title, creation date, approval state,
 * question type and score. State, type and score are all Strings, so checks must compare string
 * codes such as "8", not ints.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 我出的题目列表（searchquestion，按审批状态分页）
 */
public class SearchQuestionBean {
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
        private int C_OID;
        private String C_TITLE;
        private String CREATEDATE;
        //"3" 待审批，"9" 审核中，"8" 已通过，"7" 未通过
        private String C_STATE;
        //"1" 单选，"2" 多选
        private String C_QTYPE;
        /**
         * The score is text, not a number, and needs parsing before any arithmetic.
         */
        private String C_SCORE;

        public int getC_OID() {
            return C_OID;
        }

        public String getC_TITLE() {
            return C_TITLE;
        }

        public String getCREATEDATE() {
            return CREATEDATE;
        }

        public String getC_STATE() {
            return C_STATE;
        }

        public String getC_QTYPE() {
            return C_QTYPE;
        }

        public String getC_SCORE() {
            return C_SCORE;
        }
    }
}
