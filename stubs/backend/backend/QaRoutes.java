package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/** Routes of the backend replacement: course questions, the Q&A board, the question bank (issue 7). */
class QaRoutes {

    /** The course category tree (TREEID, TREEPARENTID) and the courses (C_COURSEID, TREEID) of the courses issue. */
    static final String TREES = "coursetrees", COURSES = "courses";

    static void register(Backend b) {
        // ---- 课程问题 ----
        b.encoded("courseproblem", r -> {
            JsonObject q = new JsonObject();
            q.addProperty("C_QUESTIONID", b.nextId("coursequestions", "C_QUESTIONID"));
            q.addProperty("c_COURSEID", r.params.get("c_COURSEID"));
            q.addProperty("C_QUESTION_TITLE", r.params.get("c_QUESTION_TITLE"));
            q.addProperty("C_QUESTION_CONTENT", r.params.get("c_QUESTION_CONTENT"));
            creator(q, r);
            q.addProperty("CREATEDATE", now());
            b.table("coursequestions").add(q);
            return Backend.ok("success");
        });
        // 全部问题：可按问题所属课程的分类（含下级分类）筛选，按时间或回答数倒序
        b.encoded("problemfind", r -> {
            String tree = r.param("treeId");
            List<JsonObject> list = select(b, "coursequestions", q -> {
                JsonObject course = b.find(COURSES, "C_COURSEID", str(q, "c_COURSEID"));
                return tree == null || course != null && inTree(b, str(course, "TREEID"), tree);
            });
            if ("desc".equals(r.params.get("count"))) {
                list.sort(Comparator.comparingInt((JsonObject q) -> answers(b, q).size()).reversed());
            }
            return Backend.ok(Backend.page(array(list), r.intParam("pageNum", 1), r.intParam("pageCnt", 20)));
        });
        // 我的提问
        b.encoded("myask", r -> Backend.ok(Backend.page(array(select(b, "coursequestions",
                q -> str(q, "CREATORID").equals(r.seg(0)))), r.intParam("pageNum", 1), r.intParam("pageCnt", 20))));
        // 我的回答：我回答过的问题
        b.encoded("myanswer", r -> Backend.ok(Backend.page(array(select(b, "coursequestions", q -> {
            for (JsonObject a : answers(b, q)) {
                if (str(a, "CREATORID").equals(r.seg(0))) {
                    return true;
                }
            }
            return false;
        })), r.intParam("pageNum", 1), r.intParam("pageCnt", 20))));
        b.encoded("answerlist", r -> Backend.ok(array(answers(b, b.find("coursequestions", "C_QUESTIONID", r.seg(0))))));
        b.encoded("replyproblem", r -> {
            if (b.find("coursequestions", "C_QUESTIONID", String.valueOf(r.params.get("c_QUESTIONID"))) == null) {
                return Backend.ok("fail");
            }
            JsonObject a = new JsonObject();
            a.addProperty("C_ANSWERID", b.nextId("courseanswers", "C_ANSWERID"));
            a.addProperty("C_QUESTIONID", r.params.get("c_QUESTIONID"));
            a.addProperty("C_ANSWER_CONTENT", r.params.get("c_ANSWER_CONTENT"));
            creator(a, r);
            a.addProperty("CREATEDATE", now());
            b.table("courseanswers").add(a);
            return Backend.ok("success");
        });

        // ---- 答疑：answering/{State}/{page}/{pageSize}，State 3 为全部，1 未解决，2 已解决 ----
        b.encoded("answering", r -> Backend.ok(Backend.page(array(select(b, "answerings",
                q -> "3".equals(r.seg(0)) || str(q, "C_STATE").equals(r.seg(0)))), Integer.parseInt(r.seg(1)), Integer.parseInt(r.seg(2)))));
        b.encoded("answeringadd", r -> {
            JsonObject q = new JsonObject();
            q.addProperty("C_QUESTIONOID", b.nextId("answerings", "C_QUESTIONOID"));
            q.addProperty("C_TITLE", r.params.get("c_TITLE"));
            q.addProperty("C_CONTENT", r.params.get("c_CONTENT"));
            q.addProperty("C_STATE", "1");
            creator(q, r);
            JsonObject user = b.find("users", "USERID", String.valueOf(r.params.get("CREATORID")));
            q.addProperty("REALNAME", user == null ? r.params.get("CREATOR") : user.get("REALNAME").getAsString());
            q.addProperty("CREATEDATE", now());
            b.table("answerings").add(q);
            return Backend.ok("success");
        });
        // 回复列表：answeringlist/{qid}/{page}/{pageSize}，先回复的在前
        b.encoded("answeringlist", r -> {
            List<JsonObject> list = select(b, "answeringreplies", a -> str(a, "C_QUESTIONOID").equals(r.seg(0)));
            list.sort(Comparator.comparingLong(a -> a.get("C_ANSWEROID").getAsLong()));
            return Backend.ok(Backend.page(array(list), Integer.parseInt(r.seg(1)), Integer.parseInt(r.seg(2))));
        });
        // 回复后问题即为已解决
        b.encoded("answeringhuida", r -> {
            JsonObject q = b.find("answerings", "C_QUESTIONOID", String.valueOf(r.params.get("C_QUESTIONOID")));
            if (q == null) {
                return Backend.ok("fail");
            }
            JsonObject a = new JsonObject();
            a.addProperty("C_ANSWEROID", b.nextId("answeringreplies", "C_ANSWEROID"));
            a.addProperty("C_QUESTIONOID", q.get("C_QUESTIONOID").getAsLong());
            a.addProperty("C_CONTENT", r.params.get("c_CONTENT"));
            creator(a, r);
            a.addProperty("MODIFIEDDATE", now());
            a.addProperty("C_APPROVECOUNT", 0);
            b.table("answeringreplies").add(a);
            q.addProperty("C_STATE", "2");
            return Backend.ok("success");
        });
        // answeringzan/{userid}/{answerid}：是否点过赞
        b.encoded("answeringzan", r -> Backend.ok(like(b, r.seg(0), r.seg(1)) == null ? "no" : "yes"));
        // 点赞或取消点赞
        b.encoded("answeringzanaction", r -> {
            JsonObject a = b.find("answeringreplies", "C_ANSWEROID", String.valueOf(r.params.get("C_ANSWERID")));
            if (a == null) {
                return Backend.ok("fail");
            }
            JsonObject like = like(b, r.params.get("CREATORID"), r.params.get("C_ANSWERID"));
            int count = a.get("C_APPROVECOUNT").getAsInt();
            if (like != null) {
                b.table("answeringlikes").remove(like);
                a.addProperty("C_APPROVECOUNT", count - 1);
                return Backend.ok("取消点赞");
            }
            like = new JsonObject();
            like.addProperty("CREATORID", r.params.get("CREATORID"));
            like.addProperty("C_ANSWEROID", r.params.get("C_ANSWERID"));
            b.table("answeringlikes").add(like);
            a.addProperty("C_APPROVECOUNT", count + 1);
            return Backend.ok("点赞成功");
        });

        // ---- 题库 ----
        b.encoded("banktype", r -> Backend.ok(b.table("banktypes")));
        b.encoded("all", r -> Backend.ok(Backend.page(array(select(b, "bank", q -> str(q, "CHILD_TYPE").equals(r.params.get("ctype")))),
                r.intParam("pageNum", 1), r.intParam("pageCnt", 20))));
    }

