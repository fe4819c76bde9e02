package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Routes of the backend replacement: practice tests and their questions (issue 8). */
class TestRoutes {

    /** 试题（QBID，TREEID 练习分类树40，C_DIFFICULTY easy/mid/dif）和选项（c_QBODYID 指向试题） */
    static final String QUESTIONS = "testquestions", ITEMS = "testitems";
    /** 一次随机练习最多几题 */
    static final int SET_SIZE = 10;

    static void register(Backend b) {
        // 按难度闯关：test{easy,mid,dif}/{分类}，分类含下级
        for (String level : new String[]{"easy", "mid", "dif"}) {
            b.encoded("test" + level, r -> {
                if (r.seg(0) == null || r.seg(0).equals("null")) {
                    return Backend.reply("100101", "请选择分类", new JsonArray());
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject q : inCategory(b, r.seg(0))) {
                    if (level.equals(q.get("C_DIFFICULTY").getAsString())) {
                        list.add(q);
                    }
                }
                return Backend.ok(array(list));
            });
        }
        // 用户自测：分类里随机抽题
        b.encoded("testself", r -> {
            if (r.seg(0) == null || r.seg(0).equals("null")) {
                return Backend.reply("100101", "请选择分类", new JsonArray());
            }
            return Backend.ok(sample(inCategory(b, r.seg(0))));
        });
        // 每日一题：分类里按日期取一题，当天不变
        b.encoded("everyday", r -> {
            if (r.seg(0) == null || r.seg(0).equals("null")) {
                return Backend.reply("100101", "请选择分类", new JsonArray());
            }
            List<JsonObject> list = inCategory(b, r.seg(0));
            JsonArray day = new JsonArray();
            if (!list.isEmpty()) {
                day.add(list.get((int) (LocalDate.now().toEpochDay() % list.size())));
            }
            return Backend.ok(day);
        });
        // 综合测试：所有分类里随机抽题
        b.encoded("testpow", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : b.table(QUESTIONS)) {
                all.add(e.getAsJsonObject());
            }
            return Backend.ok(sample(all));
        });
        // 一题的选项（不加密），按 c_ORDER
        b.plain("testitem", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : b.table(ITEMS)) {
                if (e.getAsJsonObject().get("c_QBODYID").getAsString().equals(r.seg(0))) {
                    list.add(e.getAsJsonObject());
                }
            }
            if (list.isEmpty()) {
                return Backend.reply("100101", "没有该试题", new JsonArray());
            }
            list.sort((x, y) -> x.get("c_ORDER").getAsInt() - y.get("c_ORDER").getAsInt());
            return Backend.ok(array(list));
        });
    }

    /** 分类及其下级分类（coursetype 的树，TREEPARENTID）里的试题 */
    private static List<JsonObject> inCategory(Backend b, String treeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.table(QUESTIONS)) {
            JsonObject q = e.getAsJsonObject();
            String tree = q.get("TREEID").getAsString();
            while (tree != null && !tree.equals(treeId)) {
                JsonObject node = b.find("coursetrees", "TREEID", tree);
                tree = node == null ? null : node.get("TREEPARENTID").getAsString();
            }
            if (tree != null) {
                list.add(q);
            }
        }
        return list;
    }

    private static JsonArray sample(List<JsonObject> list) {
        List<JsonObject> copy = new ArrayList<>(list);
        Collections.shuffle(copy);
        return array(copy.subList(0, Math.min(SET_SIZE, copy.size())));
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }
}
