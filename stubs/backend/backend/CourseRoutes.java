package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Routes of the backend replacement: courses, lessons, enrolment, progress, favourites (issue 6). */
class CourseRoutes {

    static void register(Backend b) throws java.io.IOException {
        // 课程封面：每门课一种颜色
        for (JsonObject c : rows(b, "courses")) {
            b.file("/" + str(c, "C_COURSEPHOTO"), Backend.picture(java.awt.Color.getHSBColor(c.get("C_COURSEID").getAsInt() * 0.618f, 0.6f, 0.8f)));
        }
        // 分类树：coursetype/{domainId}/{树编号}，11课程，37出题，40练习，只含该域的节点
        b.encoded("coursetype", r -> Backend.ok(children(b, "0", r.seg(1), r.seg(0))));
        // 全部课程：分类（含下级）、名称筛选，排序，分页
        b.encoded("allcourse", r -> Backend.ok(courses(b, r, false)));
        // 我的课程：用户已选的课程
        b.encoded("course", r -> Backend.ok(courses(b, r, true)));
        // 选课
        b.plain("select", r -> {
            if (enrolment(b, r.params.get("userid"), r.params.get("courseid")) != null) {
                return Backend.reply("10002", "已选过本课程", null);
            }
            JsonObject e = new JsonObject();
            e.addProperty("userid", Long.parseLong(r.params.get("userid")));
            e.addProperty("courseid", Long.parseLong(r.params.get("courseid")));
            e.addProperty("status", 4);
            b.table("enrolments").add(e);
            return Backend.ok("success");
        });
        // 退课：状态7的课程只能在PC端申请退课
        b.plain("quite", r -> {
            JsonObject e = enrolment(b, r.params.get("userid"), r.params.get("courseid"));
            if (e == null) {
                return Backend.reply("10002", "未曾选过本课程", null);
            }
            if (e.get("status").getAsInt() == 7) {
                return Backend.reply("10003", "本课程PC端申请退课", null);
            }
            b.table("enrolments").remove(e);
            return Backend.ok("success");
        });
        // 课件列表，视频地址指向本服务
        b.encoded("coursepath", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject l : rows(b, "lessons")) {
                if (str(l, "C_COURSEID").equals(r.params.get("cid"))) {
                    JsonObject o = copy(l);
                    o.addProperty("url", b.url(str(l, "url")));
                    list.add(o);
                }
            }
            return list.size() == 0 ? Backend.reply("100101", "没有课件", list) : Backend.ok(list);
        });
        // 学习进度：每个用户、课程、课件一条，进度取最大
        b.encoded("cord", r -> {
            JsonObject p = null;
            for (JsonObject o : rows(b, "progress")) {
                if (str(o, "uid").equals(r.params.get("uid")) && str(o, "cid").equals(r.params.get("cid"))
                        && str(o, "cwid").equals(String.valueOf(r.params.get("cwid")))) {
                    p = o;
                }
            }
            if (p == null) {
                p = new JsonObject();
                p.addProperty("uid", r.params.get("uid"));
                p.addProperty("cid", r.params.get("cid"));
                p.addProperty("cwid", String.valueOf(r.params.get("cwid")));
                p.addProperty("process", 0);
                b.table("progress").add(p);
            }
            p.addProperty("bookMark", Long.parseLong(r.params.get("bookMark")));
            p.addProperty("process", Math.max(p.get("process").getAsDouble(), Double.parseDouble(r.params.get("process"))));
            return Backend.ok("success");
        });
        // 学习总时长：进度记录的秒数之和
        b.encoded("totaltime", r -> {
            long seconds = 0;
            for (JsonObject o : rows(b, "progress")) {
                if (str(o, "uid").equals(r.seg(0))) {
                    seconds += o.get("bookMark").getAsLong();
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("dration", seconds / 60 + "分钟");
            JsonArray list = new JsonArray();
            list.add(t);
            return Backend.ok(list);
        });
        // 收藏
        b.encoded("isfav", r -> Backend.ok(favorite(b, r.seg(0), r.seg(1)) == null ? "no" : "yes"));
        b.encoded("coursecollect", r -> {
            JsonObject f = favorite(b, r.params.get("c_USERID"), r.params.get("c_RESOURSEID"));
            if (f != null) {
                b.table("coursefavorites").remove(f);
                return Backend.ok("cancel");
            }
            f = new JsonObject();
            f.addProperty("C_FAVORITESID", String.valueOf(b.nextId("coursefavorites", "C_FAVORITESID")));
            f.addProperty("c_USERID", r.params.get("c_USERID"));
            f.addProperty("C_COURSEID", Long.parseLong(r.params.get("c_RESOURSEID")));
            f.addProperty("C_COURSENAME", r.params.get("c_TITLE"));
            f.addProperty("DOMAINID", r.params.get("DOMAINID"));
            f.addProperty("CREATOR", r.params.get("CREATOR"));
            f.addProperty("CREATEDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.table("coursefavorites").add(f);
            return Backend.ok("success");
        });
        // usercollect/{userid}/{page}/{pageSize}，新收藏在前
        b.encoded("usercollect", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : rows(b, "coursefavorites")) {
                if (str(f, "c_USERID").equals(r.seg(0))) {
                    list.add(f);
                }
            }
            JsonArray newest = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                newest.add(list.get(i));
            }
            return Backend.ok(Backend.page(newest, Integer.parseInt(r.seg(1)), Integer.parseInt(r.seg(2))));
        });
        // deletecollext/{userid}/{favoritesId}
        b.plain("deletecollext", r -> {
            JsonObject f = b.find("coursefavorites", "C_FAVORITESID", r.seg(1));
            if (f == null || !str(f, "c_USERID").equals(r.seg(0))) {
                return Backend.reply("100101", "删除失败", null);
            }
            b.table("coursefavorites").remove(f);
            return Backend.ok("success");
        });
    }

    /** The nodes of tree code in domain under parent, each with its lipTrees. */
    private static JsonArray children(Backend b, String parent, String code, String domain) {
        JsonArray list = new JsonArray();
        for (JsonObject n : rows(b, "coursetrees")) {
            if (str(n, "TREEPARENTID").equals(parent) && str(n, "TREECODE").equals(code) && str(n, "DOMAINID").equals(domain)) {
                JsonObject o = copy(n);
                o.add("lipTrees", children(b, str(n, "TREEID"), code, domain));
                list.add(o);
            }
        }
        return list;
    }

    /** A page of courses, filtered, sorted, with the user's status in both spellings the app reads. */
    private static JsonObject courses(Backend b, Backend.Request r, boolean mine) {
        String user = r.param("userid");
        String domain = r.param("domainId");
        String name = r.param("courseName");
        String tree = "1".equals(r.params.get("newCatalogId")) ? r.param("catalogId") : r.param("accessType");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : rows(b, "courses")) {
            JsonObject e = enrolment(b, user, str(c, "C_COURSEID"));
            if ((domain == null || str(c, "DOMAINID").equals(domain)) && (!mine || e != null)
                    && (name == null || str(c, "C_COURSENAME").contains(name)) && (tree == null || inTree(b, str(c, "TREEID"), tree))) {
                JsonObject o = copy(c);
                o.addProperty("C_USERSTATUS", e == null ? 0 : e.get("status").getAsInt());
                o.addProperty("USERSTATUS", e == null ? 0 : e.get("status").getAsInt());
                o.addProperty("COURSENAME", str(c, "C_COURSENAME"));
                o.addProperty("C_COURSEPHOTO", b.url(str(c, "C_COURSEPHOTO")));
                o.addProperty("COURSEPHOTO", str(o, "C_COURSEPHOTO"));
                o.addProperty("STUDYUSERCOUNT", learners(b, str(c, "C_COURSEID")));
                list.add(o);
            }
        }
        String sort = r.params.get("sortMark");
        Comparator<JsonObject> by = "courseNameDown".equals(sort) ? Comparator.comparing(o -> str(o, "C_COURSENAME"))
                : "startsDown".equals(sort) ? Comparator.comparingInt(o -> o.get("STARS").getAsInt())
                : "studyUserCountDown".equals(sort) ? Comparator.comparingInt(o -> o.get("STUDYUSERCOUNT").getAsInt())
                : Comparator.comparing(o -> str(o, "CREATEDATE"));
        if (sort != null) {  // 不传sortMark时按存放顺序
            list.sort(by.reversed());
        }
        JsonArray page = new JsonArray();
        list.forEach(page::add);
        return Backend.page(page, r.intParam("pageNum", 1), r.intParam("pageCnt", 20));
    }

    private static JsonObject enrolment(Backend b, String user, String course) {
        for (JsonObject e : rows(b, "enrolments")) {
            if (str(e, "userid").equals(user) && str(e, "courseid").equals(course)) {
                return e;
            }
        }
        return null;
    }

    private static int learners(Backend b, String course) {
        int n = 0;
        for (JsonObject e : rows(b, "enrolments")) {
            n += str(e, "courseid").equals(course) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject favorite(Backend b, String user, String course) {
        for (JsonObject f : rows(b, "coursefavorites")) {
            if (str(f, "c_USERID").equals(user) && str(f, "C_COURSEID").equals(course)) {
                return f;
            }
        }
        return null;
    }

    /** Whether category node is tree or lies under it. */
    private static boolean inTree(Backend b, String node, String tree) {
        for (int depth = 0; !node.isEmpty() && !node.equals("0") && depth < 20; depth++) {
            if (node.equals(tree)) {
                return true;
            }
            JsonObject n = b.find("coursetrees", "TREEID", node);
            node = n == null ? "" : str(n, "TREEPARENTID");
        }
        return false;
    }

    private static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            c.add(e.getKey(), e.getValue());
        }
        return c;
    }

    private static List<JsonObject> rows(Backend b, String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.table(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