    /** The records of table that pass, newest first. */
    private static List<JsonObject> select(Backend b, String table, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.table(table)) {
            if (filter.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "CREATEDATE")).reversed());
        return list;
    }

    /** The replies of a course question, oldest first. */
    private static List<JsonObject> answers(Backend b, JsonObject question) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.table("courseanswers")) {
            if (question != null && str(e.getAsJsonObject(), "C_QUESTIONID").equals(str(question, "C_QUESTIONID"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Whether category node is tree or lies under it. */
    private static boolean inTree(Backend b, String node, String tree) {
        for (int depth = 0; node != null && depth < 20; depth++) {
            if (node.equals(tree)) {
                return true;
            }
            JsonObject n = b.find(TREES, "TREEID", node);
            node = n == null ? null : str(n, "TREEPARENTID");
        }
        return false;
    }

    private static JsonObject like(Backend b, String userid, String answerid) {
        for (JsonElement e : b.table("answeringlikes")) {
            if (str(e.getAsJsonObject(), "CREATORID").equals(userid) && str(e.getAsJsonObject(), "C_ANSWEROID").equals(answerid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void creator(JsonObject o, Backend.Request r) {
        for (String key : new String[]{"CREATOR", "CREATORID", "DOMAINID"}) {
            o.addProperty(key, r.params.get(key));
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
