/*
 * Replacement backend standing in for the real SmartSite server, which can't be had.
 * One loopback HTTP server (com.sun.net.httpserver) serves every endpoint of the app's Api.java
 * (form POSTs "*.rest", answered {"code":"200","msg":...,"res":...}), the picture upload and the
 * files it stores, the agreement pages, the update page and APK, and the weather service the app
 * otherwise asks of an outside host. State is held in memory (Data), seeded from seed.json.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    /** One request as the handlers see it: form/query params, uploaded parts, the caller and the base URL. */
    static class Req {
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> parts = new ArrayList<>();
        String uid;
        String token;
        String base;
        /** Extra top-level keys of the reply (login's "token"). */
        final Map<String, Object> extra = new LinkedHashMap<>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int page(String key, int def) {
            try {
                return Math.max(1, Integer.parseInt(p(key)));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static class Part {
        String field, filename, contentType;
        byte[] bytes;
    }

    /** A refused request: answered with code "400" (or "0" for a missing login) and the message. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String msg) {
            this("400", msg);
        }

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final SecureRandom random = new SecureRandom();
    Data data;
    /** token -> user id */
    final Map<String, String> sessions = new HashMap<>();
    /** phone|typecode -> code, and phone -> last code sent to it */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    /** phones whose reset-password code was verified (typecode 3), newest last */
    final List<String> verifiedPhones = new ArrayList<>();
    /** user ids that passed step 1 of changing their phone */
    final List<String> phoneStep1 = new ArrayList<>();
    private final Endpoints endpoints = new Endpoints(this);

    private StubServer(int port) throws IOException {
        data = Data.load();
        // Binds only the loopback address, so only clients on the same machine can reach it. All
        // state lives in memory, so it is lost when the process ends.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Reloads the seed and forgets sessions, uploads and codes. */
    public synchronized void reset() {
        data = Data.load();
        sessions.clear();
        codes.clear();
        lastCodes.clear();
        verifiedPhones.clear();
        phoneStep1.clear();
    }

    /** The last SMS code sent to that phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Copies of the stored feedback (uid, content, imglist, phonecode, systemtype, version, createtime), oldest first. */
    public synchronized List<JSONObject> feedback() {
        return copies(data.feedback);
    }

    /** Copies of the stored hazard reports of addapprectify (uid, descs, position, imglist, location, projectid, createtime). */
    public synchronized List<JSONObject> hazards() {
        return copies(data.hazards);
    }

    private static List<JSONObject> copies(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows) {
            out.add(new JSONObject(new LinkedHashMap<>(o)));
        }
        return out;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8223;
        StubServer s = start(port);
        System.out.println("SmartSite replacement server on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ SMS codes and sessions

    synchronized String sendCode(String phone, String typecode) {
        // Sends no text message. The six-digit code is only printed to the console and kept for
        // checkCode and lastCode.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + typecode, code);
        lastCodes.put(phone, code);
        System.out.println("[SMS] to " + phone + " (typecode " + typecode + "): code " + code);
        return code;
    }

    /** True once per sent code: a matching code is used up. */
    synchronized boolean checkCode(String phone, String typecode, String code) {
        String key = phone + "|" + typecode;
        if (code.isEmpty() || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    String newSession(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, uid);
        return token;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            System.out.println(ex.getRequestMethod() + " " + r.path + " " + r.params
                    + (r.parts.isEmpty() ? "" : " files=" + r.parts.size()) + (r.uid.isEmpty() ? "" : " uid=" + r.uid));
            String path = r.path;
            if (path.endsWith(".rest")) {
                rest(ex, r, path.substring(path.lastIndexOf('/') + 1, path.length() - 5));
            } else if (path.startsWith("/files/")) {
                Data.StoredFile f;
                synchronized (this) {
                    String[] seg = path.split("/");
                    f = seg.length > 2 ? data.files.get(seg[2]) : null;
                }
                if (f == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.contentType, f.bytes);
                }
            } else if (path.matches("/(XD)?fileserver/projectimg/(xieyi|yinsi)\\.html")) {
                boolean terms = path.endsWith("xieyi.html");
                send(ex, 200, "text/html; charset=utf-8", Pages.agreement(terms).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/zhgd.html")) {
                JSONObject v;
                synchronized (this) {
                    v = data.version;
                }
                send(ex, 200, "text/html; charset=utf-8", Pages.update(v).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/app-smartsite.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (path.startsWith("/api/weather/city/")) {
                JSONObject w;
                synchronized (this) {
                    w = Pages.weather(data, path.substring("/api/weather/city/".length()));
                }
                send(ex, 200, "application/json; charset=utf-8", w.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/live/")) {
                // The playlist has header lines only and no media segments, so a player fetching
                // any /live/ path gets no video.
                send(ex, 200, "application/vnd.apple.mpegurl", Pages.playlist().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void rest(HttpExchange ex, Req r, String name) throws IOException {
        JSONObject reply = new JSONObject(true);
        try {
            Object res;
            synchronized (this) {
                res = endpoints.call(name, r);
            }
            reply.put("code", "200");
            reply.put("msg", "操作成功");
            reply.putAll(r.extra);
            reply.put("res", res);
        } catch (Fail f) {
            reply.put("code", f.code);
            reply.put("msg", f.getMessage());
            reply.put("res", null);
        }
        String body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        System.out.println("  -> " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host) + "/";
        r.uid = header(ex, "uid");
        r.token = header(ex, "token");
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = header(ex, "Content-Type");
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type, r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body into text fields (params) and file parts. */
    private static void parseMultipart(byte[] body, String type, Req r) {
        String boundary = null;
        for (String seg : type.split(";")) {
            seg = seg.trim();
            if (seg.startsWith("boundary=")) {
                boundary = seg.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Part p = new Part();
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    p.field = attr(line, "name");
                    p.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(13).trim();
                }
            }
            p.bytes = content;
            if (p.filename == null) {
                r.params.put(p.field, new String(content, StandardCharsets.UTF_8));
            } else {
                r.parts.add(p);
            }
            pos = next;
        }
    }

    private static String attr(String line, String name) {
        int i = line.indexOf("; " + name + "=\"");
        if (i < 0) {
            i = line.indexOf(";" + name + "=\"");
            if (i < 0) {
                return null;
            }
            i -= 1;
        }
        int from = i + name.length() + 4;
        int to = line.indexOf('"', from);
        return to < 0 ? line.substring(from) : line.substring(from, to);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The package the update flow downloads: a zip named like an APK that records the held version. */
    private byte[] apk() throws IOException {
        JSONObject v;
        synchronized (this) {
            v = data.version;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The archive holds only META-INF/version.txt and no AndroidManifest.xml or code, so
        // Android cannot install it. It only carries edition and editionname from the held
        // version.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
            zip.write(("versionCode=" + v.getString("edition") + "\nversionName=" + v.getString("editionname") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
