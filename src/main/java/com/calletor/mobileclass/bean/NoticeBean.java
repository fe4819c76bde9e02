/*
 * Holds one page of notices or news, each with title, creation date and article address. Unlike
 * NewsBean, it has no image address and carries an isLastPage flag.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 通知公告/新闻列表（分页）
 */
public class NoticeBean {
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
        private String TITLE;
        private String CREATEDATE;
        //文章地址
        private String CONTENTPATH;

        public String getTITLE() {
            return TITLE;
        }

        public String getCREATEDATE() {
            return CREATEDATE;
        }

        public String getCONTENTPATH() {
            return CONTENTPATH;
        }
    }
}
