// Stand-in for the app's back end (which cannot be had here): one in-memory HTTP server on 127.0.0.1:18080,
// seeded from seed.json beside it, answering every path the app calls in the three envelopes its helpers parse.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

    /** The reply shapes: HttpUtils (api/…), HttpRequest (need4/…, apisc/…) and the signed request DSL. */
    public enum Envelope { TK, LIB, DSL, /** a web page the app opens in a WebView: the route answers its HTML */ PAGE }

    public static final int TOKEN_LOST = 401;

    public interface Route {
        JsonElement handle(Request req);
    }

    /** Thrown by a route to answer a failure with its code and message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** The account the request acts for: by its token (DSL) or its username and password. */
        public JsonObject user;
        /** The message of a successful answer; a route may give its own. */
        public String msg = "成功";
        Envelope envelope;

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The account a route needs: without one, HttpRequest's pair was wrong, otherwise no token was sent. */
        public JsonObject needUser() {
            if (user == null) throw new Fail(1, envelope == Envelope.LIB ? "账号或密码错误" : "请先登录");
            return user;
        }

        public String account() {
            return needUser().get("account").getAsString();
        }

        /** The page the request asks for (page from 1, pagesize 10 unless sent). */
        public JsonArray page(JsonArray all) {
            return StubServer.page(all, getInt("page", 1), getInt("pagesize", 10));
        }
    }

    private static class Entry {
        final Envelope envelope;
        final Route route;

        Entry(Envelope envelope, Route route) {
            this.envelope = envelope;
            this.route = route;
        }
    }

    public final JsonObject state;
    private final Map<String, Entry> routes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final HttpServer http;
    private final String base;

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            state = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + port + "/";
        http.createContext("/", this::serve);
        Accounts.register(this);
        Goods.register(this);
        Detail.register(this);
        Mall.register(this);
        Merchant.register(this);
        RedPackets.register(this);
        Oil.register(this);
    }

    public static StubServer start() throws IOException {
        StubServer server = new StubServer(Integer.getInteger("stub.port", 18080));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("server stand-in listening on 127.0.0.1:" + Integer.getInteger("stub.port", 18080));
    }

    public void route(Envelope envelope, String path, Route route) {
        routes.put(path, new Entry(envelope, route));
    }

    // ---- state helpers -------------------------------------------------------------------

    public JsonArray list(String key) {
        return state.getAsJsonArray(key);
    }

    public JsonObject user(String account) {
        return find(list("users"), "account", account);
    }

    /** The entries whose field equals value. */
    public static JsonArray filter(JsonArray all, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) out.add(e);
        }
        return out;
    }

    /** The first entry whose field equals value, or null. */
    public static JsonObject find(JsonArray all, String field, String value) {
        JsonArray found = filter(all, field, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** A copy of the entries in the comparator's order. */
    public static JsonArray sorted(JsonArray all, Comparator<JsonObject> by) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : all) rows.add(e.getAsJsonObject());
        rows.sort(by);
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** The array under key, made empty when missing. */
    public static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** The account's array under a top-level object keyed by account. */
    public JsonArray mine(String key, String account) {
        return arr(state.getAsJsonObject(key), account);
    }

    /** Puts e at the front of the account's array, taking it out of where it was. */
    public void putFirst(String key, String account, JsonElement e) {
        JsonArray rest = mine(key, account), out = new JsonArray();
        rest.remove(e);
        out.add(e);
        out.addAll(rest);
        state.getAsJsonObject(key).add(account, out);
    }

    /** An object of key, value pairs. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    /** A decimal number sent or stored as text; anything else counts as 0. */
    public static double num(String v) {
        return v.trim().matches("-?\\d+(\\.\\d*)?") ? Double.parseDouble(v.trim()) : 0;
    }

    public static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** Unix seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Hands out a new token for the account; the request DSL sends it back. */
    public String newToken(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    /** An address of this server for an image or a stored upload. */
    public String url(String path) {
        return base + path;
    }

    public String store(byte[] file) {
        String name = "files/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        uploads.put(name, file);
        return url(name);
    }

    /** A page of an array: page counts from 1. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** md5 of every param but sign, sorted by key as "k=v" joined by "&", followed by the app key. */
    static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb + key);
    }

    // ---- HTTP ---------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        // the raw form: a path that begins with "//" would otherwise parse as a host
        String path = ex.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/").replaceAll("^/", "");
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            if (path.startsWith("img/")) {
                body = png(path);
                type = "image/png";
            } else if (uploads.containsKey(path)) {
                body = uploads.get(path);
                type = "image/jpeg";
            } else if (!routes.containsKey(path)) {
                body = ("{\"errcode\":404,\"errmsg\":\"no such path: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
                status = 404;
            } else if (routes.get(path).envelope == Envelope.PAGE) {
                body = routes.get(path).route.handle(read(ex)).getAsString().getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                body = answer(routes.get(path), read(ex)).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(Entry entry, Request req) {
        Map<String, Object> reply = new LinkedHashMap<>();
        int ok = entry.envelope == Envelope.LIB ? 0 : 200;
        req.envelope = entry.envelope;
        try {
            authorize(entry.envelope, req);
            reply.put("errcode", ok);
            reply.put("data", entry.route.handle(req));
            reply.put(entry.envelope == Envelope.TK ? "msg" : "errmsg", req.msg);
        } catch (Fail f) {
            reply.put("errcode", f.code);
            reply.put(entry.envelope == Envelope.TK ? "msg" : "errmsg", f.getMessage());
        }
        if (entry.envelope == Envelope.DSL) {
            reply.put("msg", reply.get("errmsg"));
        }
        return new Gson().toJson(reply);
    }

    /** Checks the app's sign where one is sent, the DSL's token, and HttpRequest's username and password. */
    private void authorize(Envelope envelope, Request req) {
        if (envelope != Envelope.LIB) {
            JsonElement key = state.getAsJsonObject("apps").get(req.get("appid"));
            if (key == null || !sign(req.params, key.getAsString()).equals(req.get("sign"))) {
                throw new Fail(403, "签名错误");
            }
        }
        if (tokens.containsKey(req.get("token"))) {
            req.user = user(tokens.get(req.get("token")));
        } else if (envelope == Envelope.DSL) {
            throw new Fail(TOKEN_LOST, "登录已失效，请重新登录");
        }
        if (envelope == Envelope.LIB && !req.get("username").isEmpty()) {
            JsonObject u = user(req.get("username"));
            if (u != null && u.get("password").getAsString().equals(req.get("password"))) {
                req.user = u;
            }
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request req = new Request();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(buf.toByteArray(), type.substring(type.indexOf("boundary=") + 9), req);
        } else {
            form(new String(buf.toByteArray(), StandardCharsets.UTF_8), req.params);
        }
        String uri = ex.getRequestURI().toString();
        if (uri.contains("?")) form(uri.substring(uri.indexOf('?') + 1), req.params);
        return req;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Request req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            int n = headers.indexOf("name=\"");
            if (n < 0) continue;
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            if (headers.contains("filename=")) {
                req.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A solid 64x64 picture whose colour follows its name, so each image the seed names shows. */
    private static byte[] png(String name) {
        int rgb = name.hashCode() & 0xffffff;
        byte[] raw = new byte[64 * (1 + 64 * 3)];
        for (int y = 0, i = 0; y < 64; y++) {
            raw[i++] = 0;
            for (int x = 0; x < 64; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] z = new byte[raw.length];
        int zn = deflater.deflate(z);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
        byte[] idat = new byte[zn];
        System.arraycopy(z, 0, idat, 0, zn);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
