package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Routes of the backend replacement: home tab, notices, news, messages, the exam login, laws (issues 3, 5). */
class HomeRoutes {

    static void register(Backend b) throws IOException {
        // article pages of notices and news, banner pictures, the exam page
        for (JsonElement e : b.table("notices")) {
            b.file("/notice/" + id(e) + ".html", html(e.getAsJsonObject().get("CONTENT").getAsString()));
        }
        for (JsonElement e : b.table("news")) {
            b.file("/news/" + id(e) + ".html", html(e.getAsJsonObject().get("CONTENT").getAsString()));
            b.file("/news/" + id(e) + ".png", Backend.picture(Color.getHSBColor(id(e) * 0.3f, 0.6f, 0.8f)));
        }
        b.file("/exam/index.html", html("<h2>知识竞赛</h2><p>答题页面</p>"));

        // notices of a type (all types when none is given), 20 a page
        b.encoded("notice", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.table("notices")) {
                if (r.param("type") == null || r.param("type").equals(e.getAsJsonObject().get("type").getAsString())) {
                    list.add(article(b, e, "notice"));
                }
            }
            return Backend.ok(Backend.page(list, r.intParam("pageNum", 1), r.intParam("pageCnt", 20)));
        });
        // banner news of the type in the path
        b.encoded("news", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.table("news")) {
                if (e.getAsJsonObject().get("TYPE").getAsString().equals(r.seg(0))) {
                    JsonObject o = article(b, e, "news");
                    o.addProperty("IMGPATH", b.url("news/" + id(e) + ".png"));
                    list.add(o);
                }
            }
            return Backend.ok(list);
        });
        // office messages of the user in the path
        b.encoded("msg", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.table("messages")) {
                if (e.getAsJsonObject().get("USERID").getAsString().equals(r.seg(0))) {
                    list.add(e);
                }
            }
            return Backend.ok(Backend.page(list, r.intParam("pageNum", 1), r.intParam("pageCnt", 20)));
        });
        // the laws as one page
        b.encoded("laws", r -> {
            StringBuilder page = new StringBuilder();
            for (JsonElement e : b.table("laws")) {
                JsonObject o = e.getAsJsonObject();
                page.append("<h3>").append(o.get("TITLE").getAsString()).append("</h3><p>")
                        .append(o.get("CONTENT").getAsString()).append("</p>");
            }
            return Backend.ok(page.toString());
        });
        // exam system login (BaseUrl.exam): a known user gets the exam page while the exam is open
        b.encoded("exam", r -> {
            JsonObject user = b.find("users", "USERID", String.valueOf(r.param("USERID")));
            JsonObject reply = new JsonObject();
            if (!b.db.getAsJsonObject("exam").get("open").getAsBoolean()) {
                reply.addProperty("code", 10001);
                reply.addProperty("msg", "知识竞赛已关闭");
            } else if (user == null || !user.get("PASSWORD").getAsString().equals(r.params.get("PASSWORD"))) {
                reply.addProperty("code", 10002);
                reply.addProperty("msg", "用户不存在");
            } else {
                reply.addProperty("code", 10000);
                reply.addProperty("msg", "登录成功");
                reply.addProperty("object", b.url("exam/index.html?USERID=" + user.get("USERID").getAsString()));
            }
            return reply;
        });
    }

    private static long id(JsonElement e) {
        return e.getAsJsonObject().get("ID").getAsLong();
    }

    /** A notice or news record as the app reads it: CONTENTPATH is the address of its article page. */
    private static JsonObject article(Backend b, JsonElement e, String kind) {
        JsonObject o = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
            if (!field.getKey().equals("CONTENT")) {
                o.add(field.getKey(), field.getValue());
            }
        }
        o.addProperty("CONTENTPATH", b.url(kind + "/" + id(e) + ".html"));
        return o;
    }

    private static byte[] html(String body) {
        return ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
