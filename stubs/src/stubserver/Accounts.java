/*
 * Part of the stand-in for the app's server (see StubServer): user accounts, SMS codes,
 * passwords, the member profile and ID-card photos, merchant accounts made by an admin, and the
 * car brand/series/model tree.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.Random;

public final class Accounts {
    private static final Random RANDOM = new Random();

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
        s.on("getRegValicode", f -> {
            String phone = text(f, "telephone");
            JsonObject refused = freePhone(s, phone);
            return refused != null ? refused : send(s, phone, "reg");
        });
        s.on("userReg", f -> register(s, f));
        s.on("getFindPwdValicode", f -> {
            String phone = text(f, "telephone");
            if (s.find("users", "telephone", phone) == null) {
                return StubServer.reply(1008, "该账户不存在", null);
            }
            return send(s, phone, "findPwd");
        });
        s.on("findPassword", f -> {
            String phone = text(f, "telephone");
            JsonObject user = s.find("users", "telephone", phone);
            if (user == null) {
                return StubServer.reply(1008, "该账户不存在", null);
            }
            JsonObject refused = badPassword(text(f, "pwd"), text(f, "pwd2"));
            if (refused == null) {
                refused = useCode(s, phone, "findPwd", text(f, "vilidateCode"));
            }
            if (refused != null) {
                return refused;
            }
            user.addProperty("pwd", text(f, "pwd"));
            return StubServer.reply(0, "密码已重置，请重新登录", null);
        });
        s.on("changePassword", f -> {
            JsonObject user = s.find("users", "uid", text(f, "uid"));
            if (user == null) {
                return StubServer.reply(1008, "该账户不存在", null);
            }
            if (!user.get("pwd").getAsString().equals(f.get("pwd"))) {
                return StubServer.reply(1007, "原密码错误", null);
            }
            JsonObject refused = badPassword(text(f, "newPwd"), text(f, "newPwd2"));
            if (refused != null) {
                return refused;
            }
            user.addProperty("pwd", text(f, "newPwd"));
            return StubServer.reply(0, "密码修改成功", null);
        });
        s.on("getBusinessValicode", f -> {
            String phone = text(f, "telephone");
            JsonObject refused = freePhone(s, phone);
            return refused != null ? refused : send(s, phone, "business");
        });
        s.on("createRepair", f -> createMerchant(s, f, 3));
        s.on("createDealer", f -> createMerchant(s, f, 2));
        s.on("getCarBrand", f -> StubServer.reply(0, "获取成功", children(s, 0)));
        s.on("getCarSeries", f -> {
            JsonObject brand = s.find("carBrands", "brandId", text(f, "brandId"));
            if (brand == null || level(s, brand) != 1) {
                return StubServer.reply(1, "该品牌不存在", null);
            }
            return StubServer.reply(0, "获取成功", children(s, brand.get("brandId").getAsInt()));
        });
        s.on("getCarModel", f -> {
            JsonObject series = s.find("carBrands", "brandId", text(f, "brandId"));
            if (series == null || level(s, series) != 2) {
                return StubServer.reply(1, "该车系不存在", null);
            }
            return StubServer.reply(0, "获取成功", children(s, series.get("brandId").getAsInt()));
        });
        s.on("updateUserInfo", f -> {
            JsonObject user = s.find("users", "uid", text(f, "uid"));
            if (user == null) {
                return StubServer.reply(1008, "该账户不存在", null);
            }
            int sex = StubServer.num(f, "sex", 0);
            user.addProperty("nickname", text(f, "nickname"));
            user.addProperty("realName", text(f, "realName"));
            user.addProperty("sex", sex == 1 || sex == 2 ? sex : 0);
            user.addProperty("address", text(f, "address"));
            return StubServer.reply(0, "修改成功", userRecord(user));
        });
        s.on("uploadIdCard", f -> {
            JsonObject user = s.find("users", "uid", text(f, "uid"));
            if (user == null) {
                return StubServer.reply(1008, "该账户不存在", null);
            }
            if (!isImage(text(f, "front")) || !isImage(text(f, "back"))) {
                return StubServer.reply(1014, "请上传身份证正反面照片", null);
            }
            JsonObject card = s.find("idCards", "uid", user.get("uid").getAsInt());
            if (card == null) {
                card = new JsonObject();
                card.addProperty("uid", user.get("uid").getAsInt());
                s.table("idCards").add(card);
            }
            card.addProperty("front", text(f, "front"));
            card.addProperty("back", text(f, "back"));
            return StubServer.reply(0, "上传成功，等待审核", null);
        });
    }

    /** The user as the app's user record: every field but the password. */
    static JsonObject userRecord(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("pwd");
        out.remove("locked");
        return out;
    }

    /** The newest SMS code the stand-in gateway "sent" to this phone, or null. */
    public static String lastCode(StubServer s, String telephone) {
        synchronized (s) {
            String code = null;
            for (JsonObject sms : StubServer.rows(s.table("smsCodes"))) {
                if (sms.get("telephone").getAsString().equals(telephone)) {
                    code = sms.get("code").getAsString();
                }
            }
            return code;
        }
    }

    /** A new user of role 1 when the phone is free, the passwords fit and the code is right. */
    private static JsonObject register(StubServer s, Map<String, String> f) {
        String phone = text(f, "telephone");
        JsonObject refused = freePhone(s, phone);
        if (refused == null) {
            refused = badPassword(text(f, "pwd"), text(f, "pwd2"));
        }
        if (refused == null) {
            refused = useCode(s, phone, "reg", text(f, "vilidateCode"));
        }
        if (refused != null) {
            return refused;
        }
        JsonObject user = newUser(s, phone, text(f, "pwd"), 1, "会员", 0, phone, "");
        user.addProperty("standards", text(f, "standards"));
        user.addProperty("carBrand", text(f, "brandId"));
        user.addProperty("number", text(f, "number"));
        JsonObject data = new JsonObject();
        data.addProperty("uid", user.get("uid").getAsInt());
        return StubServer.reply(0, "注册成功", data);
    }

    /** A repair shop (roles 3) or dealer (roles 2) record and the account that runs it. */
    private static JsonObject createMerchant(StubServer s, Map<String, String> f, int roles) {
        String phone = text(f, "telephone");
        String title = text(f, "title").trim();
        float price;
        try {
            price = Float.parseFloat(text(f, "price"));
        } catch (NumberFormatException e) {
            price = -1;
        }
        if (title.isEmpty() || price < 0 || !isNumber(text(f, "lng")) || !isNumber(text(f, "lat"))) {
            return StubServer.reply(1015, "商家信息不完整", null);
        }
        JsonObject refused = freePhone(s, phone);
        if (refused == null) {
            refused = badPassword(text(f, "password"), text(f, "password"));
        }
        if (refused == null) {
            refused = useCode(s, phone, "business", text(f, "vilidateCode"));
        }
        if (refused != null) {
            return refused;
        }
        String table = roles == 3 ? "repairs" : "dealers";
        String idField = roles == 3 ? "rid" : "did";
        JsonObject shop = new JsonObject();
        int id = s.nextId(table, idField);
        shop.addProperty(idField, id);
        shop.addProperty("title", title);
        shop.addProperty(roles == 3 ? "phone" : "telephone", phone);
        if (roles == 2) {
            shop.addProperty("connectPhone", phone);
        }
        shop.addProperty("address", text(f, "address"));
        shop.addProperty("lng", text(f, "lng").trim());
        shop.addProperty("lat", text(f, "lat").trim());
        shop.addProperty("areaId", "");
        shop.add("services", new JsonArray());
        shop.addProperty("standards", "");
        shop.addProperty("price", price);
        shop.addProperty("grade", 0);
        shop.addProperty("photo", "");
        shop.addProperty("smallphoto", "");
        shop.addProperty("description", "");
        if (roles == 2) {
            shop.addProperty("isShow", 1);
            shop.addProperty("threeAdress", "");
            shop.addProperty("status", 1);
            shop.addProperty("userStatusMsg", "");
        }
        s.table(table).add(shop);
        newUser(s, phone, text(f, "password"), roles, roles == 3 ? "修理点" : "经销商", id, title, text(f, "address"));
        return StubServer.reply(0, roles == 3 ? "修理点添加成功" : "经销商添加成功", null);
    }

    private static JsonObject newUser(StubServer s, String phone, String pwd, int roles, String rolesName,
            int businessId, String nickname, String address) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", s.nextId("users", "uid"));
        user.addProperty("telephone", phone);
        user.addProperty("pwd", pwd);
        user.addProperty("roles", roles);
        user.addProperty("rolesName", rolesName);
        user.addProperty("businessId", businessId);
        user.addProperty("photo", "/files/head.png");
        user.addProperty("nickname", nickname);
        user.addProperty("sex", 0);
        user.addProperty("realName", "");
        user.addProperty("address", address);
        user.addProperty("locked", 0);
        s.table("users").add(user);
        return user;
    }

    /** Null when the phone is an 11-digit number no account uses yet, else the refusal. */
    private static JsonObject freePhone(StubServer s, String phone) {
        if (!phone.matches("1\\d{10}")) {
            return StubServer.reply(1011, "手机号码不正确", null);
        }
        if (s.find("users", "telephone", phone) != null) {
            return StubServer.reply(1010, "该手机号已注册", null);
        }
        return null;
    }

    /** Null when the password has 6 to 15 characters and is typed the same twice. */
    private static JsonObject badPassword(String pwd, String pwd2) {
        if (pwd.length() < 6 || pwd.length() > 15) {
            return StubServer.reply(1012, "密码长度6-15", null);
        }
        if (!pwd.equals(pwd2)) {
            return StubServer.reply(1012, "两次输入密码不一致", null);
        }
        return null;
    }

    /** Makes a new code for the phone and purpose; the stand-in SMS gateway only logs it. */
    private static JsonObject send(StubServer s, String phone, String purpose) {
        JsonArray codes = s.table("smsCodes");
        JsonObject old = code(s, phone, purpose);
        if (old != null) {
            codes.remove(old);
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("telephone", phone);
        sms.addProperty("purpose", purpose);
        sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        codes.add(sms);
        System.out.println("SMS to " + phone + " (" + purpose + "): 验证码 " + sms.get("code").getAsString());
        return StubServer.reply(0, "验证码已发送", null);
    }

    /** Null when the code is the one sent to the phone for this purpose; it is then used up. */
    private static JsonObject useCode(StubServer s, String phone, String purpose, String code) {
        JsonObject sms = code(s, phone, purpose);
        if (sms == null || !sms.get("code").getAsString().equals(code.trim())) {
            return StubServer.reply(1013, "验证码错误", null);
        }
        s.table("smsCodes").remove(sms);
        return null;
    }

    private static JsonObject code(StubServer s, String phone, String purpose) {
        for (JsonObject sms : StubServer.rows(s.table("smsCodes"))) {
            if (sms.get("telephone").getAsString().equals(phone) && sms.get("purpose").getAsString().equals(purpose)) {
                return sms;
            }
        }
        return null;
    }

    /** The car tree's nodes under the parent (0: the brands), by id. */
    private static JsonArray children(StubServer s, int parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject node : StubServer.rows(s.table("carBrands"))) {
            if (node.get("parentId").getAsInt() == parentId) {
                out.add(node);
            }
        }
        return out;
    }

    /** 1 for a brand, 2 for a series, 3 for a model. */
    private static int level(StubServer s, JsonObject node) {
        int level = 1;
        while (node != null && node.get("parentId").getAsInt() != 0) {
            node = s.find("carBrands", "brandId", node.get("parentId").getAsInt());
            level++;
        }
        return level;
    }

    private static boolean isImage(String base64) {
        try {
            byte[] bytes = Base64.getDecoder().decode(base64);
            boolean png = bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
            boolean jpeg = bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
            return png || jpeg;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static boolean isNumber(String value) {
        try {
            Double.parseDouble(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String text(Map<String, String> f, String field) {
        String value = f.get(field);
        return value == null ? "" : value;
    }
}
