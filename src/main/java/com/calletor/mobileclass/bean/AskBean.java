/*
 * Holds a question's answers as a plain list under object, with no paging flag. Each entry gives
 * the answer text, creator and creation date.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 课程问题的回答列表（answerlist，不分页）
 */
public class AskBean {
    private List<Object> object;

    public List<Object> getObject() {
        return object;
    }

    public class Object {
        private String C_ANSWER_CONTENT;
        private String CREATOR;
        private String CREATEDATE;

        public String getC_ANSWER_CONTENT() {
            return C_ANSWER_CONTENT;
        }

        public String getCREATOR() {
            return CREATOR;
        }

        public String getCREATEDATE() {
            return CREATEDATE;
        }
    }
}
