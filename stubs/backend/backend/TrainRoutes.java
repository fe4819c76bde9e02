package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/** Routes of the backend replacement: training classes (issue 12). */
class TrainRoutes {

    static void register(Backend b) {
        // 我的培训班：myclass/{userid}/{page}/{pageSize}，学员名单里有这个用户的班
        b.encoded("myclass", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : b.table("trainclasses")) {
                for (JsonElement u : e.getAsJsonObject().getAsJsonArray("USERIDS")) {
                    if (u.getAsString().equals(r.seg(0))) {
                        mine.add(e);
                    }
                }
            }
            return Backend.ok(Backend.page(mine, Integer.parseInt(r.seg(1)), Integer.parseInt(r.seg(2))));
        });
    }
}
