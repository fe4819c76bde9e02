package backend;

import com.google.gson.JsonObject;

/** Routes of the backend replacement: log in, register, reset a password, contacts, profile, feedback. */
class AccountRoutes {

    static void register(Backend b) {
        b.plain("login", r -> {
            JsonObject user = b.find("users", "USERNAME", String.valueOf(r.params.get("username")));
            if (user == null || !user.get("PASSWORD").getAsString().equals(r.params.get("userpwd"))) {
                return Backend.reply("100101", "用户名或密码错误", null);
            }
            if (!"1".equals(user.get("STATUS").getAsString())) {
                return Backend.reply("10007", "账号正在审核中", null);
            }
            return Backend.ok(user);
        });
    }
}
