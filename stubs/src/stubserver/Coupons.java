/*
 * Part of the stand-in for the app's server (see StubServer): coupons. A coupon {cpid, publisher
 * (the shop's businessId), publishType (1 repair shop), publishNum, description, publishTime,
 * endTime, useType (1 once, 2 repeated), status} is published by a shop; a user-coupon {ucpid, uid,
 * cpid, couponNum, takeTime, status (1 unused, 2 used)} is one taken by a user.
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

final class Coupons {
    private Coupons() {
    }

    static void register(StubServer s) {
        s.on("getCoupon", f -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : StubServer.rows(s.table("coupons"))) {
                if (same(c, "publisher", f.get("publisher")) && same(c, "publishType", f.get("type"))) {
                    out.add(coupon(s, c, true));
                }
            }
            out.sort(Comparator.comparing((JsonObject c) -> c.get("publishTime").getAsString())
                    .thenComparing(c -> c.get("cpid").getAsInt()).reversed());
            JsonArray data = new JsonArray();
            out.forEach(data::add);
            return out.isEmpty() ? StubServer.reply(1002, "暂无优惠券", data) : StubServer.reply(0, "获取成功", data);
        });
        s.on("createCoupon", f -> {
            JsonObject user = s.find("users", "uid", f.get("uid"));
            int num = StubServer.num(f, "num", 0);
            int days = StubServer.num(f, "days", 0);
            int useType = StubServer.num(f, "useType", 0);
            if (user == null || user.get("businessId").getAsInt() <= 0) {
                return StubServer.reply(1003, "只有商家可以发布优惠券", null);
            }
            if (num <= 0 || days <= 0) {
                return StubServer.reply(1002, "数量和有效期须为正整数", null);
            }
            if (useType != 1 && useType != 2) {
                return StubServer.reply(1002, "请选择使用方式", null);
            }
            Calendar now = Calendar.getInstance();
            JsonObject c = new JsonObject();
            c.addProperty("cpid", s.nextId("coupons", "cpid"));
            c.addProperty("publisher", user.get("businessId").getAsInt());
            c.addProperty("publishType", StubServer.num(f, "type", 1));
            c.addProperty("publishNum", num);
            c.addProperty("description", f.get("description") == null ? "" : f.get("description"));
            c.addProperty("publishTime", StubServer.time(now));
            now.add(Calendar.DAY_OF_MONTH, days);
            c.addProperty("endTime", StubServer.time(now));
            c.addProperty("useType", useType);
            c.addProperty("status", 1);
            s.table("coupons").add(c);
            return StubServer.reply(0, "发布成功", coupon(s, c, true));
        });
        s.on("takeCoupon", f -> {
            JsonObject c = s.find("coupons", "cpid", f.get("cpid"));
            JsonObject user = s.find("users", "uid", f.get("uid"));
            if (c == null) {
                return StubServer.reply(1002, "优惠券不存在", null);
            }
            if (user == null) {
                return StubServer.reply(1003, "请先登录", null);
            }
            if (taken(s, c) >= c.get("publishNum").getAsInt()) {
                return StubServer.reply(1004, "优惠券已领完", null);
            }
            int ucpid = s.nextId("userCoupons", "ucpid");
            JsonObject uc = new JsonObject();
            uc.addProperty("ucpid", ucpid);
            uc.addProperty("uid", user.get("uid").getAsInt());
            uc.addProperty("cpid", c.get("cpid").getAsInt());
            uc.addProperty("couponNum", String.format(Locale.ROOT, "1%03d%04d", c.get("cpid").getAsInt() % 1000, ucpid % 10000));
            uc.addProperty("takeTime", StubServer.time(Calendar.getInstance()));
            uc.addProperty("status", 1);
            s.table("userCoupons").add(uc);
            return StubServer.reply(0, "领取成功", userCoupon(s, uc));
        });
        s.on("myCoupons", f -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject uc : newestTaken(s)) {
                if (same(uc, "uid", f.get("uid"))) {
                    mine.add(userCoupon(s, uc));
                }
            }
            return StubServer.reply(0, "获取成功", StubServer.page(mine, f));
        });
        s.on("couponInfo", f -> {
            JsonObject c = s.find("coupons", "cpid", f.get("cpid"));
            return c == null ? StubServer.reply(1002, "优惠券不存在", null) : StubServer.reply(0, "获取成功", coupon(s, c, true));
        });
        s.on("findCoupon", f -> {
            JsonObject user = s.find("users", "telephone", f.get("telephone"));
            for (JsonObject uc : StubServer.rows(s.table("userCoupons"))) {
                if (user != null && same(uc, "uid", user.get("uid").getAsString()) && same(uc, "couponNum", f.get("couponNum"))) {
                    return StubServer.reply(0, "查询成功", userCoupon(s, uc));
                }
            }
            return StubServer.reply(1002, "未找到该优惠券", null);
        });
        s.on("useCoupon", f -> {
            JsonObject uc = s.find("userCoupons", "ucpid", f.get("ucpid"));
            if (uc == null) {
                return StubServer.reply(1002, "未找到该优惠券", null);
            }
            JsonObject c = s.find("coupons", "cpid", uc.get("cpid").getAsString());
            if (uc.get("status").getAsInt() == 2 && (c == null || c.get("useType").getAsInt() == 1)) {
                return StubServer.reply(1005, "该优惠券已使用", null);
            }
            uc.addProperty("status", 2);
            return StubServer.reply(0, "使用成功", userCoupon(s, uc));
        });
        s.on("delCoupon", f -> {
            JsonObject c = s.find("coupons", "cpid", f.get("cpid"));
            if (c == null) {
                return StubServer.reply(1002, "优惠券不存在", null);
            }
            s.table("coupons").remove(c);
            for (JsonObject uc : StubServer.rows(s.table("userCoupons"))) {
                if (uc.get("cpid").getAsInt() == c.get("cpid").getAsInt()) {
                    s.table("userCoupons").remove(uc);
                }
            }
            return StubServer.reply(0, "取消成功", null);
        });
        s.on("getUserCoupon", f -> {
            List<JsonObject> takers = new ArrayList<>();
            for (JsonObject uc : newestTaken(s)) {
                if (same(uc, "cpid", f.get("cpid")) && same(uc, "status", f.get("status"))) {
                    takers.add(userCoupon(s, uc));
                }
            }
            // backmsg is the number of takers in this status, which the screen shows as the count.
            return StubServer.reply(0, String.valueOf(takers.size()), StubServer.page(takers, f));
        });
    }

    /** The coupon as the app reads it: the stored fields plus the computed ones. */
    private static JsonObject coupon(StubServer s, JsonObject c, boolean withBusiness) {
        JsonObject out = c.deepCopy();
        int type = c.get("publishType").getAsInt();
        String title = businessTitle(s, type, c.get("publisher").getAsInt());
        out.addProperty("haveNum", taken(s, c));
        out.addProperty("publishTimeStr", day(c.get("publishTime").getAsString()));
        out.addProperty("endTimeStr", day(c.get("endTime").getAsString()));
        out.addProperty("statusStr", c.get("status").getAsInt() == 1 ? "有效" : "已失效");
        out.addProperty("publishername", title);
        out.addProperty("typename", type == 1 ? "修理店" : type == 2 ? "经销商" : "");
        out.addProperty("usetypename", c.get("useType").getAsInt() == 1 ? "唯一使用" : "重复使用");
        // isUsed: 1 once any taker has used the coupon, else 0.
        int used = 0;
        for (JsonObject uc : StubServer.rows(s.table("userCoupons"))) {
            if (uc.get("cpid").getAsInt() == c.get("cpid").getAsInt() && uc.get("status").getAsInt() == 2) {
                used = 1;
            }
        }
        out.addProperty("isUsed", used);
        if (withBusiness) {
            JsonObject business = new JsonObject();
            business.addProperty("title", title);
            out.add("businessInfo", business);
        }
        return out;
    }

    /** The user-coupon as the app reads it, with its coupon and the taker's telephone. */
    private static JsonObject userCoupon(StubServer s, JsonObject uc) {
        JsonObject out = uc.deepCopy();
        out.addProperty("takeTimeStr", day(uc.get("takeTime").getAsString()));
        out.addProperty("statusStr", uc.get("status").getAsInt() == 2 ? "已使用" : "未使用");
        JsonObject c = s.find("coupons", "cpid", uc.get("cpid").getAsString());
        if (c != null) {
            out.add("coupon", coupon(s, c, false));
        }
        JsonObject user = s.find("users", "uid", uc.get("uid").getAsString());
        if (user != null) {
            JsonObject u = new JsonObject();
            u.addProperty("uid", user.get("uid").getAsInt());
            u.addProperty("telephone", user.get("telephone").getAsString());
            u.addProperty("nickname", user.get("nickname").getAsString());
            out.add("user", u);
        }
        return out;
    }

    /** How many of the coupon have been taken. */
    private static int taken(StubServer s, JsonObject c) {
        int n = 0;
        for (JsonElement e : s.table("userCoupons")) {
            if (e.getAsJsonObject().get("cpid").getAsInt() == c.get("cpid").getAsInt()) {
                n++;
            }
        }
        return n;
    }

    /** The user-coupons, latest taken first. */
    private static List<JsonObject> newestTaken(StubServer s) {
        List<JsonObject> all = StubServer.rows(s.table("userCoupons"));
        all.sort(Comparator.comparing((JsonObject uc) -> uc.get("takeTime").getAsString())
                .thenComparing(uc -> uc.get("ucpid").getAsInt()).reversed());
        return all;
    }

    /** The shop's name: a repair shop (type 1) from `repairs`, a dealer (type 2) from `dealers`. */
    private static String businessTitle(StubServer s, int type, int id) {
        JsonObject b = type == 1 ? s.find("repairs", "rid", id) : type == 2 ? s.find("dealers", "did", id) : null;
        return b == null || !b.has("title") ? "" : b.get("title").getAsString();
    }

    private static boolean same(JsonObject o, String field, String value) {
        return value != null && o.has(field) && o.get(field).getAsString().equals(value.trim());
    }

    private static String day(String time) {
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }
}
