package com.drasara.server;

import com.drasara.fatbird.Constants;
import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server (the JDK's) listening where
 * Constants.SERVER points (loopback by default). It keeps real state in memory, answers each endpoint the
 * app calls with the envelope NetRequest cuts, {"recode":N,"result":...}, and serves files and pages.
 * Codes that would go out by SMS or e-mail are written to its log. Run alone: see README.
 */
public class StubServer {
    public static final Gson GSON = new Gson();

    public interface Route {
        String answer(Req req) throws Exception;
    }

    /** One request: form or query params, headers, an uploaded file, and the user its key belongs to. */
    public static class Req {
        public final Map<String, String> p = new HashMap<>();
        public Headers headers;
        public String path, fileName;
        public byte[] file;
        public Map<String, Object> user;

        long userId() {
            return ((Number) user.get("id")).longValue();
        }
    }

    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    public final Map<Long, Map<String, Object>> users = new LinkedHashMap<>();
    public final Map<String, Long> keys = new HashMap<>();
    /** Files uploaded or served, by their path under /files/. */
    public final File files;
    /** The app's latest version: versionName without its "V", its explanation and the file it downloads. */
    public String latestVersion = "3.1", updateExplain = "";
    public long nextId = 1;
    public final DataRoutes data;
    public final RecRoutes rec;
    public final MusicRoutes music;
    public final MainRoutes main;

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> needKey = new HashMap<>();
    private HttpServer http;

    public StubServer() throws IOException {
        files = Files.createTempDirectory("stubserver").toFile();
        new UserRoutes(this);
        new LoginRoutes(this);
        new DeviceRoutes(this);
        data = new DataRoutes(this);
        rec = new RecRoutes(this);
        music = new MusicRoutes(this);
        main = new MainRoutes(this);
    }

    public static void main(String[] args) throws Exception {
        new StubServer().start();
        System.out.println("stub server on " + Constants.SERVER);
    }

    public StubServer start() throws IOException {
        URI uri = URI.create(Constants.SERVER);
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an endpoint under the path of one of Constants' URLs; a keyed one answers 0 to an unknown key. */
    public void route(String url, boolean keyed, Route route) {
        String path = URI.create(url.replace("%s", "")).getPath();
        routes.put(path, route);
        needKey.put(path, keyed);
    }

    public void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    public static String reply(int recode, Object result) {
        return "{\"recode\":" + recode + (result == null ? "" : ",\"result\":" + GSON.toJson(result)) + "}";
    }

    /** A new user with a login key; the fields are those of the app's AppUser. */
    public Map<String, Object> newUser() {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", nextId++);
        u.put("birthDate", "1990-01");
        u.put("height", 170);
        u.put("weight", 60f);
        u.put("gender", 1);
        users.put((Long) u.get("id"), u);
        newKey(u);
        return u;
    }

    public String newKey(Map<String, Object> user) {
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.put(key, (Long) user.get("id"));
        user.put("loginKey", key);
        return key;
    }

    public Map<String, Object> userBy(String field, String value) {
        for (Map<String, Object> u : users.values()) {
            if (value != null && value.equals(u.get(field))) {
                return u;
            }
        }
        return null;
    }

    /** The number in the text; 0 for none. */
    static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Keeps an uploaded or served file under /files/ and returns its relative path. */
    public String keepFile(String name, byte[] data) throws IOException {
        String rel = nextId++ + "_" + name;
        Files.write(new File(files, rel).toPath(), data);
        return rel;
    }

    private void handle(HttpExchange ex) throws IOException {
        String body;
        int status = 200;
        String type = "text/plain; charset=utf-8";
        try {
            Req req = read(ex);
            Route route = routes.get(req.path);
            if (req.path.startsWith("/files/")) {
                File f = new File(files, req.path.substring(7));
                send(ex, f.isFile() ? 200 : 404, "application/octet-stream", f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
                return;
            } else if (route == null) {
                status = 404;
                body = "";
            } else if (needKey.get(req.path) && req.user == null) {
                body = reply(0, null);
            } else {
                body = route.answer(req);
                if (body.startsWith("<")) {
                    type = "text/html; charset=utf-8";
                }
            }
            log(req.path + " " + req.p + " -> " + (body.length() > 200 ? body.substring(0, 200) + "..." : body));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e);
        }
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.headers = ex.getRequestHeaders();
        req.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), req.p);
        byte[] data = readAll(ex.getRequestBody());
        String ct = req.headers.getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            multipart(data, ct.substring(ct.indexOf("boundary=") + 9), req);
        } else {
            form(new String(data, StandardCharsets.UTF_8), req.p);
        }
        String key = req.headers.getFirst("key");
        Long id = key == null ? null : keys.get(key);
        req.user = id == null ? null : users.get(id);
        return req;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    /** Reads the one file part the app's NetUpload sends. */
    private static void multipart(byte[] data, String boundary, Req req) {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename=\"");
        if (name < 0) {
            return;
        }
        req.fileName = new File(text.substring(name + 10, text.indexOf('"', name + 10))).getName();
        int start = text.indexOf("\r\n\r\n", name) + 4;
        int end = text.indexOf("\r\n--" + boundary, start);
        req.file = text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
