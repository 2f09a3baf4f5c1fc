/* Stand-in for the app's backend (Api.BASE_API): an in-memory HTTP server on this machine answering
   /mob/query, /mob/work and /work by proname from the data in seed.json and seed-orders.json and what the app writes. */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** The store: table name → rows. Seeded from seed.json and seed-orders.json, then written by the app's calls. */
    public static final Map<String, List<Map<String, Object>>> DB = new ConcurrentHashMap<>();
    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static HttpServer http;
    private static String base;

    public interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** One request: path, proname, decoded params (absent = ""), uploaded files as served URLs by part name. */
    public static class Req {
        public String path, proname;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> files = new LinkedHashMap<>();

        public String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        public List<String> files(String k) {
            List<String> l = files.get(k);
            return l == null ? new ArrayList<String>() : l;
        }
    }

    /** Registers the handler of (path, proname); path is "/mob/query", "/mob/work" or "/work". */
    public static void on(String path, String proname, Handler h) {
        HANDLERS.put(path + "|" + proname, h);
    }

    /** Registers the handler of one action of a proname that both handler classes share; it goes before the proname's plain handler. */
    public static void on(String path, String proname, String action, Handler h) {
        HANDLERS.put(path + "|" + proname + "|" + action, h);
    }

    /** Starts the server once on a free loopback port, points the app at it (system property api.base) and returns its address. */
    public static synchronized String start() throws Exception {
        if (http != null) return base;
        return start(0);
    }

    static synchronized String start(int port) throws Exception {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", StubServer::serve);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("api.base", base);
        System.setProperty("wx.api", base); // WeChat's sign-in service: played by this server (ShopHandlers)
        System.setProperty("upload.host", base + "/"); // hosts the app puts before uploaded avatar / shop image paths
        System.setProperty("shop.host", base + "/");
        Handlers.register();
        return base;
    }

    /** Reloads the seed data, dropping everything written since. */
    public static void reset() throws Exception {
        DB.clear();
        FILES.clear();
        for (String f : new String[]{"/seed.json", "/seed-orders.json"})
            try (InputStream in = StubServer.class.getResourceAsStream(f)) {
                Map<String, List<Map<String, Object>>> seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
                for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
                    for (Map<String, Object> r : e.getValue()) r.replaceAll((k, v) -> v instanceof String ? relDate((String) v) : v);
                    table(e.getKey()).addAll(e.getValue());
                }
            }
    }

    /** Seed text "@today", "@today-3" or "@today+2" (optionally followed by a time) becomes that date, counted from today. */
    static String relDate(String v) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("@today([+-]\\d+)?").matcher(v);
        StringBuffer b = new StringBuffer();
        while (m.find())
            m.appendReplacement(b, java.time.LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""))).toString());
        return m.appendTail(b).toString();
    }

    public static String base() {
        return base;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private static void serve(HttpExchange ex) throws java.io.IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            InputStream seeded = StubServer.class.getResourceAsStream(path);
            if (path.startsWith("/files/") && (FILES.containsKey(path) || seeded != null)) {
                out = FILES.containsKey(path) ? FILES.get(path) : readAll(seeded);
                type = guessType(path);
            } else {
                Req q = new Req();
                q.path = path;
                parseForm(ex.getRequestURI().getRawQuery(), q);
                byte[] body = readAll(ex.getRequestBody());
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("multipart/form-data")) parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9), q);
                else parseForm(new String(body, StandardCharsets.ISO_8859_1), q);
                q.proname = q.p("proname");
                Handler h = HANDLERS.getOrDefault(path + "|" + q.proname + "|" + q.p("action"), HANDLERS.get(path + "|" + q.proname));
                if (h == null) {
                    status = 404;
                    out = ("{\"result\":\"false\",\"reason\":\"no such call\"}").getBytes(StandardCharsets.UTF_8);
                } else {
                    Object r;
                    synchronized (DB) {
                        r = h.handle(q);
                    }
                    if (r instanceof String) type = "text/plain; charset=utf-8"; // replies the app reads as plain text
                    out = (r instanceof String ? (String) r : GSON.toJson(r)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"result\":\"false\",\"reason\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void parseForm(String s, Req q) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            q.params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), decodeText(URLDecoder.decode(kv.substring(i + 1), "UTF-8")));
        }
    }

    /** Text fields arrive percent-encoded once more by the app (CharToolsUtil): decode %XX runs that form valid UTF-8. */
    public static String decodeText(String s) {
        if (s.indexOf('%') < 0) return s;
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] raw = s.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < raw.length; i++) {
                if (raw[i] == '%' && i + 2 < raw.length) {
                    b.write(Integer.parseInt(new String(raw, i + 1, 2, StandardCharsets.US_ASCII), 16));
                    i += 2;
                } else b.write(raw[i]);
            }
            String d = StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(b.toByteArray())).toString();
            return d;
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req q) throws Exception {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2; // skip CRLF
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file == null) q.params.put(name, decodeText(new String(data, StandardCharsets.UTF_8)));
            else {
                q.files.computeIfAbsent(name, k -> new ArrayList<>()).add(base + putFile(file, data));
            }
            pos = next;
        }
    }

    /** Stores a file and returns the path it is served at. */
    public static String putFile(String name, byte[] data) {
        String url = "/files/" + (FILES.size() + 1) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        FILES.put(url, data);
        return url;
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String guessType(String p) {
        String t = java.net.URLConnection.guessContentTypeFromName(p);
        return t == null ? "application/octet-stream" : t;
    }

    // ---- helpers for the handlers ----

    public static List<Map<String, Object>> table(String name) {
        return DB.computeIfAbsent(name, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** First row of the table whose key equals value (compared as text), or null. */
    public static Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> r : table(table)) if (value.equals(str(r.get(key)))) return r;
        return null;
    }

    public static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o) && !Double.isInfinite((Double) o)) return String.valueOf(((Double) o).longValue());
        return o.toString();
    }

    public static double num(Object o) {
        try {
            return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A new id for the table: one more than the highest numeric value of key. */
    public static String nextId(String table, String key) {
        long max = 0;
        for (Map<String, Object> r : table(table)) max = Math.max(max, (long) num(r.get(key)));
        return String.valueOf(max + 1);
    }

    public static Map<String, Object> ok() {
        return result("ok");
    }

    public static Map<String, Object> fail(String reason) {
        Map<String, Object> m = result("false");
        m.put("reason", reason);
        return m;
    }

    public static Map<String, Object> result(String r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", r);
        return m;
    }

    /** The list envelope {"total":n,"rows":[...]}. */
    public static Map<String, Object> rows(List<?> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", rows.size());
        m.put("rows", rows);
        return m;
    }

    /** Rows of a page when the call sends page (1-based; rows a page: the rows param, else 20), else all. */
    public static Map<String, Object> page(List<?> all, Req q) {
        Map<String, Object> m = rows(all);
        int size = q.p("rows").isEmpty() ? 20 : (int) num(q.p("rows")), page = (int) num(q.p("page"));
        if (size > 0 && page > 0) {
            int from = Math.min(all.size(), (page - 1) * size);
            m.put("rows", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        }
        return m;
    }

    /** A copy of the row holding only the given keys ("" for absent ones). */
    public static Map<String, Object> pick(Map<String, Object> r, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, r.get(k) == null ? "" : r.get(k));
        return m;
    }

    public static String today() {
        return java.time.LocalDate.now().toString();
    }

    public static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

}
