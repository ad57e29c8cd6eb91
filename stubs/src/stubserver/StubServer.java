/*
 * Stand-in for the app's HTTP server, which can't be had. It answers POST /ApiInfo/Index with the
 * form field `action` in the JSON shapes of com.velrovio.moudle ({"code":0,"backmsg":..,"data":..}),
 * and GET serves the files under stubs/ that photo and description paths name. Records live in
 * memory, loaded from stubs/seed.json; every answer is computed from them.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    /** One server action: takes the posted form, returns the whole JSON reply. */
    public interface Action {
        JsonObject run(Map<String, String> form);
    }

    private final HttpServer http;
    private final File root;
    private final Map<String, Action> actions = new HashMap<>();
    private JsonObject db;
    /** Actions that fail until the next reset, with the status they answer: 0 drops the connection. */
    private final Map<String, Integer> failing = new HashMap<>();

    public StubServer(int port, File root) throws IOException {
        this.root = root;
        reset();
        on("getStartImage", f -> reply(0, "获取成功", newestFirst(table("startImages"))));
        on("getNewGuidePages", this::guidePages);
        Accounts.register(this);
        DealersLifeNews.register(this);
        Coupons.register(this);
        Shops.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on loopback; port 0 picks a free one. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port, new File(System.getProperty("stubs.dir", "stubs")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + server.url() + "/ApiInfo/Index");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Drops every change and reloads the seed. */
    public synchronized void reset() {
        failing.clear();
        try {
            db = JsonParser.parseString(new String(Files.readAllBytes(new File(root, "seed.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Until the next reset the action fails, as on a broken network: dropped, the connection
     * closes with no reply; else the server answers 500 with no body.
     */
    public synchronized void fail(String action, boolean drop) {
        failing.put(action, drop ? 0 : 500);
    }

    /** Until the next reset the action answers 200 with an empty body, a reply that parses to nothing. */
    public synchronized void blank(String action) {
        failing.put(action, 200);
    }

    public void on(String action, Action a) {
        actions.put(action, a);
    }

    /** The records of one table; changes to it are kept. */
    public synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first record of the table whose field equals the value, compared as text, or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** One more than the highest value of the numeric id field in the table. */
    public synchronized int nextId(String table, String field) {
        int max = 0;
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field)) {
                max = Math.max(max, o.get(field).getAsInt());
            }
        }
        return max + 1;
    }

    public static JsonObject reply(int code, String backmsg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("backmsg", backmsg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** The integer form field, or the default when it is missing or not a number. */
    public static int num(Map<String, String> form, String field, int def) {
        try {
            return Integer.parseInt(form.get(field).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The time as the app shows it, "yyyy-MM-dd HH:mm:ss". */
    static String time(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(c.getTime());
    }

    /** Records pageindex (from 1) of pagecount records each. */
    public static JsonArray page(List<JsonObject> rows, Map<String, String> form) {
        int size = Math.max(1, num(form, "pagecount", 10));
        int from = (Math.max(1, num(form, "pageindex", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    public static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonArray newestFirst(JsonArray images) {
        List<JsonObject> rows = rows(images);
        rows.sort((a, b) -> b.get("versionCode").getAsInt() - a.get("versionCode").getAsInt());
        return new Gson().toJsonTree(rows).getAsJsonArray();
    }

    /** The pages of the newest guide version, in rank order. */
    private JsonObject guidePages(Map<String, String> form) {
        List<JsonObject> pages = rows(table("guidePages"));
        int newest = 0;
        for (JsonObject p : pages) {
            newest = Math.max(newest, p.get("versionCode").getAsInt());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : pages) {
            if (p.get("versionCode").getAsInt() == newest) {
                out.add(p);
            }
        }
        out.sort((a, b) -> a.get("ranks").getAsInt() - b.get("ranks").getAsInt());
        return reply(0, "获取成功", new Gson().toJsonTree(out));
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if ("POST".equals(ex.getRequestMethod())) {
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Action action = actions.get(form.get("action"));
            JsonObject out;
            synchronized (this) {
                Integer failure = failing.get(form.get("action"));
                if (failure != null) {
                    if (failure != 0) {
                        ex.sendResponseHeaders(failure, -1);
                    }
                    ex.close();
                    return;
                }
                out = action == null ? reply(1001, "未知接口：" + form.get("action"), null) : action.run(form);
            }
            body = out.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(root, ex.getRequestURI().getPath()).getCanonicalFile();
            if (file.isFile() && file.toPath().startsWith(root.getCanonicalFile().toPath())) {
                body = Files.readAllBytes(file.toPath());
                type = file.getName().endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
            } else {
                status = 404;
                body = new byte[0];
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
