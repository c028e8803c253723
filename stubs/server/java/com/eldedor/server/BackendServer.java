// Replacement of the app's backend for running and testing here: HTTP plumbing (JDK HttpServer),
// request parsing (query, urlencoded form, multipart), the JSON envelope, static files and the test API.
package com.eldedor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement backend. {@code java -Dserver.port=8080 -Dserver.data=stubs/server/data.json com.eldedor.server.BackendServer}
 * runs it; tests call {@link #start(int)} (0 = a free port) and {@link #stop()}.
 */
public final class BackendServer {
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    private static final int MAX_BODY = 32 * 1024 * 1024;

    private final HttpServer http;
    private final ExecutorService pool;
    private volatile Store store;
    private final Path dataFile;
    private final Path dataDir;
    private final String base;
    private final boolean logRequests;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("server.port", 8080);
        BackendServer server = new BackendServer(port, Paths.get(System.getProperty("server.data", DEFAULT_DATA)),
                !"false".equals(System.getProperty("server.log")));
        System.out.println("Replacement backend listening on " + server.baseUrl());
    }

    /** Starts a server on the port (0 = free port) with the data file of -Dserver.data or the default. */
    public static BackendServer start(int port) {
        return start(port, System.getProperty("server.data", DEFAULT_DATA));
    }

    public static BackendServer start(int port, String dataFile) {
        try {
            return new BackendServer(port, Paths.get(dataFile), Boolean.getBoolean("server.log"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the replacement backend: " + e, e);
        }
    }

    private BackendServer(int port, Path dataFile, boolean logRequests) throws IOException {
        this.logRequests = logRequests;
        this.dataFile = dataFile;
        this.dataDir = dataFile.toAbsolutePath().getParent();
        String host = System.getProperty("server.host", "127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        base = System.getProperty("server.base", "http://127.0.0.1:" + http.getAddress().getPort());
        reset();
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Drops all state (sessions, stored material, new orders ...) and seeds it again from the data file. */
    public void reset() {
        try {
            store = new Store(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), base);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataFile + ": " + e, e);
        }
    }

    /** The last captcha sent to this mobile, or null. */
    public String captchaFor(String mobile) { return store.captchaFor(mobile); }

    /** Moves a merchant under review (status 2) to passed (4) or failed (3, with the reason as status_text). */
    public void setReviewResult(int merchantId, boolean passed, String reason) { store.review(merchantId, passed, reason); }

    public void setReviewResult(int merchantId, boolean passed) { setReviewResult(merchantId, passed, null); }

    /** Marks an order paid (status 3); paymentType 0 keeps the order's own payment type. */
    public void payOrder(int orderId, int paymentType) { store.pay(orderId, paymentType); }

    public void payOrder(int orderId) { payOrder(orderId, 0); }

    /** The owner confirms an order (status 1 or 6 -> 2). */
    public void confirmOrder(int orderId) { store.confirm(orderId, null, null, null); }

    // ------------------------------------------------------------------------------------------------

    private void serve(HttpExchange ex) {
        try {
            // Absolute-form request lines (proxy requests) arrive with a full URI: route by its path only.
            String path = normalize(ex.getRequestURI().getRawPath());
            String method = ex.getRequestMethod().toUpperCase();
            if (logRequests) System.out.println(method + " " + ex.getRequestURI());
            if (path.startsWith("/oss/") && !"POST".equals(method) || path.startsWith("/weex/") || path.startsWith("/h5/")) {
                Store.StoredFile f = path.startsWith("/oss/") ? store.file(path.substring(5))
                        : path.startsWith("/weex/") ? bundle(path.substring(6)) : page(path.substring(4), ex.getRequestURI().getRawQuery());
                if (f == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, f.type, f.data);
                return;
            }
            Store.Req req = new Store.Req(method, path);
            ex.getRequestHeaders().forEach((k, v) -> { if (!v.isEmpty()) req.headers.put(k.toLowerCase(), v.get(0)); });
            parseUrlencoded(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readBody(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseUrlencoded(new String(body, StandardCharsets.UTF_8), req.params);
            } else if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, req);
            }
            JsonObject answer = new JsonObject();
            JsonElement data = JsonNull.INSTANCE;
            int code = 0;
            String message = "success";
            try {
                JsonElement d = store.handle(req);
                if (d != null) data = d;
            } catch (Store.ApiError e) {
                code = e.code;
                message = e.getMessage();
            }
            answer.addProperty("errorCode", code);
            answer.addProperty("message", message);
            answer.add("data", data);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                String json = "{\"errorCode\":500,\"message\":\"服务器内部错误\",\"data\":null}";
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    /** A file of stubs/server/weex (the Weex bundle the users' index_url points to), or null. */
    private Store.StoredFile bundle(String name) throws IOException {
        Path dir = dataDir.resolve("weex").normalize(), file = dir.resolve(name).normalize();
        return file.startsWith(dir) && Files.isRegularFile(file)
                ? new Store.StoredFile("application/javascript; charset=utf-8", Files.readAllBytes(file)) : null;
    }

    /** A placeholder web page for the URLs the app opens in its web view (home links, download, notices). */
    private static Store.StoredFile page(String name, String query) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(name) + "</title></head><body><h3>"
                + esc(name) + "</h3><p>" + esc(String.valueOf(query)) + "</p><p>Replacement backend page (stubs/server)</p></body></html>";
        return new Store.StoredFile("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String normalize(String rawPath) {
        String p = rawPath == null || rawPath.isEmpty() ? "/" : decode(rawPath.replace("+", "%2B"));
        p = p.replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) p = "/" + p;
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) throw new IOException("request body too large");
        }
        return out.toByteArray();
    }

    private static void parseUrlencoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /** multipart/form-data: text parts go to the params, parts with a filename to req.parts. */
    private static void parseMultipart(byte[] body, String contentType, Store.Req req) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) return;
        String boundary = bm.group(1) != null ? bm.group(1) : bm.group(2);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, crlf2, start);
            if (headerEnd < 0) break;
            int end = indexOf(body, next, headerEnd + 4);
            if (end < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Store.Part part = new Store.Part();
            part.data = Arrays.copyOfRange(body, headerEnd + 4, end);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    String v = line.substring(line.indexOf(':') + 1);
                    Matcher m = NAME.matcher(v);
                    if (m.find()) part.name = m.group(1);
                    Matcher f = FILENAME.matcher(v);
                    if (f.find()) part.filename = f.group(1);
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (part.filename == null) {
                if (part.name != null) req.params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            } else {
                req.parts.add(part);
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static List<String> split(String csv) {
        return csv == null || csv.trim().isEmpty() ? java.util.Collections.<String>emptyList()
                : Arrays.asList(csv.trim().split("\\s*,\\s*"));
    }
}
