/*
 * Reads the update description from a stream into an UpdataInfo with a pull parser. It walks every
 * event to the end of the document and takes the text of each version and url tag at any depth.
 */
package com.calletor.mobileclass.utils;

import android.util.Xml;

import com.calletor.mobileclass.bean.UpdataInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 解析版本更新文件：&lt;info&gt;&lt;version&gt;1.0&lt;/version&gt;&lt;url&gt;…&lt;/url&gt;&lt;/info&gt;
 */
public class Xmlupdate {

    public static UpdataInfo getUpdataInfo(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");
        UpdataInfo info = new UpdataInfo();
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG) {
                // A later tag of the same name overwrites an earlier one; a tag that never appears
                // leaves its field null.
                if ("version".equals(parser.getName())) {
                    info.setVersion(parser.nextText());
                } else if ("url".equals(parser.getName())) {
                    info.setUrl(parser.nextText());
                }
            }
        }
        return info;
    }
}
