package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** Routes of the backend replacement: proposed questions (issue 9). */
class PropositionRoutes {

    /** 出的题（C_OID，CREATORID，C_STATE 3待审批 9审核中 8已通过 7未通过 ...）和它们的选项（C_QBODYID 指向题目） */
    static final String QUESTIONS = "propositions", ITEMS = "propositionitems";

    static void register(Backend b) {
        // 我出的题：searchquestion/{userid}/{state}/{page}/{pageSize}，新的在前
        b.encoded("searchquestion", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : b.table(QUESTIONS)) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("CREATORID").getAsString().equals(r.seg(0)) && q.get("C_STATE").getAsString().equals(r.seg(1))) {
                    list.add(q);
                }
            }
            list.sort(Comparator.comparingLong((JsonObject q) -> q.get("C_OID").getAsLong()).reversed());
            JsonArray page = new JsonArray();
            list.forEach(page::add);
            return Backend.ok(Backend.page(page, Integer.parseInt(r.seg(2)), Integer.parseInt(r.seg(3))));
        });
        // 出题：新题待审批（3），content 为四个选项“文字+对错标记”，以@@分隔
        b.encoded("question", r -> {
            String title = r.param("c_TITLE"), content = r.param("content"), creator = r.param("CREATORID");
            if (title == null || content == null || creator == null) {
                return Backend.reply("100101", "提交失败", "fail");
            }
            JsonObject q = new JsonObject();
            long id = b.nextId(QUESTIONS, "C_OID");
            q.addProperty("C_OID", id);
            q.addProperty("CREATORID", creator);
            q.addProperty("CREATOR", r.param("CREATOR"));
            q.addProperty("DOMAINID", r.param("DOMAINID"));
            q.addProperty("TREEID", r.param("TREEID"));
            q.addProperty("C_TITLE", title);
            q.addProperty("C_QUESTIONANALYTICAL", r.param("C_QUESTIONANALYTICAL"));
            q.addProperty("C_SCORE", r.params.get("c_SCORE"));
            q.addProperty("C_STATE", "3");
            q.addProperty("CREATEDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            int order = 0, right = 0;
            for (String option : content.split("@@")) {
                JsonObject item = new JsonObject();
                item.addProperty("C_OID", b.nextId(ITEMS, "C_OID"));
                item.addProperty("C_QBODYID", id);
                item.addProperty("C_ORDER", ++order);
                item.addProperty("C_CONTENT", option.substring(0, option.length() - 1));
                item.addProperty("C_ISRIGHT", option.substring(option.length() - 1));
                right += option.endsWith("1") ? 1 : 0;
                b.table(ITEMS).add(item);
            }
            q.addProperty("C_QTYPE", right > 1 ? "2" : "1");
            b.table(QUESTIONS).add(q);
            return Backend.ok("success");
        });
        // 题目的选项（按顺序），每项带上题目的解析
        b.encoded("queryquestion", r -> {
            JsonObject q = b.find(QUESTIONS, "C_OID", r.seg(0));
            JsonArray items = new JsonArray();
            if (q == null) {
                return Backend.reply("100101", "没有该题目", items);
            }
            for (JsonObject item : items(b, r.seg(0))) {
                JsonObject copy = new JsonObject();
                item.entrySet().forEach(f -> copy.add(f.getKey(), f.getValue()));
                copy.add("C_QUESTIONANALYTICAL", q.get("C_QUESTIONANALYTICAL"));
                items.add(copy);
            }
            return Backend.ok(items);
        });
        // 修改待审批的题：题目、解析，选项按“选项id_文字对错标记”逐个改
        b.encoded("updatequestion", r -> {
            JsonObject q = b.find(QUESTIONS, "C_OID", r.param("c_OID"));
            String content = r.param("content");
            if (q == null || !q.get("C_STATE").getAsString().equals("3") || content == null) {
                return Backend.reply("100101", "修改失败", "fail");
            }
            if (r.param("c_TITLE") != null) {
                q.addProperty("C_TITLE", r.param("c_TITLE"));
            }
            if (r.param("C_QUESTIONANALYTICAL") != null) {
                q.addProperty("C_QUESTIONANALYTICAL", r.param("C_QUESTIONANALYTICAL"));
            }
            for (String option : content.split("@@")) {
                int cut = option.indexOf('_');
                JsonObject item = b.find(ITEMS, "C_OID", option.substring(0, cut));
                if (item != null && item.get("C_QBODYID").getAsString().equals(q.get("C_OID").getAsString())) {
                    item.addProperty("C_CONTENT", option.substring(cut + 1, option.length() - 1));
                    item.addProperty("C_ISRIGHT", option.substring(option.length() - 1));
                }
            }
            int right = 0;
            for (JsonObject item : items(b, q.get("C_OID").getAsString())) {
                right += item.get("C_ISRIGHT").getAsString().equals("1") ? 1 : 0;
            }
            q.addProperty("C_QTYPE", right > 1 ? "2" : "1");
            return Backend.ok("success");
        });
    }

    /** The options of question id, in their order. */
    static List<JsonObject> items(Backend b, String id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.table(ITEMS)) {
            if (e.getAsJsonObject().get("C_QBODYID").getAsString().equals(id)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingInt((JsonObject o) -> o.get("C_ORDER").getAsInt()));
        return list;
    }
}
