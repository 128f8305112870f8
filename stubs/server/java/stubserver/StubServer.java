/*
 * Stand-in for the app's backend: a small working replacement of the HTTP API that
 * cn.com.obrafen.lohas.net.api.ApiService talks to (all 58 methods), plus the media files and
 * web pages its replies name. It runs on the JDK's com.sun.net.httpserver, bound to 127.0.0.1,
 * keeps its state in memory (Store), reads editorial content from stubs/server/data.json, owns
 * its own RSA key pair and writes the app's one setting (lohas.server: baseUrl + publicKey).
 *
 *   java stubserver.StubServer --port 0 --data stubs/server/data.json --setting target/lohas-server.properties
 *
 * Codes that would go out by SMS or e-mail are written to the log (standard output).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** What arrived: path, query and form fields (or the one multipart file). */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form;
        final String fileName;
        final byte[] fileBytes;

        Req(String method, String path, Map<String, String> query, Map<String, String> form,
            String fileName, byte[] fileBytes) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.fileName = fileName;
            this.fileBytes = fileBytes;
        }

        /** A form field, else a query parameter of that name, else "". */
        String f(String name) {
            String v = form.get(name);
            if (v == null) {
                v = query.get(name);
            }
            return v == null ? "" : v;
        }

        String token() {
            return f("token");
        }

        int page() {
            return Math.max(1, num(f("page"), 1));
        }

        int pageSize(String field) {
            int n = num(f(field), 10);
            return n < 1 ? 10 : n;
        }
    }

    /** Reply kinds: the shape an error reply must take so the app can still parse it. */
    enum Shape { ADV, CONFIG, LOGIN, REGISTER, USERINFO, LIST, PAGED, UPIMG, NOTEDETAIL, COMMENTDETAIL, INFORM, FOLLOW, MAGITEM, PLAIN }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Route {
        final Shape shape;
        final Handler handler;

        Route(Shape shape, Handler handler) {
            this.shape = shape;
            this.handler = handler;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final KeyPair keys;
    private final Path mediaDir;
    private final Map<String, Route> routes = new HashMap<>();
    private final Pages pages;

    private StubServer(int port, Path dataFile, Path settingFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        mediaDir = dataFile.toAbsolutePath().getParent().resolve("media");
        store = new Store(baseUrl, dataFile);
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            keys = gen.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        new AccountRoutes(this).register(routes);
        new ContentRoutes(this).register(routes);
        new ClubRoutes(this).register(routes);
        new CommentRoutes(this).register(routes);
        pages = new Pages(this);
        if (settingFile != null) {
            writeSetting(settingFile);
        }
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) and writes the setting file if one is named. */
    public static StubServer start(int port, Path dataFile, Path settingFile) throws IOException {
        return new StubServer(port, dataFile, settingFile);
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return baseUrl;
    }

    /** Base64 X.509 form of the server's public key. */
    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** The last code made for a phone number or e-mail address (null if none); for tests. */
    public String lastCode(String phoneOrEmail) {
        synchronized (store) {
            return store.lastCode(phoneOrEmail);
        }
    }

    /** The feedback kept so far (contact, content, time); for tests. */
    public List<Map<String, String>> feedbacks() {
        synchronized (store) {
            return new ArrayList<>(store.feedbacks);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        Path data = Paths.get("stubs/server/data.json");
        Path setting = Paths.get("target/lohas-server.properties");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--data": data = Paths.get(args[i + 1]); break;
                case "--setting": setting = Paths.get(args[i + 1]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        StubServer s = start(port, data, setting);
        System.out.println(s.baseUrl());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
        System.out.flush();
    }

    private void writeSetting(Path file) throws IOException {
        Properties p = new Properties();
        p.setProperty("baseUrl", baseUrl);
        p.setProperty("publicKey", publicKeyBase64());
        Path dir = file.toAbsolutePath().getParent();
        if (dir != null) {
            Files.createDirectories(dir);
        }
        StringWriter w = new StringWriter();
        p.store(w, "lohas.server: written by the stub server (stand-in for the app's backend)");
        Files.writeString(file, w.toString(), StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- RSA

    /** "Private-key encryption" in 117-byte chunks, so RsaUtils.decrypt(str, publicKey) opens it. */
    String privateEncrypt(String text) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < in.length; off += 117) {
            out.write(c.doFinal(in, off, Math.min(117, in.length - off)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** Opens what RsaUtils.encrypt made with the public key: 256-byte blocks. */
    String privateDecrypt(String base64) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] in = decodeBase64(base64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < in.length; off += 256) {
            out.write(c.doFinal(in, off, Math.min(256, in.length - off)));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Standard Base64, with or without line breaks or a data: prefix; '+' turned to ' ' is mended. */
    static byte[] decodeBase64(String s) {
        String t = s.trim();
        int comma = t.indexOf(',');
        if (t.startsWith("data:") && comma > 0) {
            t = t.substring(comma + 1);
        }
        return Base64.getMimeDecoder().decode(t.replace(' ', '+'));
    }

    // ---------------------------------------------------------------- replies

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** IndexAdvResponse success: content is a message or a URL. */
    static Map<String, Object> ok(String content) {
        return map("status", 0, "content", content, "jumpUrl", "", "error", null, "errmsg", null);
    }

    /** ApiConfigResponse success. */
    static Map<String, Object> config(String str, int bindstatus, String content, String receiveinfo) {
        return map("status", 0, "data", map("str", str, "bindstatus", bindstatus), "errno", 0, "error", "",
                "content", content, "receiveinfo", receiveinfo);
    }

    static Map<String, Object> emptyLogin() {
        return map("app_openid", "", "avatar", "", "email", "", "fans", "0", "follows", "0", "gender", "",
                "note_total", "0", "roleid", "", "uid", "", "username", "", "vipid", "", "is_reg", "0");
    }

    static Map<String, Object> emptyUserInfo() {
        return map("app_openid", "", "avatar", "", "email", "", "fans", "0", "follows", "0", "gender", "",
                "note_total", "0", "roleid", "", "uid", "", "username", "", "vipid", "");
    }

    static Map<String, Object> emptyContentX() {
        return map("content", "", "file_type", "", "file_path", "", "file_image_thumb", "", "file_time", "",
                "file_title", "", "file_cover", "");
    }

    /** An error reply in the shape the calling method parses (status != 0, non-empty error). */
    static Map<String, Object> failReply(Shape shape, int status, String error) {
        switch (shape) {
            case CONFIG:
                return map("status", status, "data", map("str", "", "bindstatus", 0), "errno", status,
                        "error", error, "content", "", "receiveinfo", "");
            case LOGIN:
                return map("content", emptyLogin(), "status", status, "token", "", "error", error);
            case REGISTER:
                return map("content", map("avatar", "", "fans", 0, "follows", 0, "gender", 0, "mobile", "",
                        "uid", "", "username", "", "app_openid", "", "is_reg", "0"),
                        "status", status, "token", "", "error", error);
            case USERINFO:
                return map("content", emptyUserInfo(), "status", status, "error", error);
            case LIST:
                return map("content", new ArrayList<>(), "status", status, "error", error);
            case PAGED:
                return map("content", new ArrayList<>(), "page", 1, "pagesize", 10, "status", status, "error", error);
            case UPIMG:
                return map("status", status, "content", map("image", "", "thumb", ""), "error", error);
            case NOTEDETAIL:
                return map("content", new ArrayList<>(), "info", map("article", null, "avatar", "",
                        "content", emptyContentX(), "dateline", "0", "id", 0, "iszan", 0, "likes", "0",
                        "replies", "0", "uid", "", "username", ""), "status", status, "error", error);
            case COMMENTDETAIL:
                return map("content", new ArrayList<>(), "info", map("avatar", "", "content", "", "dateline", "0",
                        "id", 0, "iszan", 0, "likes", "0", "replies", "0", "uid", "", "username", "",
                        "page_id", ""), "status", status, "error", error);
            case INFORM:
                return map("content", map("feed_list", new ArrayList<>(), "follows", "0", "follows_str", null,
                        "likes", "0", "likes_str", null), "status", status, "error", error);
            case FOLLOW:
                return map("content", map("follow_status", 0), "status", status, "error", error);
            case MAGITEM:
                return map("content", map("catalog", new ArrayList<>(), "cover", "", "dateline", "0",
                        "favorites", "0", "id", "", "image", new ArrayList<>(), "intro", "", "likes", "0",
                        "platform", "1", "pub_date", "", "recomment", "", "replies", "0", "title", "",
                        "typeid", "", "year", ""), "status", status, "error", error);
            default:
                return map("status", status, "content", "", "jumpUrl", "", "error", error, "errmsg", error);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith("/") ? path.substring(1) : path;
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = new HashMap<>();
            String fileName = null;
            byte[] fileBytes = null;
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                Object[] part = multipart(type, body, form);
                if (part != null) {
                    fileName = (String) part[0];
                    fileBytes = (byte[]) part[1];
                }
            } else if (body.length > 0) {
                form = parseForm(new String(body, StandardCharsets.UTF_8));
            }
            Req req = new Req(ex.getRequestMethod(), path, query, form, fileName, fileBytes);

            String key = path;
            if (path.equals("index.php")) {
                key = "index.php?m=" + query.getOrDefault("m", "") + "&a=" + query.getOrDefault("a", "");
            } else if (path.startsWith("magazine/")) {
                key = "magazine/{id}";
            }
            Route route = routes.get(key);
            if (route != null) {
                sendJson(ex, call(route, req));
                return;
            }
            if (path.startsWith("media/") || path.startsWith("uploads/")) {
                sendFile(ex, path);
                return;
            }
            String html;
            synchronized (store) {
                html = pages.page(req);
            }
            if (html != null) {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(ex, failReply(Shape.ADV, 404, "no such route: " + path), 404);
            }
        } catch (IllegalArgumentException e) {
            // a body or query that is not valid form encoding
            send(ex, 400, "text/plain; charset=utf-8", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object call(Route route, Req req) {
        synchronized (store) {
            try {
                return route.handler.handle(req);
            } catch (Store.Fail f) {
                return failReply(route.shape, f.status, f.getMessage());
            } catch (Exception e) {
                log("failed " + req.path + ": " + e);
                e.printStackTrace();
                return failReply(route.shape, 1, "服务器错误：" + e.getMessage());
            }
        }
    }

    private void sendJson(HttpExchange ex, Object reply) throws IOException {
        sendJson(ex, reply, 200);
    }

    private void sendJson(HttpExchange ex, Object reply, int code) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = null;
        String type = null;
        if (path.startsWith("uploads/")) {
            synchronized (store) {
                Store.Upload up = store.uploads.get(path.substring("uploads/".length()));
                if (up != null) {
                    bytes = up.bytes;
                    type = up.contentType;
                }
            }
        } else {
            Path file = mediaDir.resolve(path.substring("media/".length())).normalize();
            if (file.startsWith(mediaDir) && Files.isRegularFile(file)) {
                bytes = Files.readAllBytes(file);
                type = contentType(file.getFileName().toString());
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".3gp")) return "video/3gpp";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".m4a") || n.endsWith(".aac")) return "audio/mp4";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".wav")) return "audio/wav";
        String guess = URLConnection.guessContentTypeFromName(n);
        return guess != null ? guess : "application/octet-stream";
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            m.put(k, v);
        }
        return m;
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Items of one page (1-based). */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (int) Math.min((long) (page - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * Reads a multipart/form-data body: plain fields go into form, the first file part comes back
     * as {file name, bytes} (null if there is none).
     */
    static Object[] multipart(String type, byte[] body, Map<String, String> form) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = type.substring(b + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Object[] file = null;
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = Math.max(headEnd + 4, next - 2); // CRLF before the next delimiter
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (fileName != null) {
                if (file == null) {
                    file = new Object[]{fileName, content};
                }
            } else if (name != null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return file;
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Stores uploaded bytes and returns their URL on this server. */
    String saveUpload(String name, byte[] bytes) {
        String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String stored = store.newId() + "-" + safe;
        store.uploads.put(stored, new Store.Upload(bytes, contentType(safe)));
        return baseUrl + "uploads/" + stored;
    }
}
