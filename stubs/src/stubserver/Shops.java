/*
 * Part of the stand-in for the app's server (see StubServer): repair shops (also the car-wash and
 * maintenance lists, which are repair shops offering that service), the area tree, the distance
 * and service options, and user comments with the grades they give.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Shops {
    private Shops() {
    }

    static void register(StubServer s) {
        s.on("repairsList", f -> StubServer.reply(0, "获取成功", StubServer.page(repairs(s, f), f)));
        s.on("searchRepair", f -> StubServer.reply(0, "获取成功", StubServer.page(search(s, f), f)));
        s.on("getDistance", f -> {
            List<JsonObject> rows = StubServer.rows(s.table("distances"));
            rows.sort(Comparator.comparingInt(o -> o.get("distance").getAsInt()));
            return StubServer.reply(0, "获取成功", array(rows));
        });
        s.on("getFirstArea", f -> StubServer.reply(0, "获取成功", children(s, "0")));
        s.on("getChildArea", f -> StubServer.reply(0, "获取成功", children(s, f.get("areaId"))));
        s.on("getRepairService", f -> StubServer.reply(0, "获取成功", s.table("repairServices")));
        s.on("repairInfo", f -> {
            JsonObject shop = s.find("repairs", "rid", f.get("rid"));
            if (shop == null) {
                return StubServer.reply(1, "该修理店不存在", null);
            }
            return StubServer.reply(0, "获取成功", withDistance(shop, f));
        });
        s.on("userComment", f -> comment(s, f));
    }

    /** The shops that pass every filter of the form, nearest first. */
    private static List<JsonObject> repairs(StubServer s, Map<String, String> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject shop : StubServer.rows(s.table("repairs"))) {
            if (passes(s, shop, f)) {
                out.add(withDistance(shop, f));
            }
        }
        return nearestFirst(out, f, "rid");
    }

    /**
     * Whether a shop, dealer or life-service place passes the form's filters: within range km,
     * under the area, offering the service, and of the posted standards when both name one.
     */
    static boolean passes(StubServer s, JsonObject record, Map<String, String> f) {
        double range = number(f.get("range"));
        if (range > 0 && !(km(record, f) <= range)) {
            return false;
        }
        String areaId = text(f.get("areaId"));
        if (!areaId.isEmpty() && !"0".equals(areaId) && !inArea(s, field(record, "areaId"), areaId)) {
            return false;
        }
        String service = text(f.get("service"));
        if (!service.isEmpty() && !offers(record, service)) {
            return false;
        }
        String standards = text(f.get("standards"));
        String own = field(record, "standards");
        return standards.isEmpty() || own.isEmpty() || own.equals(standards);
    }

    /** The shops whose title contains the searched text, nearest first. */
    private static List<JsonObject> search(StubServer s, Map<String, String> f) {
        String title = text(f.get("title")).trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject shop : StubServer.rows(s.table("repairs"))) {
            if (field(shop, "title").contains(title)) {
                out.add(withDistance(shop, f));
            }
        }
        return nearestFirst(out, f, "rid");
    }

    /** Sorts by distance from the posted place; records without a place come last; ties by id. */
    static List<JsonObject> nearestFirst(List<JsonObject> rows, Map<String, String> f, String idField) {
        rows.sort(Comparator.comparingDouble((JsonObject o) -> {
            double km = km(o, f);
            return Double.isNaN(km) ? Double.MAX_VALUE : km;
        }).thenComparingDouble(o -> number(field(o, idField))));
        return rows;
    }

    /** A copy of the record with its distance from the posted lng/lat, as text ("" when unknown). */
    static JsonObject withDistance(JsonObject shop, Map<String, String> f) {
        JsonObject row = shop.deepCopy();
        double km = km(shop, f);
        row.addProperty("distance", Double.isNaN(km) ? "" : String.format(Locale.ROOT, "%.1fkm", km));
        return row;
    }

    /** Great-circle distance in km between the posted place and the record's lng/lat, or NaN. */
    private static double km(JsonObject record, Map<String, String> f) {
        double lng1 = number(f.get("lng")), lat1 = number(f.get("lat"));
        double lng2 = number(field(record, "lng")), lat2 = number(field(record, "lat"));
        if (Double.isNaN(lng1) || Double.isNaN(lat1) || Double.isNaN(lng2) || Double.isNaN(lat2)) {
            return Double.NaN;
        }
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Whether the area is the chosen one or lies under it in the area tree. */
    private static boolean inArea(StubServer s, String areaId, String chosen) {
        for (int depth = 0; !areaId.isEmpty() && !"0".equals(areaId) && depth < 10; depth++) {
            if (areaId.equals(chosen)) {
                return true;
            }
            JsonObject area = s.find("areas", "areaId", areaId);
            if (area == null) {
                return false;
            }
            areaId = field(area, "parentId");
        }
        return false;
    }

    /** Whether the record's services list holds the service. */
    private static boolean offers(JsonObject shop, String service) {
        if (shop.has("services") && shop.get("services").isJsonArray()) {
            for (JsonElement e : shop.getAsJsonArray("services")) {
                if (service.equals(e.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The areas whose parent is the given one, as {areaId, title}. */
    private static JsonArray children(StubServer s, String parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject area : StubServer.rows(s.table("areas"))) {
            if (field(area, "parentId").equals(text(parentId))) {
                JsonObject o = new JsonObject();
                o.addProperty("areaId", field(area, "areaId"));
                o.addProperty("title", field(area, "title"));
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Stores a comment (type 1 news, 2 dealer, 3 repair shop). For dealers and repair shops the
     * business's grade becomes the average grade of its comments of that type.
     */
    private static JsonObject comment(StubServer s, Map<String, String> f) {
        JsonObject user = s.find("users", "uid", text(f.get("uid")));
        if (user == null) {
            return StubServer.reply(1, "请先登录", null);
        }
        String type = text(f.get("type"));
        String businessId = text(f.get("businessId"));
        String table = "3".equals(type) ? "repairs" : "2".equals(type) ? "dealers" : null;
        String idField = "3".equals(type) ? "rid" : "did";
        JsonObject business = table == null ? null : s.find(table, idField, businessId);
        if (table != null && business == null) {
            return StubServer.reply(1, "该商家不存在", null);
        }
        if (!"1".equals(type) && table == null) {
            return StubServer.reply(1, "评论类型有误", null);
        }
        String now = StubServer.time(Calendar.getInstance());
        JsonObject c = new JsonObject();
        c.addProperty("cmid", s.nextId("comments", "cmid"));
        c.addProperty("uid", user.get("uid").getAsInt());
        c.addProperty("businessId", StubServer.num(f, "businessId", 0));
        c.addProperty("type", Integer.parseInt(type));
        c.addProperty("contents", text(f.get("contents")));
        c.addProperty("grade", StubServer.num(f, "grade", 0));
        c.addProperty("createTime", now);
        c.addProperty("createTimeStr", now);
        s.table("comments").add(c);
        if (business != null) {
            List<JsonObject> all = commentsOf(s, businessId, type);
            double sum = 0;
            for (JsonObject o : all) {
                sum += o.get("grade").getAsDouble();
            }
            business.addProperty("grade", Math.round(sum / all.size() * 10) / 10.0f);
        }
        return StubServer.reply(0, "评论成功", null);
    }

    /** The comments on this business of this type (1 news, 2 dealer, 3 repair shop). */
    static List<JsonObject> commentsOf(StubServer s, String businessId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : StubServer.rows(s.table("comments"))) {
            if (field(c, "businessId").equals(businessId) && field(c, "type").equals(type)) {
                out.add(c);
            }
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** The record's field as text; "" when it is missing, null, a list or an object. */
    static String field(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsString() : "";
    }

    static String text(String value) {
        return value == null ? "" : value;
    }

    static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }
}
