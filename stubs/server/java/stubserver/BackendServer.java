// Stand-in for the app's backend (travelapp.example, travelapp-staff.example, app.example and the WeChat
// sign-in API): a small in-memory HTTP server that answers the app's endpoints from records loaded from a
// JSON seed file. This file is the core: routing, request parsing, sso users, {code,msg,data}, paging.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The seed is one JSON object: each key a collection (users, tours, tourMembers, routes, sights, hotels, areas,
 * countries, currencies, tourMsgs, settings, questions, answers, dynamicInfos, comments, travelNotes, ...), each
 * an array of records whose field names are those the app's entities read. Times are epoch seconds; a seed text
 * "@Nd" is N days from today. A user's "sso" in the seed is a valid session. Routing is by path only; answers
 * are {code, msg, data} with code 0 on success and "401" for a missing or bad sso where a login is needed.
 */
public final class BackendServer {

    /** An endpoint: gets the request, gives the value of "data" (or throws Fail). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Ends a request with another code than 0. */
    static final class Fail extends RuntimeException {
        final Object code;

        Fail(Object code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final long SSO_LIFETIME = 30L * 24 * 3600;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    final Map<String, List<JsonObject>> db = new LinkedHashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private BackendServer(int port, String seedPath) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                if (e.getValue().isJsonArray()) {
                    for (JsonElement item : e.getValue().getAsJsonArray()) {
                        list.add(relativeTimes(item).getAsJsonObject());
                    }
                }
                db.put(e.getKey(), list);
            }
        }
        // Tokens written in the seed are valid sessions from the start.
        for (JsonObject u : all("users")) {
            ensureIm(u);
            if (u.has("sso") && !u.has("ssoExpires")) {
                u.addProperty("ssoExpires", now() + SSO_LIFETIME);
            }
        }
        AccountApi.register(this);
        TripApi.register(this);
        FindApi.register(this);
        GroupApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
    }

    /** Seed text "@Nd" (e.g. "@-1d", "@30d") is a time N days from today's start (UTC), in epoch seconds. */
    private static JsonElement relativeTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(relativeTimes(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, relativeTimes(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.matches("@[+-]?\\d+d")) {
                long days = Long.parseLong(s.substring(1, s.length() - 1).replace("+", ""));
                return new JsonPrimitive(now() / 86400 * 86400 + days * 86400);
            }
        }
        return e;
    }

    public static BackendServer start(int port, String seedPath) throws IOException {
        BackendServer server = new BackendServer(port, seedPath);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last login/bind code issued for this mobile (null if none). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** A test's own call: the order with this number counts as paid from now on. */
    public synchronized void markPaid(String orderNo) {
        paidOrders.add(orderNo);
    }

    synchronized boolean isPaid(String orderNo) {
        return paidOrders.contains(orderNo);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8077;
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        BackendServer server = start(port, seed);
        System.out.println(server.baseUrl());
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/upload/") && uploads.containsKey(path)) {
                send(ex, 200, "application/octet-stream", uploads.get(path));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Req r = new Req(this, path);
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(type, body, r);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            Handler handler = routes.get(path);
            String answer;
            if (handler == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (this) {
                answer = answer(handler, r);
            }
            send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String answer(Handler handler, Req r) throws Exception {
        JsonObject out = new JsonObject();
        try {
            String sso = r.params.get("sso");
            if (sso != null && !sso.isEmpty() && userBySso(sso) == null) {
                throw new Fail("401", "登录已失效,请重新登录");
            }
            Object data = handler.handle(r);
            if (data instanceof JsonObject && ((JsonObject) data).has("__raw")) {
                // Answers of other services (WeChat) that are not in the {code,msg,data} frame.
                JsonObject raw = ((JsonObject) data).deepCopy();
                raw.remove("__raw");
                return raw.toString();
            }
            out.addProperty("code", 0);
            out.addProperty("msg", r.msg);
            // No "data" key when there is nothing to give (the app's getDataField then answers null).
            if (data != null) out.add("data", toJson(data));
        } catch (Fail f) {
            out.add("code", toJson(f.code));
            out.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            // Malformed parameters (a non-number where a number is due, bad JSON text...).
            e.printStackTrace();
            out.addProperty("code", 500);
            out.addProperty("msg", "参数错误: " + e);
        }
        return GSON.toJson(out);
    }

    static JsonElement toJson(Object o) {
        if (o == null) return JsonNull.INSTANCE;
        if (o instanceof JsonElement) return (JsonElement) o;
        if (o instanceof String) return new JsonPrimitive((String) o);
        if (o instanceof Number) return new JsonPrimitive((Number) o);
        if (o instanceof Boolean) return new JsonPrimitive((Boolean) o);
        if (o instanceof List) {
            JsonArray a = new JsonArray();
            for (Object item : (List<?>) o) a.add(toJson(item));
            return a;
        }
        return GSON.toJsonTree(o);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** key1=value1&key2=value2, each value URL-encoded (UTF-8). */
    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    /** multipart/form-data as FileUploadTask writes it: text fields and "file" parts. */
    private void parseMultipart(String type, byte[] body, Req r) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, contentEnd));
            String name = headerValue(head, "name");
            String filename = headerValue(head, "filename");
            if (filename != null) {
                String url = "/upload/" + (uploads.size() + 1) + "-" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
                uploads.put(url, content);
                r.files.add(baseUrl() + url);
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String head, String key) {
        String marker = " " + key + "=\"";
        int i = head.indexOf(marker);
        if (i < 0) i = head.indexOf(";" + key + "=\"") ;
        if (i < 0) return null;
        int s = head.indexOf('"', i) + 1;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- records ----

    List<JsonObject> all(String coll) {
        return db.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    List<JsonObject> find(String coll, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(coll)) if (p.test(o)) out.add(o);
        return out;
    }

    JsonObject first(String coll, Predicate<JsonObject> p) {
        for (JsonObject o : all(coll)) if (p.test(o)) return o;
        return null;
    }

    JsonObject byId(String coll, Object id) {
        if (id == null) return null;
        String s = String.valueOf(id);
        return first(coll, o -> s.equals(str(o, "id")));
    }

    /** Adds a record with the next free id and a createTime (epoch seconds) if it has none. */
    JsonObject insert(String coll, JsonObject o) {
        long max = 0;
        for (JsonObject x : all(coll)) max = Math.max(max, lng(x, "id"));
        o.addProperty("id", max + 1);
        if (!o.has("createTime")) o.addProperty("createTime", now());
        all(coll).add(o);
        return o;
    }

    boolean delete(String coll, Predicate<JsonObject> p) {
        return all(coll).removeIf(p);
    }

    /** Newest first by createTime (then id). */
    static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingLong((JsonObject o) -> lng(o, "createTime")).thenComparingLong(o -> lng(o, "id")));
        Collections.reverse(out);
        return out;
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String k) {
        String s = str(o, k);
        if (s == null || s.isEmpty()) return 0;
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String k) {
        String s = str(o, k);
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean same(JsonObject o, String k, Object v) {
        String s = str(o, k);
        return s != null && v != null && sameNum(s, String.valueOf(v));
    }

    /** "5" equals "5.0" equals "5"; other text compares as text. */
    static boolean sameNum(String a, String b) {
        if (a.equals(b)) return true;
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static boolean contains(String hay, String needle) {
        return needle == null || needle.isEmpty() || (hay != null && hay.toLowerCase().contains(needle.toLowerCase()));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String token(String prefix) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(prefix);
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- users, sso, codes ----

    JsonObject userBySso(String sso) {
        JsonObject u = first("users", o -> sso.equals(str(o, "sso")));
        if (u == null || lng(u, "ssoExpires") < now()) return null;
        return u;
    }

    String issueSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[stub-backend] SMS code for " + mobile + ": " + code);
        return code;
    }

    void checkSmsCode(String mobile, String code) {
        String expected = smsCodes.get(mobile);
        if (expected == null || !expected.equals(code)) throw new Fail(1001, "验证码错误");
        smsCodes.remove(mobile);
    }

    /** A new session for the user: sso token and IM token. */
    void startSession(JsonObject u) {
        u.addProperty("sso", token("sso-"));
        u.addProperty("ssoExpires", now() + SSO_LIFETIME);
        ensureIm(u);
        u.addProperty("rongcloudToken", imToken(u));
    }

    /** The IM kit stand-in accepts "imtoken-" + the user's IM id. */
    String imToken(JsonObject u) {
        return "imtoken-" + str(u, "rongcloudUid");
    }

    void ensureIm(JsonObject u) {
        if (!u.has("rongcloudUid")) u.addProperty("rongcloudUid", String.valueOf(100000 + lng(u, "id")));
    }

    JsonObject newUser(String mobile) {
        JsonObject u = new JsonObject();
        if (mobile != null) u.addProperty("mobile", mobile);
        u.addProperty("nickName", mobile != null && mobile.length() >= 4 ? "用户" + mobile.substring(mobile.length() - 4) : "用户");
        u.addProperty("userType", 2);
        u.addProperty("loginRole", 1);
        u.addProperty("isTripAdvisor", 0);
        u.addProperty("sex", 2);
        insert("users", u);
        ensureIm(u);
        return u;
    }

    /** The user as GuideTouristsUserEntity reads it. */
    JsonObject userOut(JsonObject u, boolean withSession) {
        JsonObject o = u.deepCopy();
        o.remove("ssoExpires");
        o.remove("wxUnionid");
        o.remove("remarks");
        if (!withSession) {
            o.remove("sso");
            o.remove("rongcloudToken");
        }
        o.addProperty("isBindWx", u.has("wxUnionid") ? 1 : 0);
        o.addProperty("type", lng(u, "userType"));
        o.addProperty("tourCount", find("tourMembers", m -> same(m, "userId", str(u, "id"))).size());
        if (!o.has("name")) o.addProperty("name", str(u, "nickName"));
        return o;
    }

    /** Name, head image and type of a user, under the given field names. */
    void addAuthor(JsonObject target, Object userId, String nameKey, String headKey) {
        JsonObject u = byId("users", userId);
        if (u == null) return;
        target.addProperty(nameKey, str(u, "nickName"));
        target.addProperty(headKey, str(u, "headImg"));
    }

    // ---- request ----

    static final class Req {
        final BackendServer s;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final List<String> files = new ArrayList<>();
        /** The "msg" of a successful answer. */
        String msg = "操作成功";

        Req(BackendServer s, String path) {
            this.s = s;
            this.path = path;
        }

        String str(String k) {
            String v = params.get(k);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        String need(String k) {
            String v = str(k);
            if (v == null) throw new Fail(1, "缺少参数" + k);
            return v;
        }

        int num(String k, int def) {
            String v = str(k);
            if (v == null) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long lng(String k, long def) {
            String v = str(k);
            if (v == null) return def;
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double dbl(String k, double def) {
            String v = str(k);
            if (v == null) return def;
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in user; a missing or bad token answers code "401". */
        JsonObject user() {
            JsonObject u = userOpt();
            // A session that is unknown or expired is "401"; with no session at all the caller is told to log in.
            if (u == null) throw str("sso") == null ? new Fail(1, "请先登录") : new Fail("401", "请先登录");
            return u;
        }

        JsonObject userOpt() {
            String sso = str("sso");
            return sso == null ? null : s.userBySso(sso);
        }

        String uid() {
            return BackendServer.str(user(), "id");
        }

        /** The slice start..start+limit (limit under "limit", or "length"). */
        List<JsonObject> slice(List<JsonObject> list) {
            int start = Math.max(0, num("start", 0));
            int limit = num("limit", num("length", 10));
            if (limit <= 0) limit = 10;
            if (start >= list.size()) return new ArrayList<>();
            return new ArrayList<>(list.subList(start, Math.min(list.size(), start + limit)));
        }

        /** {totalCount, start, limit, data:[...]} */
        JsonObject page(List<JsonObject> list) {
            JsonObject p = new JsonObject();
            p.addProperty("totalCount", list.size());
            p.addProperty("start", Math.max(0, num("start", 0)));
            p.addProperty("limit", num("limit", num("length", 10)));
            p.add("data", toJson(slice(list)));
            return p;
        }
    }
}
