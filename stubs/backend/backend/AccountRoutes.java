/*
 * Registers account routes on the given `Backend`: `b.plain` or `b.encoded` with a request lambda
 * that reads or changes the Backend's JSON tables. Each route except the update file answers
 * through `Backend.reply` or `Backend.ok`; the update route returns an XML string.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
        // 注册：新用户待审核，初始密码取数据里的defaultPassword
        b.plain("user", r -> {
            if (b.find("users", "USERNAME", r.params.get("USERNAME")) != null) {
                return Backend.reply("10001", "用户已存在", null);
            }
            if (b.find("users", "MOBILE", r.params.get("MOBILE")) != null) {
                return Backend.reply("10008", "手机号码已被注册过", null);
            }
            JsonObject org = b.find("orgs", "ORGID", r.params.get("orgid"));
            if (org == null || !org.get("HASADMIN").getAsBoolean()) {
                return Backend.reply("10002", "组织机构未设置管理员", null);
            }
            JsonObject user = new JsonObject();
            user.addProperty("USERID", b.nextId("users", "USERID"));
            for (String key : new String[]{"USERNAME", "REALNAME", "GENDER", "MOBILE", "EMAIL", "DATEOFBIRTH", "EDUCATION"}) {
                user.addProperty(key, r.params.get(key));
            }
            user.addProperty("ORGID", org.get("ORGID").getAsLong());
            user.addProperty("POSTOID", r.params.get("postid"));
            user.addProperty("DOMAINID", org.get("DOMAINID").getAsLong());
            user.addProperty("PASSWORD", b.db.get("defaultPassword").getAsString());
            user.addProperty("CREATOR", r.params.get("USERNAME"));
            user.addProperty("BYNAME", r.params.get("REALNAME"));
            user.addProperty("PHOTOPATH", "");
            user.addProperty("STATUS", "0");
            b.table("users").add(user);
            return Backend.ok("success");
        });
        // 找回密码：用户名和邮箱对得上才把密码发到邮箱（邮件只记在日志里）
        b.plain("forget", r -> {
            JsonObject user = b.find("users", "USERNAME", String.valueOf(r.params.get("USERNAME")));
            if (user == null || !user.get("EMAIL").getAsString().equalsIgnoreCase(String.valueOf(r.params.get("EMAIL")))) {
                return Backend.reply("100101", "账号或邮箱不正确", null);
            }
            System.out.println("password of " + user.get("USERNAME").getAsString() + " mailed to " + user.get("EMAIL").getAsString());
            return Backend.ok("success");
        });
        b.encoded("linkqq", r -> Backend.ok(b.table("contacts")));
        // 下级组织
        b.encoded("org", r -> {
            JsonArray children = new JsonArray();
            for (JsonElement e : b.table("orgs")) {
                if (e.getAsJsonObject().get("ORGPARENTID").getAsString().equals(r.params.get("pid"))) {
                    children.add(e);
                }
            }
            return children.size() == 0 ? Backend.reply("100101", "没有查询到下属组织", new JsonArray()) : Backend.ok(children);
        });
        b.encoded("post", r -> Backend.ok(b.table("posts")));
        // 修改个人资料：手机号码、邮箱，或上传的照片（存下并提供下载，以后登录返回它的地址）
        b.plain("change", r -> {
            JsonObject user = b.find("users", "USERID", String.valueOf(r.params.get("USERID")));
            if (user == null) {
                return Backend.reply("100101", "用户不存在", null);
            }
            if (r.files.containsKey("photo")) {
                String path = "/photo/" + r.params.get("USERID") + "_" + System.currentTimeMillis() + ".jpg";
                b.file(path, r.files.get("photo"));
                user.addProperty("PHOTOPATH", b.url(path.substring(1)));
            }
            if (r.param("MOBILE") != null) {
                user.addProperty("MOBILE", r.param("MOBILE"));
            }
            if (r.param("EMAIL") != null) {
                user.addProperty("EMAIL", r.param("EMAIL"));
            }
            return Backend.ok("success");
        });
        // 意见反馈
        b.plain("fankui", r -> {
            JsonObject message = new JsonObject();
            message.addProperty("ID", b.nextId("feedback", "ID"));
            for (String k : new String[]{"CREATOR", "CREATORID", "DOMAINID", "c_MESSAGECONTENT"}) {
                message.addProperty(k, r.params.get(k));
            }
            b.table("feedback").add(message);
            return Backend.ok("success");
        });
        // 版本更新文件（BaseUrl.update 的路径 app/android/olversion.xml）：数据里的最新版本号，安装包地址按本服务的地址给出
        b.plain("app", r -> {
            JsonObject v = b.db.getAsJsonObject("appversion");
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n    <version>" + v.get("version").getAsString()
                    + "</version>\n    <url>" + b.url(v.get("url").getAsString()) + "</url>\n</info>\n";
        });
    }
}
