/*
 * Part of the stand-in for the app's server (see StubServer): car dealers, life-service places,
 * news with their comments, and sign-ups for the news items that are activities.
 */
package stubserver;

import static stubserver.Shops.commentsOf;
import static stubserver.Shops.field;
import static stubserver.Shops.nearestFirst;
import static stubserver.Shops.number;
import static stubserver.Shops.passes;
import static stubserver.Shops.text;
import static stubserver.Shops.withDistance;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DealersLifeNews {
    private DealersLifeNews() {
    }

    static void register(StubServer s) {
        s.on("dealersList", f -> StubServer.reply(0, "获取成功", StubServer.page(dealers(s, f), f)));
        s.on("searchDealer", f -> {
            String title = text(f.get("title")).trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : StubServer.rows(s.table("dealers"))) {
                if (field(d, "title").contains(title)) {
                    out.add(d.deepCopy());
                }
            }
            return StubServer.reply(0, "获取成功", StubServer.page(nearestFirst(out, f, "did"), f));
        });
        s.on("getDealerService", f -> StubServer.reply(0, "获取成功", s.table("dealerServices").deepCopy()));
        s.on("dealerInfo", f -> {
            JsonObject d = s.find("dealers", "did", text(f.get("did")));
            return d == null ? StubServer.reply(1, "该经销商不存在", null) : StubServer.reply(0, "获取成功", d.deepCopy());
        });

        s.on("lifeServiceList", f -> StubServer.reply(0, "获取成功", StubServer.page(places(s, f), f)));
        s.on("lifeServiceInfo", f -> {
            JsonObject place = s.find("lifeServices", "lid", text(f.get("lid")));
            return place == null ? StubServer.reply(1, "该服务不存在", null) : StubServer.reply(0, "获取成功", place.deepCopy());
        });
        s.on("createLifeService", f -> {
            String title = text(f.get("title")).trim();
            if (title.isEmpty()) {
                return StubServer.reply(1, "请填写名称", null);
            }
            JsonObject place = new JsonObject();
            place.addProperty("lid", s.nextId("lifeServices", "lid"));
            place.addProperty("title", title);
            place.addProperty("photo", "");
            place.addProperty("telephone", text(f.get("telephone")).trim());
            place.addProperty("address", text(f.get("address")).trim());
            place.addProperty("lng", text(f.get("lng")));
            place.addProperty("lat", text(f.get("lat")));
            place.addProperty("description", "");
            s.table("lifeServices").add(place);
            return StubServer.reply(0, "录入成功", null);
        });

        s.on("newsList", f -> StubServer.reply(0, "获取成功", StubServer.page(news(s, f), f)));
        s.on("newsInfo", f -> {
            JsonObject n = s.find("news", "nid", text(f.get("nid")));
            return n == null ? StubServer.reply(1, "该信息不存在", null) : StubServer.reply(0, "获取成功", n.deepCopy());
        });
        s.on("commentsList", f -> StubServer.reply(0, "获取成功", comments(s, f)));

        // Each activity names the action that signs a user up for it; the form carries only uid.
        Set<String> signUpActions = new LinkedHashSet<>();
        for (JsonObject n : StubServer.rows(s.table("news"))) {
            if (number(field(n, "isActivity")) == 1 && !field(n, "interfaceName").isEmpty()) {
                signUpActions.add(field(n, "interfaceName"));
            }
        }
        for (String action : signUpActions) {
            s.on(action, f -> signUp(s, action, f));
        }
    }

    /** The dealers that pass every filter of the form, nearest first. */
    private static List<JsonObject> dealers(StubServer s, Map<String, String> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : StubServer.rows(s.table("dealers"))) {
            if (passes(s, d, f)) {
                out.add(d.deepCopy());
            }
        }
        return nearestFirst(out, f, "did");
    }

    /** Life-service places with their distance from the posted place as text, nearest first. */
    private static List<JsonObject> places(StubServer s, Map<String, String> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject place : StubServer.rows(s.table("lifeServices"))) {
            if (passes(s, place, f)) {
                out.add(withDistance(place, f));
            }
        }
        return nearestFirst(out, f, "lid");
    }

    /** News whose title contains the key, newest first, as list rows. */
    private static List<JsonObject> news(StubServer s, Map<String, String> f) {
        String key = text(f.get("key")).trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : StubServer.rows(s.table("news"))) {
            if (field(n, "title").contains(key)) {
                found.add(n);
            }
        }
        found.sort(newestFirst("nid"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : found) {
            JsonObject row = new JsonObject();
            row.addProperty("nid", n.get("nid").getAsInt());
            row.addProperty("title", field(n, "title"));
            row.addProperty("createTimeStr", field(n, "createTimeStr"));
            row.addProperty("photo", field(n, "photo"));
            out.add(row);
        }
        return out;
    }

    /**
     * One page of the comments of a business of the given type, newest first, each with its
     * writer's name and photo; the text goes out URL-encoded.
     */
    private static JsonArray comments(StubServer s, Map<String, String> f) {
        List<JsonObject> rows = commentsOf(s, text(f.get("businessId")), text(f.get("type")));
        rows.sort(newestFirst("cmid"));
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.page(rows, f)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject user = s.find("users", "uid", field(c, "uid"));
            JsonObject row = new JsonObject();
            row.addProperty("cmid", c.get("cmid").getAsInt());
            row.addProperty("uid", field(c, "uid"));
            row.addProperty("username", user == null ? "" : displayName(user));
            row.addProperty("photo", user == null ? "" : field(user, "photo"));
            row.addProperty("contents", URLEncoder.encode(field(c, "contents"), StandardCharsets.UTF_8));
            String time = field(c, "createTimeStr");
            row.addProperty("createTimeStr", time.isEmpty() ? field(c, "createTime") : time);
            row.addProperty("grade", field(c, "grade"));
            out.add(row);
        }
        return out;
    }

    /** Records the user's sign-up for the activity that names this action. */
    private static JsonObject signUp(StubServer s, String action, Map<String, String> f) {
        JsonObject activity = null;
        for (JsonObject n : StubServer.rows(s.table("news"))) {
            if (action.equals(field(n, "interfaceName")) && number(field(n, "isActivity")) == 1
                    && (activity == null || newestFirst("nid").compare(n, activity) < 0)) {
                activity = n;
            }
        }
        if (activity == null) {
            return StubServer.reply(1, "该活动已结束", null);
        }
        JsonObject user = s.find("users", "uid", text(f.get("uid")));
        if (user == null) {
            return StubServer.reply(1, "请先登录", null);
        }
        String nid = field(activity, "nid");
        for (JsonObject o : StubServer.rows(s.table("signups"))) {
            if (field(o, "uid").equals(field(user, "uid")) && field(o, "nid").equals(nid)) {
                return StubServer.reply(2, "您已报名该活动，请勿重复报名", null);
            }
        }
        JsonObject signup = new JsonObject();
        signup.addProperty("suid", s.nextId("signups", "suid"));
        signup.addProperty("uid", user.get("uid").getAsInt());
        signup.addProperty("nid", activity.get("nid").getAsInt());
        signup.addProperty("createTime", StubServer.time(Calendar.getInstance()));
        s.table("signups").add(signup);
        return StubServer.reply(0, "报名成功，请完成身份验证", null);
    }

    private static String displayName(JsonObject user) {
        String nickname = field(user, "nickname");
        return nickname.isEmpty() ? field(user, "telephone") : nickname;
    }

    /** Latest createTime first ("yyyy-MM-dd HH:mm:ss" sorts as text), then the higher id. */
    private static Comparator<JsonObject> newestFirst(String idField) {
        return Comparator.comparing((JsonObject o) -> field(o, "createTime")).reversed()
                .thenComparing(Comparator.comparingDouble((JsonObject o) -> number(field(o, idField))).reversed());
    }
}
