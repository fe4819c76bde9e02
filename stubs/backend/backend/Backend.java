package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had. A small working server on 127.0.0.1 that keeps its
 * state in memory, seeded from the JSON files of a data folder, and answers each endpoint of utils.BaseUrl
 * from that state. Replies that the app passes through DesUtils.desDecode are DES-encoded with the app's key.
 *
 * Settings (system properties): backend.port (default 8080), backend.data (default stubs/data).
 * Run alone: java -cp ... backend.Backend
 */
public class Backend {

    /** What a route gets: the path after its name split at '/', and the query and form parameters. */
    public static class Request {
        public final String method;
        public final String[] path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;

        Request(String method, String[] path, Map<String, String> params, Map<String, byte[]> files) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.files = files;
        }

        /** A parameter, or null where it is absent, empty, "null" or "0" (the app's ways of saying "no filter"). */
        public String param(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() || v.equals("null") || v.equals("0") ? null : v;
        }

        /** A path segment after the route's name, or null. */
        public String seg(int i) {
            return i < path.length && !path[i].isEmpty() ? path[i] : null;
        }

        public int intParam(String name, int def) {
            String v = param(name);
            try {
                return v == null ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A reply: its body and whether it goes out DES-encoded. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    private static final String KEY = "mclass18";
    private static Backend running;

    public final Gson gson = new Gson();
    /** The whole state: each top-level key of the data files, kept as JSON. */
    public final JsonObject db = new JsonObject();
    private final Map<String, Route> plain = new HashMap<>();
    private final Map<String, Route> encoded = new HashMap<>();
    private final Map<String, byte[]> served = new HashMap<>();
    private HttpServer server;
    /** Each route request as "name/segments?params" (params sorted), for tests that count what the app asked. */
    public final java.util.List<String> asked = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    /** While set, every route answers 503, as a backend that is down does. */
    public volatile boolean down;
    /** Requests whose "name/segments?params" contains this text are answered half a second late, as over a slow network. */
    public volatile String slow;
    public final File dataDir;
    public int port;

    public Backend(File dataDir) throws IOException {
        this.dataDir = dataDir;
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (File f : files) {
            try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(r).getAsJsonObject().entrySet()) {
                    db.add(e.getKey(), e.getValue());
                }
            }
        }
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        CourseRoutes.register(this);
        QaRoutes.register(this);
        TestRoutes.register(this);
        PropositionRoutes.register(this);
        LibraryRoutes.register(this);
        TrainRoutes.register(this);
    }

    /** Starts one backend for this JVM (settings backend.port, backend.data) and points the app at it. */
    public static synchronized Backend startShared() throws IOException {
        if (running == null) {
            Backend b = new Backend(new File(System.getProperty("backend.data", "stubs/data")));
            b.start(Integer.getInteger("backend.port", 8080));
            System.setProperty("mobileclass.server", b.url(""));
            running = b;
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        startShared();
        System.out.println("backend on http://127.0.0.1:" + running.port + "/");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        this.port = server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A route under /api/NAME whose reply is plain JSON. */
    public void plain(String name, Route route) {
        plain.put(name, route);
    }

    /** A route under /api/NAME whose reply is DES-encoded JSON. */
    public void encoded(String name, Route route) {
        encoded.put(name, route);
    }

    /** A file served as it is at /PATH (documents, media, the update file, pages). */
    public void file(String path, byte[] content) {
        served.put(path, content);
    }

    /** The address of path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + port + "/" + path;
    }

    /** A small one-colour PNG (banner picture, course cover). */
    public static byte[] picture(Color color) throws IOException {
        BufferedImage image = new BufferedImage(315, 61, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 315, 61);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- replies ----

    public static JsonObject reply(String code, String msg, Object object) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMsg", msg);
        if (object instanceof JsonElement) {
            o.add("object", (JsonElement) object);
        } else if (object != null) {
            o.addProperty("object", object.toString());
        }
        return o;
    }

    public static JsonObject ok(Object object) {
        return reply("000000", "操作成功", object);
    }

    /** A PageHelper-style page of list (pages start at 1); a page past the end is empty and last. */
    public static JsonObject page(JsonArray list, int pageNum, int pageSize) {
        if (pageNum < 1) {
            pageNum = 1;
        }
        if (pageSize < 1) {
            pageSize = 20;
        }
        int total = list.size();
        int pages = (total + pageSize - 1) / pageSize;
        JsonArray part = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(total, pageNum * pageSize); i++) {
            part.add(list.get(i));
        }
        JsonObject p = new JsonObject();
        p.addProperty("pageNum", pageNum);
        p.addProperty("pageSize", pageSize);
        p.addProperty("size", part.size());
        p.addProperty("total", total);
        p.addProperty("pages", pages);
        p.add("list", part);
        p.addProperty("isFirstPage", pageNum == 1);
        p.addProperty("isLastPage", pageNum >= pages);
        p.addProperty("hasNextPage", pageNum < pages);
        return p;
    }

    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first record of table whose field equals value (compared as text), or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The next free number for field in table. */
    public synchronized long nextId(String table, String field) {
        long max = 0;
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field)) {
                max = Math.max(max, o.get(field).getAsLong());
            }
        }
        return max + 1;
    }

    public static String desEncode(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- transport ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] file = served.get(path);
            if (file != null) {
                send(ex, 200, file, path.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream");
                return;
            }
            // routes live under /api/, the exam login under its own path
            String rest = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            String name = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
            String[] segs = rest.contains("/") ? rest.substring(rest.indexOf('/') + 1).split("/", -1) : new String[0];
            boolean des = encoded.containsKey(name);
            Route route = des ? encoded.get(name) : plain.get(name);
            if (route == null) {
                send(ex, 404, "no route".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            Map<String, String> params = new TreeMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String request = rest + "?" + params;
            asked.add(request);
            if (slow != null && request.contains(slow)) {
                Thread.sleep(500);
            }
            if (down) {
                send(ex, 503, "down".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            Object result;
            synchronized (this) {
                result = route.handle(new Request(ex.getRequestMethod(), segs, params, files));
            }
            String text = result instanceof JsonElement ? gson.toJson((JsonElement) result) : String.valueOf(result);
            send(ex, 200, (des ? desEncode(text) : text).getBytes(StandardCharsets.UTF_8), "text/plain;charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            int n = head.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            if (head.contains("filename=")) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
