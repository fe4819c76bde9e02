/*
 * Collects every backend address the app calls as constants computed once, when the class loads.
 * SERVER is the root, and the API addresses are HOST followed by a fixed path. The exam and update
 * addresses each read their own system property first and fall back to an address under SERVER.
 * The class also holds the DaoConfig for the local database mobileclass.db at version 1; download
 * records live in a separate database that DownloadManager opens.
 */
package com.calletor.mobileclass.utils;

import org.xutils.DbManager;

/**
 * Addresses of the backend. Every address is built from one setting, the system property
 * "mobileclass.server" (default http://127.0.0.1:8080/), so that a run can point the app at its own backend.
 */
public class BaseUrl {

    public static final String SERVER = System.getProperty("mobileclass.server", "http://127.0.0.1:8080/");
    public static final String HOST = SERVER + "api/";
    //竞赛考试登录地址
    public static final String exam = System.getProperty("mobileclass.exam", SERVER + "exam/mobile/login");
    //版本更新文件地址
    public static final String update = System.getProperty("mobileclass.update", SERVER + "app/android/olversion.xml");

    public static final String all = HOST + "all";
    public static final String allcourse = HOST + "allcourse";
    public static final String answering = HOST + "answering/";
    public static final String answeringadd = HOST + "answeringadd";
    public static final String answeringhuida = HOST + "answeringhuida";
    public static final String answeringlist = HOST + "answeringlist/";
    public static final String answeringzan = HOST + "answeringzan/";
    public static final String answeringzanaction = HOST + "answeringzanaction";
    public static final String answerlist = HOST + "answerlist/";
    public static final String banktype = HOST + "banktype";
    public static final String change = HOST + "change";
    public static final String collect = HOST + "collect";
    public static final String cord = HOST + "cord";
    public static final String course = HOST + "course";
    public static final String coursecollect = HOST + "coursecollect";
    public static final String coursepath = HOST + "coursepath";
    public static final String courseproblem = HOST + "courseproblem";
    public static final String coursetype = HOST + "coursetype";
    public static final String deletecollext = HOST + "deletecollext/";
    public static final String delfav = HOST + "delfav";
    public static final String everyday = HOST + "everyday/";
    public static final String fankui = HOST + "fankui";
    public static final String forget = HOST + "forget";
    public static final String isfav = HOST + "isfav/";
    public static final String kejianstatus = HOST + "kejianstatus";
    public static final String laws = HOST + "laws";
    public static final String library = HOST + "library";
    public static final String linkqq = HOST + "linkqq";
    public static final String login = HOST + "login";
    public static final String msg = HOST + "msg/";
    public static final String myanswer = HOST + "myanswer";
    public static final String myask = HOST + "myask";
    public static final String myclass = HOST + "myclass/";
    public static final String mydoc = HOST + "mydoc";
    public static final String news = HOST + "news";
    public static final String notice = HOST + "notice";
    public static final String org = HOST + "org";
    public static final String post = HOST + "post";
    public static final String problemfind = HOST + "problemfind";
    public static final String queryquestion = HOST + "queryquestion";
    public static final String question = HOST + "question";
    public static final String quite = HOST + "quite";
    public static final String replyproblem = HOST + "replyproblem";
    public static final String searchquestion = HOST + "searchquestion/";
    public static final String select = HOST + "select";
    public static final String testdif = HOST + "testdif/";
    public static final String testeasy = HOST + "testeasy/";
    public static final String testitem = HOST + "testitem/";
    public static final String testmid = HOST + "testmid/";
    public static final String testpow = HOST + "testpow";
    public static final String testself = HOST + "testself/";
    public static final String totaltime = HOST + "totaltime/";
    public static final String updatequestion = HOST + "updatequestion";
    public static final String user = HOST + "user";
    public static final String usercollect = HOST + "usercollect/";

    //本地数据库（收藏的试题）
    public static DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("mobileclass.db")
            .setDbVersion(1);
}
