/*
 * Holds the total study time as a list of entries, each carrying one preformatted string rather
 * than a number.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 学习总时长
 */
public class TotalTimeBean {
    private List<Object> object;

    public List<Object> getObject() {
        return object;
    }

    public class Object {
        //总时长，如"135分钟"
        private String dration;

        public String getDration() {
            return dration;
        }
    }
}
