/*
 * Holds the home carousel's news as a plain list with no paging. Each entry gives the title,
 * creation date, article address and image address.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 首页轮播新闻
 */
public class NewsBean {
    private List<Object> object;

    public List<Object> getObject() {
        return object;
    }

    public class Object {
        private String TITLE;
        private String CREATEDATE;
        //文章地址
        private String CONTENTPATH;
        //轮播图片地址
        private String IMGPATH;

        public String getTITLE() {
            return TITLE;
        }

        public String getCREATEDATE() {
            return CREATEDATE;
        }

        public String getCONTENTPATH() {
            return CONTENTPATH;
        }

        public String getIMGPATH() {
            return IMGPATH;
        }
    }
}
