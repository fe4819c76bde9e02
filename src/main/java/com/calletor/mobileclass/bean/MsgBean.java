/*
 * Holds one page of office messages, each entry carrying title, creation date and message body.
 * InformationAdapter shows the first two and sends the whole entry to the detail screen.
 */
package com.calletor.mobileclass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 办公信息列表（分页）
 */
public class MsgBean {
    private Object object;

    public Object getObject() {
        return object;
    }

    /**
     * An inner, non-static class named Object, so inside MsgBean that name no longer means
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

    //随Intent传给详情页，所以是可序列化的静态类
    public static class Lists implements Serializable {
        private String TITLE;
        private String CREATEDATE;
        //消息正文（HTML）
        private String MESSAGE;

        public String getTITLE() {
            return TITLE;
        }

        public String getCREATEDATE() {
            return CREATEDATE;
        }

        public String getMESSAGE() {
            return MESSAGE;
        }
    }
}
