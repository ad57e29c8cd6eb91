/*
 * Part of the stand-in for the app's server (see StubServer): user accounts.
 */
package stubserver;

import com.google.gson.JsonObject;

final class Accounts {
    private Accounts() {
    }

    static void register(StubServer s) {
        s.on("userLogin", f -> {
            JsonObject user = s.find("users", "telephone", f.get("telephone"));
            if (user == null) {
                return StubServer.reply(1008, "该账户不存在", null);
            }
            if (!user.get("pwd").getAsString().equals(f.get("pwd"))) {
                return StubServer.reply(1007, "账号或密码错误", null);
            }
            if (user.get("locked").getAsInt() == 1) {
                return StubServer.reply(1009, "该账号已被锁定", null);
            }
            return StubServer.reply(0, "登录成功", userRecord(user));
        });
    }

    /** The user as the app's user record: every field but the password. */
    static JsonObject userRecord(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("pwd");
        out.remove("locked");
        return out;
    }
}
