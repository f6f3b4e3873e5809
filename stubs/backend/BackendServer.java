// Stand-in for the app's backend: a small server on the JDK's HTTP server with Gson. Serves the
// config files under /config/ (global.json, index.json; also at /) and every ApiService path under
// /, from seed.json, in the envelope ObjBean/APIBean read; keeps what requests change in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Port from -Dlixin.backend.port (8765), seed from -Dlixin.backend.seed (stubs/backend/seed.json).
 * main starts it and prints the URL; start/stop run it inside tests. SMS codes it issues are
 * printed. Errors are {"code": non-zero, "msg"}; 1005 = not logged in.
 */
public class BackendServer {
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Gson gson = new GsonBuilder().serializeNulls().create();

    static HttpServer server;
    static ExecutorService executor;
    static String base;
    static JsonObject seed;
    static Map<String, JsonObject> members;
    static Map<String, String> tokens;
    static Map<String, String> smsCodes;
    static Set<String> marks;
    static List<JsonObject> orders;
    static List<JsonObject> notes;
    static Map<String, byte[]> files;
    static String session;
    static int seq;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(System.getProperty("lixin.backend.port", "8765")));
        System.out.println("Backend at " + base + " (config " + base + "config/)");
    }

    public static synchronized void start(int port) throws IOException {
        base = "http://127.0.0.1:" + port + "/";
        String text = new String(Files.readAllBytes(new File(System.getProperty("lixin.backend.seed", "stubs/backend/seed.json")).toPath()), UTF8);
        seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        members = new LinkedHashMap<>();
        tokens = new HashMap<>();
        smsCodes = new HashMap<>();
        marks = new HashSet<>();
        orders = new ArrayList<>();
        notes = new ArrayList<>();
        files = new HashMap<>();
        session = null;
        seq = 10000;
        if (!seed.has("comments")) seed.add("comments", new JsonArray());
        for (JsonElement e : seed.getAsJsonArray("members")) newMember(e.getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
    }

    static class ApiError extends RuntimeException {
        int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Req {
        String path;
        Map<String, String> p = new HashMap<>();
        JsonObject m;
        List<String[]> parts = new ArrayList<>();
        Map<String, byte[]> data = new HashMap<>();
        String token;
    }

    // ---- HTTP ----

    static void serve(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] out;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        if (path.startsWith("files/") && "GET".equals(ex.getRequestMethod())) {
            out = file(path.substring(6));
            type = path.matches(".*\\.(png|jpg|jpeg|gif)$") ? "image/png" : "application/octet-stream";
            if (out == null) {
                out = new byte[0];
                status = 404;
            }
        } else {
            Req r = new Req();
            r.path = path.startsWith("config/") ? path.substring(7) : path;
            r.token = ex.getRequestHeaders().getFirst("token");
            if (r.token == null) r.token = ex.getRequestHeaders().getFirst("Authorization");
            parseQuery(ex.getRequestURI().getRawQuery(), r.p);
            parseBody(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
            out = answer(r).getBytes(UTF8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    static synchronized String answer(Req r) {
        try {
            if (r.path.equals("global.json")) return seed.get("global").toString();
            if (r.path.equals("index.json")) return seed.get("index").toString();
            r.m = current(r);
            JsonObject env = new JsonObject();
            env.addProperty("code", 0);
            env.addProperty("msg", "ok");
            env.add("data", handle(r));
            return env.toString();
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return error(500, "服务器错误: " + e);
        }
    }

    static String error(int code, String msg) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        return env.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    static void parseQuery(String q, Map<String, String> p) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            try {
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                p.put(kv.substring(0, i), kv.substring(i + 1));
            }
        }
    }

    static void parseBody(byte[] body, String type, Req r) {
        if (body.length == 0) return;
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            return;
        }
        String text = new String(body, UTF8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                r.p.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            parseQuery(text, r.p);
        }
    }

    static void parseMultipart(byte[] body, String boundary, Req r) {
        String all = new String(body, Charset.forName("ISO-8859-1"));
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            String fileName = headers.contains("filename=\"") ? headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(Charset.forName("ISO-8859-1"));
            if (fileName == null) r.p.put(name, new String(bytes, UTF8));
            else {
                r.parts.add(new String[]{name, fileName});
                r.data.put(fileName, bytes);
            }
        }
    }

    /** Uploaded bytes, a plain solid image for any other picture name, or a small page naming any other file. */
    static synchronized byte[] file(String name) throws IOException {
        if (files.containsKey(name)) return files.get(name);
        if (!name.matches(".*\\.(png|jpg|jpeg|gif)$")) return ("<html><body>" + name + "</body></html>").getBytes(UTF8);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x808080 | (name.hashCode() & 0x7f7f7f));
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    // ---- params, members, marks ----

    static String s(Req r, String k) {
        String v = r.p.get(k);
        return v == null ? "" : v;
    }

    static int i(Req r, String k, int def) {
        try {
            return (int) Double.parseDouble(s(r, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean on(Req r, String k) {
        String v = s(r, k);
        return v.equals("1") || v.equals("add") || v.equals("true") || v.equals("order") || v.equals("create");
    }

    static JsonObject current(Req r) {
        for (String t : new String[]{r.token, r.p.get("token"), r.p.get("t")}) {
            if (t != null && tokens.containsKey(t)) return members.get(tokens.get(t));
        }
        // The app's own identifying header has a blank name and is left out: the member who logged
        // in last is the one asking.
        return session == null ? null : members.get(session);
    }

    static JsonObject me(Req r) {
        if (r.m == null) throw new ApiError(1005, "请先登录");
        return r.m;
    }

    static String mid(Req r) {
        return r.m == null ? "" : r.m.get("id").getAsString();
    }

    static JsonObject newMember(JsonObject m) {
        if (!m.has("id")) m.addProperty("id", String.valueOf(++seq));
        String[][] defaults = {{"nick_name", "用户" + m.get("id").getAsString()}, {"avatar_url", base + "files/avatar" + m.get("id").getAsString() + ".png"},
                {"level", "R"}, {"gender", "0"}, {"birthday", ""}, {"password", ""}};
        for (String[] d : defaults) if (!m.has(d[0])) m.addProperty(d[0], d[1]);
        for (String k : new String[]{"coins", "points", "total_points", "used_points", "study_time", "is_sign_push"}) if (!m.has(k)) m.addProperty(k, 0);
        for (String k : new String[]{"signs", "point_log", "coupons", "buys"}) if (!m.has(k)) m.add(k, new JsonArray());
        if (!m.has("messages")) m.add("messages", seed.getAsJsonArray("messages").deepCopy());
        if (!m.has("push")) m.add("push", new JsonObject());
        members.put(m.get("id").getAsString(), m);
        return m;
    }

    static JsonObject login(JsonObject m) {
        String token = Long.toHexString(new Random().nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, m.get("id").getAsString());
        m.addProperty("token", token);
        session = m.get("id").getAsString();
        return loginBean(m);
    }

    static JsonObject loginBean(JsonObject m) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"id", "token", "mobile", "nick_name", "avatar_url", "union_id"}) b.add(k, m.get(k));
        b.add("name", m.get("open_id"));
        return b;
    }

    static JsonObject byMobile(String mobile, boolean create) {
        for (JsonObject m : members.values()) if (mobile.equals(str(m, "mobile"))) return m;
        // the SMS login puts the area prefix before the number
        for (JsonObject a : all("area")) {
            String prefix = str(a, "prefix");
            if (mobile.startsWith(prefix) && mobile.length() > prefix.length() + 4) {
                JsonObject m = byMobile(mobile.substring(prefix.length()), false);
                if (m != null) return m;
            }
        }
        if (!create) return null;
        JsonObject m = new JsonObject();
        m.addProperty("mobile", mobile);
        return newMember(m);
    }

    static void issueCode(Req r) {
        String mobile = s(r, "mobile");
        if (mobile.replaceAll("\\D", "").length() < 5) throw new ApiError(1006, "请输入正确的手机号");
        String code = String.format("%04d", new Random().nextInt(10000));
        smsCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
    }

    static void checkCode(Req r) {
        String code = smsCodes.get(s(r, "mobile"));
        if (code == null || !code.equals(s(r, "code"))) throw new ApiError(1001, "验证码错误");
        smsCodes.remove(s(r, "mobile"));
    }

    static boolean has(String kind, String member, Object id) {
        return marks.contains(kind + "|" + member + "|" + id);
    }

    static void mark(String kind, String member, Object id, boolean on) {
        if (on) marks.add(kind + "|" + member + "|" + id);
        else marks.remove(kind + "|" + member + "|" + id);
    }

    static int count(String kind, Object id) {
        int n = 0;
        for (String k : marks) if (k.startsWith(kind + "|") && k.endsWith("|" + id)) n++;
        return n;
    }

    static List<String> marked(String kind, String member) {
        List<String> ids = new ArrayList<>();
        for (String k : marks) if (k.startsWith(kind + "|" + member + "|")) ids.add(k.substring(kind.length() + member.length() + 2));
        Collections.sort(ids);
        return ids;
    }

    /** Marks or unmarks the item for the member; items of the collection only, when one is named. */
    static void toggle(Req r, String kind, String id, boolean on, String collection) {
        if (collection != null) find(collection, id);
        mark(kind, str(me(r), "id"), id, on);
    }

    static String favKind(String kind) {
        switch (kind) {
            case "fav1": return "articles";
            case "fav2": return "episodes";
            case "fav4": return "lessons";
            case "fav6": return "vods";
            default: return "books";
        }
    }

    // ---- data ----

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static double num(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double hoursSince(String time) {
        try {
            return (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 3600000.0;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static String today(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static List<JsonObject> all(String kind) {
        List<JsonObject> list = new ArrayList<>();
        if (kind.equals("lessons") || kind.equals("episodes") || kind.equals("posts")) {
            for (JsonObject parent : all(kind.equals("episodes") ? "columns" : "courses"))
                for (JsonElement e : parent.getAsJsonArray(kind)) {
                    JsonObject o = e.getAsJsonObject();
                    o.addProperty(kind.equals("episodes") ? "sub_id" : "lesson_id", parent.get("id").getAsInt());
                    list.add(o);
                }
        } else {
            JsonObject from = kind.equals("area") ? seed.getAsJsonObject("global") : seed;
            for (JsonElement e : from.getAsJsonArray(kind)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject find(String kind, String id) {
        String key = kind.equals("books") ? "readingId" : "id";
        for (JsonObject o : all(kind)) if (str(o, key).equals(id)) return o;
        throw new ApiError(1004, "内容不存在");
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) if (o.has(k)) c.add(k, o.get(k));
        return c;
    }

    static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    static JsonObject list(List<JsonObject> list) {
        JsonObject o = new JsonObject();
        o.add("list", arr(list));
        return o;
    }

    /** One page of the list by the page (from 1) and page_size the app sends. */
    static JsonObject page(Req r, List<JsonObject> list) {
        int page = Math.max(1, i(r, "page", 1));
        int size = i(r, "page_size", 10);
        if (size <= 0) size = 10;
        int from = Math.min(list.size(), (page - 1) * size);
        JsonObject o = list(list.subList(from, Math.min(list.size(), from + size)));
        o.addProperty("page", page);
        o.addProperty("page_size", size);
        o.addProperty("total", list.size());
        return o;
    }

    /** sort_type 1: most read first, 2: newest first, 3: oldest first; else as in the seed. */
    static void sort(Req r, List<JsonObject> list, final String timeKey) {
        final int type = i(r, "sort_type", 0);
        if (type < 1 || type > 3) return;
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (type == 1) return Double.compare(num(b, "clicks"), num(a, "clicks"));
                int c = str(a, timeKey).compareTo(str(b, timeKey));
                return type == 2 ? -c : c;
            }
        });
    }

    static JsonObject memberInfo(String id) {
        JsonObject m = members.get(id);
        if (m != null) return pick(m, "id", "nick_name", "avatar_url", "level");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("nick_name", "用户" + id);
        return o;
    }

    static JsonObject course(Req r, JsonObject c) {
        JsonObject o = without(c, "lessons", "posts");
        o.addProperty("own", has("own_course", mid(r), str(c, "id")) ? 1 : 0);
        o.addProperty("applies", c.get("applies").getAsInt() + count("own_course", str(c, "id")));
        o.addProperty("num", c.getAsJsonArray("lessons").size());
        return o;
    }

    static JsonObject lesson(Req r, JsonObject l) {
        JsonObject c = find("courses", str(l, "lesson_id"));
        JsonObject o = l.deepCopy();
        String id = str(l, "id");
        o.addProperty("favorited", has("fav4", mid(r), id) ? 1 : 0);
        o.addProperty("study_type", has("read", mid(r), id) ? 1 : 0);
        // started: the lesson is open (released), apart from whether the member has read it
        if (!l.has("started")) o.addProperty("started", 1);
        o.addProperty("comment_count", comments(id).size());
        if (!l.has("is_ask")) o.addProperty("is_ask", 0);
        o.add("teachers", c.get("teachers"));
        for (String k : new String[]{"group_name", "group_image", "group_background", "group_open"}) o.add(k, c.get(k));
        return o;
    }

    static JsonObject column(Req r, JsonObject c, boolean withEpisodes) {
        JsonObject o = without(c, "episodes");
        o.addProperty("own", has("own_column", mid(r), str(c, "id")) ? 1 : 0);
        o.addProperty("subscribes", c.get("subscribes").getAsInt() + count("own_column", str(c, "id")));
        JsonArray eps = c.getAsJsonArray("episodes");
        if (eps.size() > 0) {
            JsonObject last = eps.get(eps.size() - 1).getAsJsonObject();
            JsonObject l = new JsonObject();
            l.add("title", last.get("title"));
            l.add("publish", last.get("published_at"));
            o.add("last", l);
        }
        if (withEpisodes) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : eps) list.add(episode(r, e.getAsJsonObject()));
            o.add("entities", arr(list));
        }
        return o;
    }

    static JsonObject episode(Req r, JsonObject e) {
        e = find("episodes", str(e, "id"));
        JsonObject c = find("columns", str(e, "sub_id"));
        JsonObject o = e.deepCopy();
        o.add("sub_name", c.get("name"));
        o.addProperty("is_order", has("own_column", mid(r), str(c, "id")) || num(c, "price") == 0 ? 1 : 0);
        o.addProperty("is_collect", has("fav2", mid(r), str(e, "id")));
        o.addProperty("favorites", e.get("favorites").getAsInt() + count("fav2", str(e, "id")));
        o.addProperty("comments", comments(str(e, "id")).size() + e.get("comments").getAsInt());
        o.addProperty("sub_cover_url", str(c, "cover_url"));
        o.add("player_poster_url", c.get("player_poster_url"));
        return o;
    }

    static JsonObject question(Req r, JsonObject q) {
        JsonObject o = q.deepCopy();
        String id = str(q, "id");
        o.add("member_info", memberInfo(str(q, "member_id")));
        if (!str(q, "replier_id").equals("0")) o.add("replier_info", memberInfo(str(q, "replier_id")));
        o.addProperty("liked", has("like_q", mid(r), id) ? 1 : 0);
        o.addProperty("likes", String.valueOf((int) num(q, "likes") + count("like_q", id)));
        o.addProperty("followed", has("follow_q", mid(r), id) ? 1 : 0);
        o.addProperty("is_reply", q.has("reply") ? 1 : 0);
        // the asker and the replier always see the answer
        if (str(q, "member_id").equals(mid(r)) || str(q, "replier_id").equals(mid(r)) || has("own_qa_look", mid(r), id)) o.addProperty("can_look", 1);
        JsonArray official = new JsonArray();
        for (JsonObject m : members.values()) if (str(m, "lecturer").equals("1")) official.add(pick(m, "avatar_url", "level"));
        o.add("official_repliers", official);
        if (q.has("reply")) {
            JsonObject reply = q.getAsJsonObject("reply").deepCopy();
            reply.add("member_info", memberInfo(str(reply, "member_id")));
            reply.addProperty("liked", has("like_c", mid(r), str(reply, "id")) ? 1 : 0);
            // the hours left of the answer's free window
            reply.addProperty("free_hour", Math.max(0, num(reply, "free_hour") - hoursSince(str(reply, "created_at"))));
            JsonArray children = new JsonArray();
            for (JsonObject c : all("qa_comments"))
                if (str(c, "qa_id").equals(id) && str(c, "parent_id").equals("0")) children.add(child(c));
            reply.add("children", children);
            reply.addProperty("comments", String.valueOf(children.size()));
            o.add("reply", reply);
        }
        return o;
    }

    static JsonObject child(JsonObject c) {
        JsonObject o = pick(c, "id", "content", "created_at");
        o.add("member_info", memberInfo(str(c, "member_id")));
        return o;
    }

    static JsonObject qaComment(Req r, JsonObject c) {
        JsonObject o = c.deepCopy();
        String id = str(c, "id");
        o.add("member_info", memberInfo(str(c, "member_id")));
        o.addProperty("liked", has("like_c", mid(r), id) ? 1 : 0);
        o.addProperty("likes", String.valueOf((int) num(c, "likes") + count("like_c", id)));
        JsonArray children = new JsonArray();
        for (JsonObject k : all("qa_comments")) if (str(k, "parent_id").equals(id)) children.add(child(k));
        o.add("children", children);
        o.addProperty("comments", String.valueOf(children.size()));
        return o;
    }

    static JsonObject vod(Req r, JsonObject v) {
        JsonObject o = v.deepCopy();
        String id = str(v, "id");
        boolean own = has("own_vod", mid(r), id);
        o.addProperty("own", own ? 1 : 0);
        o.addProperty("can_look", own || num(v, "price") == 0 ? 1 : 0);
        o.addProperty("favorite", has("fav6", mid(r), id) ? 1 : 0);
        o.addProperty("is_ordered", has("order_vod", mid(r), id) ? 1 : 0);
        o.addProperty("ordered_count", v.get("ordered_count").getAsInt() + count("order_vod", id));
        o.addProperty("bought_count", count("own_vod", id));
        o.addProperty("comments", v.get("comments").getAsInt() + vodMessages(r, id).size());
        return o;
    }

    static JsonObject article(Req r, JsonObject a) {
        JsonObject o = a.deepCopy();
        String id = str(a, "id");
        o.addProperty("is_collect", has("fav1", mid(r), id) ? 1 : 0);
        o.addProperty("is_buy", num(a, "price") == 0 || has("own_article", mid(r), id) ? 1 : 0);
        o.addProperty("comments", String.valueOf((int) num(a, "comments") + comments(id).size()));
        return o;
    }

    static JsonObject book(Req r, JsonObject b) {
        JsonObject o = without(b, "catalog");
        o.addProperty("favorite", has("fav7", mid(r), str(b, "readingId")) ? 1 : 0);
        o.addProperty("numb", b.getAsJsonArray("catalog").size());
        o.addProperty("comments", comments(str(b, "readingId")).size());
        return o;
    }

    static List<JsonObject> comments(String id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : all("comments")) if (str(c, "target_id").equals(id)) list.add(c);
        return list;
    }

    static List<JsonObject> vodMessages(Req r, String vodId) {
        List<JsonObject> list = new ArrayList<>();
        int n = 0;
        JsonObject v = find("vods", vodId);
        for (JsonObject c : all("vod_comments")) {
            n++;
            if (!str(c, "vod_id").equals(vodId)) continue;
            if (r.p.containsKey("room_type") && !str(c, "room_type").equals(s(r, "room_type"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("object_name", "RC:TxtMsg");
            o.addProperty("msg_id", n);
            o.add("msg_timestamp", c.get("msg_timestamp"));
            o.add("content", c.get("content"));
            JsonObject info = memberInfo(str(c, "member_id"));
            JsonObject user = new JsonObject();
            user.add("uid", info.get("id"));
            user.add("name", info.get("nick_name"));
            user.add("face", info.get("avatar_url"));
            o.add("user", user);
            JsonObject extra = new JsonObject();
            extra.add("room_type", c.get("room_type"));
            extra.add("live_state", v.get("state"));
            o.add("extra", extra);
            list.add(o);
        }
        return list;
    }

    static JsonObject favorite(Req r, int type, String id) {
        JsonObject f = new JsonObject();
        f.addProperty("favoriteType", type);
        f.addProperty("content_id", Integer.parseInt(id));
        JsonObject o = find(favKind("fav" + type), id);
        f.add("title", o.get("title"));
        switch (type) {
            case 1:
                f.add("category_id", o.get("category_id"));
                f.add("image_url", o.get("image_url"));
                f.add("clicks", o.get("clicks"));
                f.add("created_at", o.get("published_at"));
                break;
            case 2:
                JsonObject c = find("columns", str(o, "sub_id"));
                f.add("category_id", o.get("sub_id"));
                f.add("class_title", c.get("name"));
                f.add("author", o.get("author"));
                f.add("image_url", o.get("image_url"));
                f.addProperty("resource_type", o.has("video_url") ? "video" : "audio");
                f.add("created_at", o.get("published_at"));
                break;
            case 4:
                JsonObject course = find("courses", str(o, "lesson_id"));
                f.add("category_id", o.get("lesson_id"));
                f.add("lesson_title", course.get("title"));
                f.add("subtitle", o.get("chapter_title"));
                f.add("image_url", o.get("cover_url"));
                f.add("resource_type", o.get("resource_type"));
                break;
            case 6:
                f.add("category_id", o.get("category_id"));
                f.add("author", o.get("author"));
                f.add("image_url", o.get("image_url"));
                f.add("clicks", o.get("clicks"));
                f.add("created_at", o.get("start_time"));
                break;
            default:
                f.add("author", o.get("author"));
                f.add("image_url", o.get("icon"));
        }
        return f;
    }

    static void addPoints(JsonObject m, int n, String type) {
        m.addProperty("points", m.get("points").getAsInt() + n);
        m.addProperty("total_points", m.get("total_points").getAsInt() + n);
        JsonObject log = new JsonObject();
        log.addProperty("num", n);
        log.addProperty("type", type);
        log.addProperty("created_at", now());
        m.getAsJsonArray("point_log").add(log);
    }

    /** Pays a purchase from the member's coins; there is no other way to pay here. */
    static void buy(JsonObject m, String kind, JsonObject item, String title, String cover) {
        String id = str(item, kind.equals("book") ? "readingId" : "id");
        if (!kind.equals("qa_reask") && has("own_" + kind, str(m, "id"), id)) return;
        double price = num(item, "price");
        if (num(m, "coins") < price) throw new ApiError(2001, "立心币余额不足");
        m.addProperty("coins", num(m, "coins") - price);
        mark("own_" + kind, str(m, "id"), id, true);
        JsonObject b = new JsonObject();
        // the buy log names courses "lesson" and columns "sub"
        b.addProperty("type", kind.equals("course") ? "lesson" : kind.equals("column") ? "sub" : kind);
        b.addProperty("content_id", Integer.parseInt(id));
        b.addProperty("title", title);
        b.addProperty("cover_url", cover);
        b.addProperty("coins", price);
        b.addProperty("created_at", now());
        m.getAsJsonArray("buys").add(b);
    }

    static JsonObject coupon(JsonObject m, String id) {
        for (JsonElement e : m.getAsJsonArray("coupons")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject addCoupon(JsonObject m, JsonObject c, boolean received) {
        JsonObject have = coupon(m, str(c, "id"));
        if (have != null) return have;
        JsonObject o = c.deepCopy();
        o.addProperty("is_use", 0);
        o.addProperty("is_old", 0);
        o.addProperty("received", received ? 1 : 0);
        o.addProperty("coupon_share_id", Integer.parseInt(str(c, "id")));
        m.getAsJsonArray("coupons").add(o);
        return o;
    }

    static JsonObject coupons(JsonObject m, double sum) {
        JsonArray ok = new JsonArray();
        JsonArray waste = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            boolean old = str(c, "use_time_end").compareTo(today(0)) < 0;
            if (!old && num(c, "is_use") == 0 && (sum < 0 || num(c, "use_cond") <= sum)) ok.add(c);
            else waste.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("available", ok);
        o.add("waste", waste);
        return o;
    }

    static int streak(JsonObject m) {
        Set<String> days = new HashSet<>();
        for (JsonElement e : m.getAsJsonArray("signs")) days.add(str(e.getAsJsonObject(), "date"));
        int n = 0;
        int d = days.contains(today(0)) ? 0 : -1;
        while (days.contains(today(d - n))) n++;
        return n;
    }

    /** Signs the day (type 1 today, 2 made up) for the sign's points. */
    static JsonObject sign(JsonObject m, String date, int type) {
        JsonObject sign = new JsonObject();
        sign.addProperty("id", ++seq);
        sign.addProperty("type", type);
        sign.addProperty("date", date);
        m.getAsJsonArray("signs").add(sign);
        int points = seed.getAsJsonObject("sign").get("points").getAsInt();
        addPoints(m, points, "签到");
        return sign;
    }

    static boolean signed(JsonObject m, String date) {
        for (JsonElement e : m.getAsJsonArray("signs")) if (str(e.getAsJsonObject(), "date").equals(date)) return true;
        return false;
    }

    static JsonObject signResult(JsonObject m, int points) {
        JsonObject sign = seed.getAsJsonObject("sign");
        JsonObject o = new JsonObject();
        o.addProperty("sendPoints", points);
        JsonArray rewards = new JsonArray();
        for (JsonObject w : all("sign_rewards"))
            if (streak(m) >= w.get("day").getAsInt() && !has("reward", str(m, "id"), str(w, "reward_id"))) rewards.add(w.get("reward_id"));
        o.add("rewards", rewards);
        JsonObject share = pick(sign, "background_url", "code_url", "shareClassicLine", "shareClassicLineAuthor", "sharePoints");
        share.add("nick_name", m.get("nick_name"));
        share.add("avatar_url", m.get("avatar_url"));
        share.addProperty("signCount", m.getAsJsonArray("signs").size());
        share.addProperty("signLastTime", today(0));
        share.add("studyDuration", m.get("study_time"));
        o.add("share", share);
        return o;
    }

    static JsonObject welfare(JsonObject m) {
        JsonObject sign = seed.getAsJsonObject("sign");
        JsonObject o = new JsonObject();
        String today = today(0);
        o.addProperty("today", today);
        o.add("repair_coins", sign.get("repair_coins"));
        int missed = 0;
        Calendar c = Calendar.getInstance();
        for (int d = 1; d < c.get(Calendar.DAY_OF_MONTH); d++) if (!signed(m, today(-d))) missed++;
        o.addProperty("repair_sum", missed);
        o.addProperty("signBuStartDate", today.substring(0, 8) + "01");
        o.add("ad_url", sign.get("ad_url"));
        o.add("sign_ad_url", sign.get("sign_ad_url"));
        o.addProperty("continuity_num", streak(m));
        // days still to sign before the next reward day
        int left = 0;
        for (JsonElement e : seed.getAsJsonArray("sign_rewards")) {
            int day = e.getAsJsonObject().get("day").getAsInt() - streak(m);
            if (day > 0 && (left == 0 || day < left)) left = day;
        }
        o.addProperty("agin_continuity_num", left);
        // each reward: 0 the streak is short of its day, 1 to receive, 2 received
        JsonArray rewards = new JsonArray();
        for (JsonObject w : all("sign_rewards")) {
            JsonObject reward = w.deepCopy();
            reward.addProperty("is_receive", has("reward", str(m, "id"), str(w, "reward_id")) ? 2 : streak(m) >= w.get("day").getAsInt() ? 1 : 0);
            rewards.add(reward);
        }
        o.add("signReward", rewards);
        o.add("is_sign_push", m.get("is_sign_push"));
        o.addProperty("is_sign", signed(m, today) ? 1 : 0);
        // newest first, as the calendar walks them from today back
        List<JsonObject> signs = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("signs")) signs.add(e.getAsJsonObject());
        Collections.sort(signs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "date").compareTo(str(a, "date"));
            }
        });
        o.add("signs", arr(signs));
        return o;
    }

    static JsonObject mine(JsonObject m) {
        JsonObject o = pick(m, "avatar_url", "nick_name", "level", "coins", "total_points", "used_points");
        o.addProperty("login_flag", 1);
        o.addProperty("points", str(m, "points"));
        // the courses and columns bought, as the purchase history lists them
        int bought = 0;
        for (JsonElement e : m.getAsJsonArray("buys")) if (str(e.getAsJsonObject(), "type").matches("lesson|sub")) bought++;
        o.addProperty("buy_num", bought);
        o.addProperty("message_num", m.getAsJsonArray("messages").size());
        o.addProperty("coupon_num", coupons(m, -1).getAsJsonArray("available").size());
        o.addProperty("help_url", base + "files/help.html");
        o.addProperty("consult_url", base + "files/consult.html");
        o.addProperty("grade", grade(m));
        return o;
    }

    static String grade(JsonObject m) {
        String g = "";
        for (JsonObject l : all("grades")) if (num(m, "total_points") >= num(l, "points")) g = str(l, "name");
        return g;
    }

    static JsonObject note(Req r, String kind) {
        JsonObject n = gson.toJsonTree(r.p).getAsJsonObject();
        n.addProperty("kind", kind);
        n.addProperty("member_id", mid(r));
        n.addProperty("created_at", now());
        notes.add(n);
        return n;
    }

    static boolean hit(String keyword, JsonObject o, String... keys) {
        for (String k : keys) if (str(o, k).toLowerCase().contains(keyword.toLowerCase())) return true;
        return false;
    }

    /** The text with the keyword marked, as the result rows show it through Html.fromHtml. */
    static String hl(String text, String keyword) {
        if (keyword.isEmpty()) return text;
        return text.replaceAll("(?i)" + java.util.regex.Pattern.quote(keyword), "<font color=\"#FF8533\">$0</font>");
    }

    /** Hits of one search type (SearchSectionFactory's codes) in the fields its Search*Bean reads. */
    static List<JsonObject> search(Req r, int type) {
        String kw = s(r, "keyword").trim();
        List<JsonObject> hits = new ArrayList<>();
        switch (type) {
            case 2:
                for (JsonObject q : all("questions")) {
                    if (!hit(kw, q, "content")) continue;
                    JsonObject o = pick(q, "id");
                    o.addProperty("content", hl(str(q, "content"), kw));
                    o.addProperty("replier_nick_name", str(q, "replier_id").equals("0") ? "" : str(memberInfo(str(q, "replier_id")), "nick_name"));
                    o.addProperty("comments", q.has("reply") ? 1 : 0);
                    hits.add(o);
                }
                break;
            case 3:
                for (JsonObject c : all("columns")) {
                    if (!hit(kw, c, "name", "share_summary", "author")) continue;
                    JsonObject o = pick(c, "id", "image_url");
                    o.addProperty("title", hl(str(c, "name"), kw));
                    o.addProperty("summary", hl(str(c, "share_summary"), kw));
                    o.addProperty("subscribes", c.get("subscribes").getAsInt() + count("own_column", str(c, "id")));
                    hits.add(o);
                }
                break;
            case 4:
                // one hit per matching lesson; a course that matches by itself opens at its first lesson
                for (JsonObject c : all("courses")) {
                    JsonObject head = new JsonObject();
                    head.add("lesson_id", c.get("id"));
                    head.addProperty("lesson_title", hl(str(c, "title"), kw));
                    head.addProperty("lesson_summary", hl(str(c, "summary"), kw));
                    String author = "";
                    for (JsonElement t : c.getAsJsonArray("teachers")) author += (author.isEmpty() ? "" : " ") + str(t.getAsJsonObject(), "nick_name");
                    head.addProperty("lesson_author", author);
                    head.add("lesson_image_url", c.get("cover_url"));
                    head.addProperty("lesson_applies", c.get("applies").getAsInt() + count("own_course", str(c, "id")));
                    JsonArray lessons = c.getAsJsonArray("lessons");
                    int n = hits.size();
                    for (JsonElement e : lessons) {
                        JsonObject l = e.getAsJsonObject();
                        if (!hit(kw, l, "title", "share_summary")) continue;
                        JsonObject o = head.deepCopy();
                        o.add("id", l.get("id"));
                        o.addProperty("title", hl(str(l, "title"), kw));
                        o.addProperty("content", hl(str(l, "share_summary"), kw));
                        hits.add(o);
                    }
                    if (hits.size() == n && hit(kw, c, "title", "subtitle", "summary")) {
                        head.add("id", lessons.size() > 0 ? lessons.get(0).getAsJsonObject().get("id") : gson.toJsonTree(0));
                        hits.add(head);
                    }
                }
                break;
            case 5:
                for (JsonObject v : all("vods")) {
                    if (!str(v, "state").equals("3") || !hit(kw, v, "title", "subtitle", "author")) continue;
                    JsonObject o = pick(v, "id", "author", "image_url", "clicks");
                    o.addProperty("title", hl(str(v, "title"), kw));
                    hits.add(o);
                }
                break;
            case 6:
                for (JsonObject g : all("shop")) {
                    if (!hit(kw, g, "title", "summary")) continue;
                    JsonObject o = pick(g, "image_url", "h5_detail_url", "sell_num");
                    o.addProperty("title", hl(str(g, "title"), kw));
                    o.addProperty("summary", hl(str(g, "summary"), kw));
                    hits.add(o);
                }
                break;
            case 7:
            case 8:
            case 9:
                // law dictionary, insider and big case: the article categories 8, 7 and 18
                String cat = type == 7 ? "8" : type == 8 ? "7" : "18";
                for (JsonObject a : all("articles")) {
                    if (!str(a, "category_id").equals(cat) || !hit(kw, a, "title", "summary")) continue;
                    JsonObject o = pick(a, "id", "image_url", "clicks");
                    o.addProperty("title", hl(str(a, "title"), kw));
                    hits.add(o);
                }
                break;
            default:
                throw new ApiError(1006, "搜索类型错误");
        }
        return hits;
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, gson.toJsonTree(value));
        return o;
    }

    // ---- routes: path -> handler ----

    static JsonElement handle(Req r) {
        JsonObject m = r.m;
        List<JsonObject> list = new ArrayList<>();
        switch (r.path) {
            // members
            case "member/captcha/sms":
            case "member/captcha/third":
            case "member/captcha/forgot":
            case "member/captcha/mobile":
                issueCode(r);
                return null;
            case "member/login/sms":
                checkCode(r);
                return login(byMobile(s(r, "mobile"), true));
            case "member/login/pwd": {
                JsonObject u = byMobile(s(r, "mobile"), false);
                if (u == null || str(u, "password").isEmpty() || !str(u, "password").equals(s(r, "password")))
                    throw new ApiError(1002, "手机号或密码错误");
                return login(u);
            }
            case "member/member/forgot": {
                checkCode(r);
                JsonObject u = byMobile(s(r, "mobile"), true);
                u.addProperty("password", s(r, "password"));
                return login(u);
            }
            case "member/member/captcha":
                checkCode(r);
                if (m == null) return login(byMobile(s(r, "mobile"), true));
                m.addProperty("mobile", s(r, "mobile"));
                return loginBean(m);
            case "member/third/check": {
                checkCode(r);
                JsonObject u = byMobile(s(r, "mobile"), true);
                u.addProperty("open_id", s(r, "open_id"));
                u.addProperty("union_id", s(r, "union_id"));
                if (!s(r, "nick_name").isEmpty()) u.addProperty("nick_name", s(r, "nick_name"));
                if (!s(r, "avatar_url").isEmpty()) u.addProperty("avatar_url", s(r, "avatar_url"));
                return login(u);
            }
            case "member/third/wechat":
            case "member/member/wechat-modify":
                throw new ApiError(1003, "微信登录不可用");
            case "member/member/info": {
                me(r);
                String v = s(r, "value");
                switch (s(r, "type")) {
                    case "password":
                        if (!str(m, "password").isEmpty() && !str(m, "password").equals(s(r, "original"))) throw new ApiError(1002, "原密码错误");
                        m.addProperty("password", v);
                        break;
                    case "nickname":
                        m.addProperty("nick_name", v);
                        break;
                    case "avatar":
                        m.addProperty("avatar_url", v.startsWith("http") ? v : base + v);
                        break;
                    case "mobile":
                        // the new number with the code sent to it, as "original"
                        r.p.put("mobile", v);
                        r.p.put("code", s(r, "original"));
                        checkCode(r);
                        if (byMobile(v, false) != null) throw new ApiError(1008, "该手机号已被使用");
                        m.addProperty("mobile", v);
                        break;
                    case "gender":
                    case "birthday":
                        m.addProperty(s(r, "type"), v);
                        break;
                    default:
                        throw new ApiError(1006, "不能修改该项资料");
                }
                return null;
            }
            case "member/member/password":
                me(r).addProperty("password", s(r, "password"));
                return null;
            case "member/me/home":
                if (m == null) return obj("login_flag", 0);
                return mine(m);
            case "member/profile/overview": {
                JsonObject o = pick(me(r), "avatar_url", "nick_name", "gender", "birthday", "coins", "used_points");
                o.addProperty("points", str(m, "points"));
                o.addProperty("total_points", str(m, "total_points"));
                // the guide to complete the profile, while gender or birthday is missing
                o.addProperty("login_guide", str(m, "gender").equals("0") || str(m, "birthday").isEmpty() ? 1 : 0);
                return o;
            }
            case "member/me/point-log":
                for (JsonElement e : me(r).getAsJsonArray("point_log")) list.add(0, e.getAsJsonObject());
                return page(r, list);
            case "member/me/grade": {
                JsonObject o = pick(me(r), "total_points");
                o.add("name", m.get("nick_name"));
                o.add("face", m.get("avatar_url"));
                o.addProperty("grade", grade(m));
                o.add("points", m.get("total_points"));
                o.addProperty("url", base + "files/grade.html");
                o.add("list", seed.get("grades"));
                return o;
            }
            case "member/rank/invite":
            case "member/rank/points": {
                final String key = r.path.endsWith("invite") ? "total_invite" : "total_points";
                List<JsonObject> ms = new ArrayList<>(members.values());
                Collections.sort(ms, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(num(b, key), num(a, key));
                    }
                });
                JsonObject o = new JsonObject();
                for (int n = 0; n < ms.size(); n++) {
                    JsonObject row = pick(ms.get(n), "id", "nick_name", "avatar_url");
                    row.addProperty("rank", String.valueOf(n + 1));
                    row.addProperty("total_invite", (int) num(ms.get(n), "total_invite"));
                    row.addProperty("total_points", (int) num(ms.get(n), "total_points"));
                    list.add(row);
                    if (ms.get(n) == m) o.add("my", without(row, "id", "nick_name"));
                }
                o.add("list", page(r, list).get("list"));
                return o;
            }
            case "member/my-invite/invite":
            case "activity/invited/list":
                for (JsonObject u : members.values())
                    if (m != null && str(u, "invited_by").equals(str(m, "id"))) {
                        // the inviter is rewarded when the invited member joins
                        JsonObject row = pick(u, "nick_name", "avatar_url", "created_at");
                        row.add("rewarded_at", u.get("created_at"));
                        list.add(row);
                    }
                return page(r, list);
            case "member/me/advice":
                me(r);
                note(r, "advice");
                return null;
            case "member/me/buy-log":
                for (JsonElement e : me(r).getAsJsonArray("buys"))
                    if (s(r, "type").isEmpty() || str(e.getAsJsonObject(), "type").equals(s(r, "type"))) list.add(e.getAsJsonObject());
                return list(list);
            case "member/message/list":
                for (JsonElement e : me(r).getAsJsonArray("messages")) list.add(0, e.getAsJsonObject());
                return page(r, list);
            case "member/message/clear":
                me(r).add("messages", new JsonArray());
                return null;
            case "member/favorite/lists": {
                int type = i(r, "type", 1);
                for (String id : marked("fav" + type, str(me(r), "id"))) list.add(favorite(r, type, id));
                return r.p.containsKey("page") ? page(r, list) : list(list);
            }
            case "member/coupon/lists":
                return coupons(me(r), -1);
            case "member/coupon/find-can-coupon":
                return coupons(me(r), i(r, "sum", 0));
            case "member/coupon/obtain-coupon":
                for (JsonObject c : all("coupons"))
                    if (str(c, "type").equals(s(r, "type"))) {
                        // the newcomer coupon (type 1) is offered once; the purchase one (2) shows again on later loads
                        return s(r, "type").equals("1") && coupon(me(r), str(c, "id")) != null ? null : addCoupon(me(r), c, false);
                    }
                throw new ApiError(1004, "没有可领取的优惠券");
            case "member/coupon/findReceiveShareCoupon":
                for (JsonElement e : me(r).getAsJsonArray("coupons"))
                    if (str(e.getAsJsonObject(), "received").equals("1")) return e;
                throw new ApiError(1004, "没有受赠的优惠券");
            case "member/coupon/share-callback": {
                JsonObject c = coupon(me(r), s(r, "coupon_share_id"));
                if (c == null) throw new ApiError(1004, "优惠券不存在");
                c.addProperty("shared", 1);
                return c;
            }
            case "member/qrcode/exchange":
                // a code for a course enrolled by code (pay_type 2) enrols the member in it
                for (JsonObject x : all("exchange_codes"))
                    if (str(x, "scheme").equals(s(r, "scheme")) && x.has("lesson_id")) {
                        mark("own_course", str(me(r), "id"), str(x, "lesson_id"), true);
                        return course(r, find("courses", str(x, "lesson_id")));
                    }
                for (JsonObject x : all("exchange_codes"))
                    if (str(x, "scheme").equals(s(r, "scheme"))) return addCoupon(me(r), find("coupons", str(x, "coupon_id")), true);
                throw new ApiError(1004, "无效的二维码");
            case "app/push/setting/list":
                for (JsonObject ps : all("push_settings")) {
                    JsonObject o = ps.deepCopy();
                    if (m != null && m.getAsJsonObject("push").has(str(ps, "type"))) o.add("switch_enable", m.getAsJsonObject("push").get(str(ps, "type")));
                    list.add(o);
                }
                return list(list);
            case "app/push/setting/save":
                me(r).getAsJsonObject("push").addProperty(s(r, "type"), i(r, "switch_enable", 0));
                return null;
            case "app/file/upload/images":
            case "app/file/upload/audios": {
                if (r.parts.isEmpty()) throw new ApiError(1006, "没有文件");
                JsonArray urls = new JsonArray();
                String first = null;
                for (String[] part : r.parts) {
                    String name = "up/" + (++seq) + "-" + part[1].replaceAll("[^A-Za-z0-9._-]", "_");
                    files.put(name, r.data.get(part[1]));
                    urls.add(base + "files/" + name);
                    if (first == null) first = name;
                }
                JsonObject o = new JsonObject();
                o.addProperty("url", base + "files/" + first);
                o.addProperty("relative", "files/" + first);
                o.add("list", urls);
                return o;
            }
            case "im/user/token":
                return obj("im_token", "im-" + mid(r));
            case "im/chatroom/live":
            case "im/chatroom/social":
                return obj("room_id", r.path.endsWith("live") ? str(find("vods", s(r, "id")), "chatRoomId") : "social" + s(r, "id"));
            case "social/index/detail":
                return find("chats", s(r, "id"));

            // home, search, config-like lists
            case "home/index/index": {
                JsonObject h = seed.getAsJsonObject("home");
                JsonObject o = pick(h, "index_layout", "topad", "centerad", "bottomad", "reviews", "free_column", "lesson_column");
                JsonArray selected = new JsonArray(), essence = new JsonArray(), sub = new JsonArray(), master = new JsonArray(), boutique = new JsonArray(), books = new JsonArray(), news = new JsonArray();
                for (JsonObject c : all("columns")) {
                    selected.add(column(r, c, false));
                    if (num(c, "price") > 0) essence.add(column(r, c, false));
                    if (has("own_column", mid(r), str(c, "id"))) sub.add(column(r, c, false));
                }
                for (JsonObject c : all("courses")) (str(c, "type").equals("1") ? master : boutique).add(course(r, c));
                for (JsonObject b : all("books")) books.add(book(r, b));
                for (JsonObject a : all("articles"))
                    if (str(a, "category_alias").equals("TOUTIAO")) news.add(pick(a, "category_id", "title", "image_url", "category_alias", "clicks", "published_at", "detail_url"));
                o.add("selected", selected);
                o.add("essence", essence);
                o.add("subscribe", sub);
                o.add("master_lessons", master);
                o.add("boutique_lessons", boutique);
                o.add("readings", books);
                o.add("article", news);
                return o;
            }
            case "search/hotword/list":
                return seed.get("hotwords");
            case "search/index/list":
                return page(r, search(r, i(r, "type", 0)));
            case "search/index/all":
                for (int type = 2; type <= 9; type++) {
                    List<JsonObject> hits = search(r, type);
                    if (hits.isEmpty()) continue;
                    JsonObject group = obj("type", type);
                    group.add("list", page(r, hits).get("list"));
                    list.add(group);
                }
                return list(list);
            case "activity/angle/themes": {
                // award: how many members the asking member has invited
                JsonObject angel = seed.getAsJsonObject("angel").deepCopy();
                int invited = 0;
                for (JsonObject u : members.values()) if (m != null && str(u, "invited_by").equals(str(m, "id"))) invited++;
                angel.addProperty("award", invited);
                return angel;
            }
            case "activity/angle/save": {
                me(r);
                JsonObject card = null;
                for (JsonElement e : seed.getAsJsonObject("angel").getAsJsonArray("themes"))
                    if (card == null || str(e.getAsJsonObject(), "is_default").equals("1")) card = e.getAsJsonObject().deepCopy();
                String top = s(r, "top_url");
                card.addProperty("top_url", top.startsWith("http") ? top : base + top);
                card.addProperty("qrcode_url", base + "files/qrcode" + mid(r) + ".png");
                m.add("angel_card", card);
                return card;
            }

            // courses
            case "lesson/lesson/list":
                for (JsonObject c : all("courses")) if (s(r, "type").isEmpty() || str(c, "type").equals(s(r, "type"))) list.add(course(r, c));
                return page(r, list);
            case "lesson/lesson/mylist":
                for (JsonObject c : all("courses")) if (has("own_course", str(me(r), "id"), str(c, "id"))) list.add(course(r, c));
                return page(r, list);
            case "lesson/lesson/detail":
                return course(r, find("courses", s(r, "id")));
            case "lesson/tutorial/list":
                for (JsonObject l : all("lessons")) if (str(l, "lesson_id").equals(s(r, "lesson_id"))) list.add(lesson(r, l));
                return page(r, list);
            case "lesson/tutorial/detail": {
                JsonObject l = find("lessons", s(r, "id"));
                if (m != null) mark("read", mid(r), s(r, "id"), true);
                return lesson(r, l);
            }
            case "lesson/tutorial/collect":
                toggle(r, "fav4", s(r, "id"), on(r, "type"), "lessons");
                return null;
            case "lesson/lesson/buy": {
                JsonObject c = find("courses", s(r, "id"));
                buy(me(r), "course", c, str(c, "title"), str(c, "cover_url"));
                return course(r, c);
            }
            case "lesson/lesson/study": {
                // The first lesson not read yet of the member's courses, and the one after it.
                JsonObject o = new JsonObject();
                if (m == null) return o;
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject l : all("lessons")) if (has("own_course", mid(r), str(l, "lesson_id"))) mine.add(l);
                int n = 0;
                while (n < mine.size() - 1 && has("read", mid(r), str(mine.get(n), "id"))) n++;
                if (mine.isEmpty()) return o;
                JsonObject l = mine.get(n);
                JsonObject c = find("courses", str(l, "lesson_id"));
                JsonObject t = pick(l, "id", "lesson_id", "day", "audio_duration");
                t.add("tutorial_id", l.get("id"));
                t.add("lesson_title", c.get("title"));
                t.add("t_title", l.get("title"));
                t.addProperty("own", 1);
                t.addProperty("is_read", has("read", mid(r), str(l, "id")) ? 1 : 0);
                t.add("teachers", c.get("teachers"));
                o.add("tutorial", t);
                if (n + 1 < mine.size()) {
                    JsonObject x = mine.get(n + 1);
                    JsonObject next = pick(x, "id", "lesson_id", "day", "audio_duration");
                    next.add("t_title", x.get("title"));
                    next.add("content", x.get("share_summary"));
                    next.add("lesson_cover_url", find("courses", str(x, "lesson_id")).get("cover_url"));
                    next.addProperty("own", 1);
                    next.addProperty("is_read", 0);
                    next.addProperty("is_rec", 1);
                    o.add("tutorial_next", next);
                }
                return o;
            }
            case "lesson/exercise/list": {
                JsonObject answers = m == null || !m.has("answers") ? new JsonObject() : m.getAsJsonObject("answers");
                for (JsonObject x : all("exercises")) {
                    if (!str(x, "tutorial_id").equals(s(r, "tutorial_id"))) continue;
                    JsonObject o = x.deepCopy();
                    JsonObject test = new JsonObject();
                    String given = str(answers, str(x, "id"));
                    test.addProperty("tested", given.isEmpty() ? 0 : 1);
                    test.addProperty("correct", given.equalsIgnoreCase(str(x, "answer")) ? 1 : 0);
                    test.addProperty("answer", given);
                    o.add("test", test);
                    list.add(o);
                }
                return list(list);
            }
            case "lesson/exercise/submit": {
                me(r);
                if (!m.has("answers")) m.add("answers", new JsonObject());
                String text = s(r, "answers");
                JsonElement given = text.startsWith("{") || text.startsWith("[") ? JsonParser.parseString(text) : null;
                int right = 0, total = 0;
                if (given != null && given.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : given.getAsJsonObject().entrySet()) {
                        m.getAsJsonObject("answers").add(e.getKey(), e.getValue());
                        total++;
                        if (e.getValue().getAsString().equalsIgnoreCase(str(find("exercises", e.getKey()), "answer"))) right++;
                    }
                } else {
                    for (String kv : text.split(",")) {
                        String[] p = kv.split("[:=]");
                        if (p.length < 2) continue;
                        m.getAsJsonObject("answers").addProperty(p[0].trim(), p[1].trim());
                        total++;
                        if (p[1].trim().equalsIgnoreCase(str(find("exercises", p[0].trim()), "answer"))) right++;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("total", total);
                o.addProperty("correct", right);
                return o;
            }
            case "lesson/post/list":
                for (JsonObject p : all("posts")) {
                    if (!str(p, "lesson_id").equals(s(r, "lesson_id"))) continue;
                    JsonObject o = pick(p, "id", "title", "tags", "is_top", "created_at");
                    JsonObject u = memberInfo(str(p, "member_id"));
                    o.add("nick_name", u.get("nick_name"));
                    o.add("avatar_url", u.get("avatar_url"));
                    o.addProperty("comments", String.valueOf(comments(str(p, "id")).size()));
                    list.add(0, o);
                }
                // pinned posts first, then the newest
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(num(b, "is_top"), num(a, "is_top"));
                    }
                });
                return page(r, list);
            case "lesson/post/detail": {
                JsonObject p = find("posts", s(r, "id"));
                return pick(p, "title", "content", "detail_url");
            }
            case "lesson/post/create": {
                me(r);
                JsonObject c = find("courses", s(r, "lesson_id").isEmpty() ? s(r, "class_id") : s(r, "lesson_id"));
                JsonObject p = new JsonObject();
                p.addProperty("id", String.valueOf(++seq));
                p.addProperty("title", s(r, "title").isEmpty() ? s(r, "content").isEmpty() ? s(r, "answers") : s(r, "content") : s(r, "title"));
                p.addProperty("content", s(r, "content").isEmpty() ? s(r, "answers") : s(r, "content"));
                p.addProperty("tags", s(r, "tags"));
                p.addProperty("is_top", 0);
                p.addProperty("member_id", mid(r));
                p.addProperty("created_at", now());
                p.addProperty("detail_url", base + "files/p" + seq + ".html");
                c.getAsJsonArray("posts").add(p);
                return p;
            }
            case "lesson/post/reply":
                find("posts", s(r, "post_id"));
                r.p.put("target_id", s(r, "post_id"));
                return comment(r, "post");
            case "lesson/post/member": {
                String cid = s(r, "class_id").isEmpty() ? s(r, "lesson_id") : s(r, "class_id");
                for (JsonObject u : members.values()) if (has("own_course", str(u, "id"), cid)) list.add(pick(u, "nick_name", "avatar_url"));
                JsonObject o = page(r, list);
                o.add("paginate", obj("total", list.size()));
                return o;
            }

            // columns
            case "sub/sub/list":
                for (JsonObject c : all("columns")) list.add(column(r, c, false));
                return page(r, list);
            case "sub/sub/my-sub":
                for (JsonObject c : all("columns")) if (has("own_column", str(me(r), "id"), str(c, "id"))) list.add(column(r, c, false));
                return page(r, list);
            case "sub/sub/detail":
                return column(r, find("columns", s(r, "sub_id")), true);
            case "sub/sub/content-list": {
                JsonObject c = find("columns", s(r, "sub_id"));
                for (JsonElement e : c.getAsJsonArray("episodes"))
                    if (!s(r, "is_free").equals("1") || str(e.getAsJsonObject(), "is_free_trial").equals("1")) list.add(episode(r, e.getAsJsonObject()));
                // order 1: newest first, 2: oldest first (sort_type 2 and 3)
                r.p.put("sort_type", s(r, "order").equals("2") ? "3" : "2");
                sort(r, list, "published_at");
                JsonObject o = page(r, list);
                o.addProperty("numb", c.getAsJsonArray("episodes").size());
                o.add("player_poster_url", c.get("player_poster_url"));
                return o;
            }
            case "sub/sub/content-detail":
                return episode(r, find("episodes", s(r, "id")));
            case "sub/sub/collect":
                toggle(r, "fav2", s(r, "id"), on(r, "type"), "episodes");
                return null;
            case "sub/sub/buy": {
                JsonObject c = find("columns", s(r, "sub_id"));
                buy(me(r), "column", c, str(c, "name"), str(c, "cover_url"));
                return column(r, c, false);
            }

            // questions and answers
            case "qa/index/list/all":
            case "qa/index/list/follow":
            case "qa/index/list/own":
                for (JsonObject q : all("questions")) {
                    if (r.path.endsWith("follow") && !has("follow_q", str(me(r), "id"), str(q, "id"))) continue;
                    if (r.path.endsWith("own") && !str(q, "member_id").equals(str(me(r), "id"))) continue;
                    if (!s(r, "class_id").isEmpty() && !str(q, "class_id").equals(s(r, "class_id"))) continue;
                    JsonObject item = question(r, q);
                    // the list rows read a reply object, empty while unanswered
                    if (!item.has("reply")) item.add("reply", new JsonObject());
                    list.add(item);
                }
                sort(r, list, "published_at");
                return page(r, list);
            case "qa/index/detail": {
                JsonObject q = find("questions", s(r, "id"));
                q.addProperty("clicks", String.valueOf((int) num(q, "clicks") + 1));
                JsonObject item = question(r, q);
                // the reply object the list rows carry, empty while unanswered
                if (!item.has("reply")) item.add("reply", new JsonObject());
                return item;
            }
            case "qa/index/delete": {
                JsonObject q = find("questions", s(r, "id"));
                if (!str(q, "member_id").equals(str(me(r), "id"))) throw new ApiError(1007, "只能删除自己的问题");
                seed.getAsJsonArray("questions").remove(q);
                return null;
            }
            case "qa/index/like":
                toggle(r, "like_q", s(r, "id"), on(r, "type"), "questions");
                return question(r, find("questions", s(r, "id")));
            case "qa/index/follow":
                toggle(r, "follow_q", s(r, "id"), on(r, "type"), "questions");
                return question(r, find("questions", s(r, "id")));
            case "qa/index/report":
                find("questions", s(r, "id"));
                note(r, "report");
                return null;
            case "qa/comment/list":
                for (JsonObject c : all("qa_comments"))
                    if (str(c, "qa_id").equals(s(r, "qa_id")) && str(c, "parent_id").equals(s(r, "parent_id").isEmpty() ? "0" : s(r, "parent_id")))
                        list.add(qaComment(r, c));
                return page(r, list);
            case "qa/comment/detail":
                return qaComment(r, find("qa_comments", s(r, "id")));
            case "qa/comment/commit": {
                me(r);
                find("questions", s(r, "qa_id"));
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(++seq));
                c.addProperty("qa_id", s(r, "qa_id"));
                c.addProperty("parent_id", s(r, "parent_id").isEmpty() ? "0" : s(r, "parent_id"));
                c.addProperty("member_id", mid(r));
                c.addProperty("content", s(r, "content"));
                c.addProperty("created_at", now());
                c.addProperty("likes", "0");
                seed.getAsJsonArray("qa_comments").add(c);
                return qaComment(r, c);
            }
            case "qa/comment/like":
                toggle(r, "like_c", s(r, "id"), on(r, "type"), null);
                return null;
            case "qa/comment/delete": {
                JsonObject c = find("qa_comments", s(r, "id"));
                if (!str(c, "member_id").equals(str(me(r), "id"))) throw new ApiError(1007, "只能删除自己的评论");
                seed.getAsJsonArray("qa_comments").remove(c);
                return null;
            }
            case "qa/answer/reply":
            case "qa/answer/retract": {
                me(r);
                JsonObject q = find("questions", s(r, "qa_id"));
                JsonObject reply = pick(gson.toJsonTree(r.p).getAsJsonObject(), "qa_id", "content");
                reply.addProperty("file_type", s(r, "file_type").isEmpty() ? "0" : s(r, "file_type"));
                reply.addProperty("file_url", s(r, "file_url"));
                reply.addProperty("id", q.has("reply") ? str(q.getAsJsonObject("reply"), "id") : String.valueOf(++seq));
                reply.addProperty("member_id", mid(r));
                reply.addProperty("created_at", now());
                reply.addProperty("free_hour", (int) num(seed.getAsJsonObject("global").getAsJsonObject("option"), "question_free_hour"));
                reply.addProperty("likes", "0");
                q.add("reply", reply);
                q.addProperty("reply_type", s(r, "file_type").equals("3") ? "1" : "0");
                return question(r, q);
            }
            case "qa/lecturer/list":
                for (JsonObject u : members.values())
                    if (str(u, "lecturer").equals("1")) list.add(pick(u, "id", "nick_name", "avatar_url", "major_skill", "text_price", "voice_price"));
                return list(list);
            case "qa/class/list":
                return list(all("qa_classes"));

            // lives and replays
            case "vod/index/list":
            case "vod/index/video-list":
                for (JsonObject v : all("vods")) {
                    if (r.path.endsWith("video-list") != str(v, "state").equals("3")) continue;
                    if (i(r, "category_id", 0) > 0 && !str(v, "category_id").equals(s(r, "category_id"))) continue;
                    list.add(vod(r, v));
                }
                sort(r, list, "start_time");
                return page(r, list);
            case "vod/index/detail":
            case "vod/index/video-detail": {
                JsonObject v = find("vods", s(r, "id"));
                v.addProperty("clicks", v.get("clicks").getAsInt() + 1);
                return vod(r, v);
            }
            case "vod/index/order":
                toggle(r, "order_vod", s(r, "id"), !s(r, "operation").matches("cancel|delete|0|2"), "vods");
                return vod(r, find("vods", s(r, "id")));
            case "vod/index/favorite":
                toggle(r, "fav6", s(r, "id"), !s(r, "operation").matches("cancel|delete|0|2"), "vods");
                return vod(r, find("vods", s(r, "id")));
            case "vod/index/leave":
                find("vods", s(r, "id"));
                return null;
            case "vod/index/mail":
            case "article/content/email":
                find(r.path.startsWith("vod") ? "vods" : "articles", s(r, "id"));
                if (!s(r, "to").contains("@")) throw new ApiError(1006, "请输入正确的邮箱");
                note(r, "mail");
                return null;
            case "vod/comment/list": {
                List<JsonObject> msgs = vodMessages(r, s(r, "id"));
                int last = i(r, "last_msg_id", 0);
                for (int n = msgs.size() - 1; n >= 0 && list.size() < Math.max(1, i(r, "page_size", 20)); n--)
                    if (last <= 0 || msgs.get(n).get("msg_id").getAsInt() < last) list.add(msgs.get(n));
                return list(list);
            }
            case "vod/comment/chatroom": {
                me(r);
                String target = s(r, "targetId").isEmpty() ? s(r, "id") : s(r, "targetId");
                JsonObject v = null;
                for (JsonObject x : all("vods")) if (str(x, "id").equals(target) || str(x, "chatRoomId").equals(target)) v = x;
                if (v == null) throw new ApiError(1004, "直播不存在");
                JsonObject c = new JsonObject();
                c.add("vod_id", v.get("id"));
                String extra = s(r, "extra");
                c.addProperty("room_type", extra.startsWith("{") ? str(JsonParser.parseString(extra).getAsJsonObject(), "room_type") : s(r, "room_type").isEmpty() ? "1" : s(r, "room_type"));
                c.addProperty("member_id", mid(r));
                c.addProperty("content", s(r, "content"));
                c.addProperty("msg_timestamp", System.currentTimeMillis());
                seed.getAsJsonArray("vod_comments").add(c);
                return c;
            }
            case "vod/category/list":
                return seed.get("vod_categories");

            // articles, templates, books, comments
            case "article/article/list":
            case "article/category/list": {
                String cat = s(r, "cat_id");
                if (cat.isEmpty()) cat = s(r, "category_id");
                if (cat.isEmpty()) cat = s(r, "category_alias");
                for (JsonObject a : all("articles"))
                    if (cat.isEmpty() || str(a, "category_id").equals(cat) || str(a, "category_alias").equals(cat)) list.add(article(r, a));
                return page(r, list);
            }
            case "article/article/detail": {
                JsonObject a = find("articles", s(r, "id"));
                a.addProperty("clicks", String.valueOf((int) num(a, "clicks") + 1));
                return article(r, a);
            }
            case "article/article/collect":
                toggle(r, "fav1", s(r, "id"), on(r, "type"), "articles");
                return null;
            case "article/category/detail":
                return find("article_categories", s(r, "category_id"));
            case "book/book/list":
                for (JsonObject b : all("books")) list.add(book(r, b));
                return page(r, list);
            case "book/book/detail":
                return book(r, find("books", s(r, "id")));
            case "book/book/favorite":
                toggle(r, "fav7", s(r, "id"), on(r, "type"), "books");
                return book(r, find("books", s(r, "id")));
            case "book/tutorial/list":
                for (JsonElement e : find("books", s(r, "book_id")).getAsJsonArray("catalog")) list.add(e.getAsJsonObject());
                return page(r, list);
            case "comment/comment/comment":
                r.p.put("target_id", s(r, "id"));
                return comment(r, s(r, "type"));

            // sign-in and rewards
            case "welfare/sign/home":
                return welfare(me(r));
            case "welfare/sign/cover": {
                String date = s(r, "date").isEmpty() ? today(0) : s(r, "date");
                if (signed(me(r), date)) throw new ApiError(9001, "今天已经签到过了");
                if (date.compareTo(today(0)) > 0) throw new ApiError(1006, "不能签到未来的日期");
                // a past day is made up through a "sign" order of repair_coins
                if (!date.equals(today(0))) throw new ApiError(9007, "补签需要支付立心币");
                sign(m, date, 1);
                return signResult(m, seed.getAsJsonObject("sign").get("points").getAsInt());
            }
            case "welfare/sign/share-card":
                return signResult(me(r), 0);
            case "welfare/sign/receive":
                for (JsonObject w : all("sign_rewards")) {
                    if (!str(w, "reward_id").equals(s(r, "reward_id"))) continue;
                    if (has("reward", str(me(r), "id"), str(w, "reward_id"))) throw new ApiError(2003, "奖励已领取");
                    if (streak(m) < w.get("day").getAsInt()) throw new ApiError(2004, "连续签到天数不足");
                    mark("reward", mid(r), str(w, "reward_id"), true);
                    addPoints(m, w.get("points").getAsInt(), "签到奖励");
                    return w;
                }
                throw new ApiError(1004, "奖励不存在");
            case "welfare/sign/push":
                me(r).addProperty("is_sign_push", on(r, "is_sign_push") ? 1 : 0);
                return pick(m, "is_sign_push");
            case "welfare/sign/study-time":
                me(r).addProperty("study_time", m.get("study_time").getAsLong() + i(r, "time", 0));
                return null;
            case "welfare/sign/shareCallback": {
                int points = 0;
                if (!has("share", str(me(r), "id"), today(0))) {
                    mark("share", mid(r), today(0), true);
                    points = seed.getAsJsonObject("sign").get("sharePoints").getAsInt();
                    addPoints(m, points, "分享");
                }
                return obj("points", points);
            }

            // orders: WeChat and Alipay ones never paid, balance ones paid from the coins
            case "pay/common/payInfo": {
                me(r);
                JsonObject item = product(r, s(r, "target_type"), s(r, "target_id"));
                JsonObject o = new JsonObject();
                o.add("title", item.has("title") ? item.get("title") : item.get("name"));
                o.addProperty("original_price", num(item, "original_price") > 0 ? num(item, "original_price") : num(item, "price"));
                o.addProperty("discount_price", num(item, "price"));
                o.addProperty("is_support_coupon", 1);
                o.add("coupon_lists", coupons(m, num(item, "price")));
                o.addProperty("is_support_coin_use", 1);
                o.addProperty("coin_use", Math.min(num(m, "coins"), num(item, "price")));
                o.add("coins", m.get("coins"));
                o.addProperty("discount_type", 0);
                return o;
            }
            case "pay/common/order": {
                me(r);
                String type = s(r, "target_type");
                JsonObject item = product(r, type, s(r, "target_id")).deepCopy();
                if (s(r, "pay_type").equals("6")) {
                    // pay type 6 settles from the member's coins at once, less the coupon chosen: refused when
                    // short, else the purchase is recorded
                    JsonObject coupon = coupon(m, s(r, "coupon_id"));
                    if (coupon != null && (num(coupon, "is_use") != 0 || num(coupon, "use_cond") > num(item, "price"))) coupon = null;
                    if (coupon != null) item.addProperty("price", Math.max(0, num(item, "price") - num(coupon, "coins")));
                    if (num(m, "coins") < num(item, "price")) throw new ApiError(2001, "立心币余额不足");
                    if (coupon != null) coupon.addProperty("is_use", 1);
                    if (type.equals("qa_ask")) item.add("id", ask(r, params(r)).get("id"));
                    if (type.equals("sign")) item.add("id", sign(m, str(params(r), "date"), 2).get("id"));
                    if (type.equals("qa_reask")) {
                        JsonObject q = find("questions", s(r, "target_id"));
                        q.addProperty("remain_time", (int) num(seed.getAsJsonObject("global").getAsJsonObject("option"), "question_free_hour"));
                        q.addProperty("published_at", now());
                    }
                    // a member's looks at an answer count once
                    if (type.equals("qa_look") && !has("own_qa_look", mid(r), s(r, "target_id"))) {
                        JsonObject q = find("questions", s(r, "target_id"));
                        q.addProperty("looks", String.valueOf((int) num(q, "looks") + 1));
                    }
                    String kind = type.equals("lesson") ? "course" : type.equals("sub") ? "column" : type.equals("template") ? "article" : type;
                    buy(m, kind, item, str(item, item.has("title") ? "title" : "name"), str(item, item.has("cover_url") ? "cover_url" : "image_url"));
                }
                JsonObject o = gson.toJsonTree(r.p).getAsJsonObject();
                String code = "LX" + (++seq);
                o.addProperty("code", code);
                o.addProperty("member_id", mid(r));
                o.addProperty("state", "unpaid");
                o.addProperty("created_at", now());
                orders.add(o);
                JsonObject order = new JsonObject();
                order.addProperty("orderId", code);
                for (String k : new String[]{"alipayOrder", "appid", "partnerid", "prepayid", "noncestr", "timestamp", "sign"}) order.addProperty(k, "");
                JsonObject bean = new JsonObject();
                bean.add("order", order);
                if (type.equals("qa_look") && s(r, "pay_type").equals("6")) {
                    // the answer looked at
                    JsonObject q = find("questions", s(r, "target_id"));
                    JsonObject resource = q.has("reply") ? pick(q.getAsJsonObject("reply"), "content", "file_url", "file_type") : new JsonObject();
                    resource.add("looks", q.get("looks"));
                    bean.add("resource", resource);
                }
                return bean;
            }
            case "pay/common/check":
                for (JsonObject o : orders) if (str(o, "code").equals(s(r, "code"))) throw new ApiError(3001, "订单未支付");
                throw new ApiError(3002, "订单不存在");
            default:
                throw new ApiError(404, "接口不存在: " + r.path);
        }
    }

    /** The item an order is for, with its price: from the seed, or for a question asked from the price sent. */
    static JsonObject product(Req r, String type, String id) {
        switch (type) {
            case "lesson":
            case "course":
                return find("courses", id);
            case "sub":
            case "column":
                return find("columns", id);
            case "vod":
            case "live":
                return find("vods", id);
            case "article":
            case "template":
                return find("articles", id);
            case "book":
                return find("books", id);
            case "qa_look":
            case "qa_reask": {
                // a look at the answer is free to whom can look and within its free window, else it costs
                // question_look_price; asking again costs what the question was asked at
                JsonObject q = question(r, find("questions", id));
                q.add("title", q.get("content"));
                boolean free = num(q, "can_look") == 1 || q.has("reply") && num(q.getAsJsonObject("reply"), "free_hour") > 0;
                if (type.equals("qa_look")) q.addProperty("price", free ? 0 : num(seed.getAsJsonObject("global").getAsJsonObject("option"), "question_look_price"));
                return q;
            }
            case "qa_ask": {
                JsonObject p = params(r);
                JsonObject o = pick(p, "price");
                o.add("title", p.get("content"));
                return o;
            }
            case "recharge": {
                // a recharge of one of the amounts global.pay offers, paid by WeChat or Alipay only
                if (s(r, "pay_type").equals("6")) throw new ApiError(1006, "充值不能用立心币支付");
                for (JsonElement e : seed.getAsJsonObject("global").getAsJsonArray("pay"))
                    if (str(e.getAsJsonObject(), "price").equals(id)) return pick(e.getAsJsonObject(), "name", "price");
                throw new ApiError(1006, "不支持的充值金额: " + id);
            }
            case "sign": {
                String date = str(params(r), "date");
                if (signed(me(r), date)) throw new ApiError(1006, "这一天已经签到过了");
                if (date.compareTo(today(0)) >= 0 || date.compareTo(today(0).substring(0, 8) + "01") < 0) throw new ApiError(1006, "这一天不能补签");
                JsonObject o = new JsonObject();
                o.addProperty("title", "补签 " + date);
                o.add("price", seed.getAsJsonObject("sign").get("repair_coins"));
                return o;
            }
            default:
                throw new ApiError(1006, "不支持的商品类型: " + type);
        }
    }

    /** The order's "params" object (a question's fields, a make-up day). */
    static JsonObject params(Req r) {
        return s(r, "params").startsWith("{") ? JsonParser.parseString(s(r, "params")).getAsJsonObject() : new JsonObject();
    }

    /** A question asked through a qa_ask order, from the order's params. */
    static JsonObject ask(Req r, JsonObject p) {
        JsonObject q = pick(p, "class_id", "content", "is_anonymous", "reply_type", "price");
        q.addProperty("id", String.valueOf(++seq));
        q.addProperty("member_id", mid(r));
        q.addProperty("replier_id", str(p, "replier_id").isEmpty() ? "0" : str(p, "replier_id"));
        q.add("items", p.has("items") ? p.get("items") : new JsonArray());
        for (String k : new String[]{"is_picked", "is_top", "likes", "looks", "clicks"}) q.addProperty(k, "0");
        // an answer of a chosen lecturer is looked at for a price once its free window is over
        q.addProperty("can_look", str(q, "replier_id").equals("0") ? 1 : 0);
        // hours left for the chosen lecturer to answer
        q.addProperty("remain_time", str(q, "replier_id").equals("0") ? 0 : (int) num(seed.getAsJsonObject("global").getAsJsonObject("option"), "question_free_hour"));
        q.addProperty("refund_state", 0);
        q.addProperty("refund_url", "");
        q.addProperty("published_at", now());
        q.add("share_title", q.get("content"));
        q.addProperty("share_summary", "");
        q.addProperty("share_url", base + "files/q" + seq + ".html");
        seed.getAsJsonArray("questions").add(q);
        return q;
    }

    static JsonObject comment(Req r, String kind) {
        me(r);
        if (s(r, "content").trim().isEmpty()) throw new ApiError(1006, "评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(++seq));
        c.addProperty("kind", kind);
        c.addProperty("target_id", s(r, "target_id"));
        c.addProperty("parent_id", s(r, "parent_id").isEmpty() ? "0" : s(r, "parent_id"));
        c.addProperty("content", s(r, "content"));
        c.addProperty("created_at", now());
        c.add("member_info", memberInfo(mid(r)));
        seed.getAsJsonArray("comments").add(c);
        return c;
    }
}
