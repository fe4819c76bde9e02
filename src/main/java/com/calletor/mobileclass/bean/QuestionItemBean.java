/*
 * Holds a question-item response: a string result code and message plus a list of inner Object
 * records. Each record holds content text, an order, the C_QBODYID and C_OID ids, a double score,
 * an item type, an analysis text and a C_ISRIGHT string. The accessors store and return values
 * without checks, and the inner name Object again shadows java.lang.Object within this class.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

public class QuestionItemBean {
    private String resultCode;
    private String resultMsg;
    private List<Object> object;

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setObject(List<Object> object) {
        this.object = object;
    }

    public List<Object> getObject() {
        return object;
    }

    public class Object {
        private String C_CONTENT;
        private int C_ORDER;
        private int C_QBODYID;
        private int C_OID;
        /**
         * C_SCORE is a double, so an unset score reads 0.0 and a fractional value such as 2.5 is
         * kept.
         */
        private double C_SCORE;
        private String C_QITEMTYPE;

        public String getC_QUESTIONANALYTICAL() {
            return C_QUESTIONANALYTICAL;
        }

        /**
         * Unlike the other setters, this one assigns without this.: the parameter starts with a
         * lowercase c and the field with an uppercase C, so the bare name resolves to the field.
         * Renaming the parameter to match the field exactly would silently turn this line into a
         * self-assignment.
         */
        public void setC_QUESTIONANALYTICAL(String c_QUESTIONANALYTICAL) {
            C_QUESTIONANALYTICAL = c_QUESTIONANALYTICAL;
        }

        private String C_QUESTIONANALYTICAL;

        public void setC_QBODYID(int C_QBODYID) {
            this.C_QBODYID = C_QBODYID;
        }

        public int getC_QBODYID() {
            return C_QBODYID;
        }

        public void setC_ORDER(int C_ORDER) {
            this.C_ORDER = C_ORDER;
        }

        public int getC_ORDER() {
            return C_ORDER;
        }

        public void setC_CONTENT(String C_CONTENT) {
            this.C_CONTENT = C_CONTENT;
        }

        public String getC_CONTENT() {
            return C_CONTENT;
        }

        public void setC_OID(int C_OID) {
            this.C_OID = C_OID;
        }

        public int getC_OID() {
            return C_OID;
        }

        public void setC_SCORE(double C_SCORE) {
            this.C_SCORE = C_SCORE;
        }

        public double getC_SCORE() {
            return C_SCORE;
        }

        public void setC_QITEMTYPE(String C_QITEMTYPE) {
            this.C_QITEMTYPE = C_QITEMTYPE;
        }

        public String getC_QITEMTYPE() {
            return C_QITEMTYPE;
        }

        /**
         * C_ISRIGHT is a String, not a boolean, and is declared after the other accessors. It
         * reads null until set, so text comparisons should start from a non-null literal.
         */
        private String C_ISRIGHT;
        public String getC_ISRIGHT() {
            return C_ISRIGHT;
        }
        public void setC_ISRIGHT(String C_ISRIGHT) {
            this.C_ISRIGHT = C_ISRIGHT;
        }
    }
}
