/*
 * Stand-in for the app's business backend (the "loan backend" behind network/ApiService and the
 * "action" endpoints of BaseActivity.postRequest). A small working HTTP server on the loopback
 * interface, built on the JDK's com.sun.net.httpserver, keeping real state in memory (Backend) and
 * its reference data in stubs/loanserver/data.json.
 *
 * Start: LoanServer.start(0) (any free port) or `java loanserver.LoanServer [port]` (default 8080).
 * The app finds it through the system property careloan.server = baseUrl().
 */
package loanserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LoanServer {

    private final HttpServer http;
    private final Backend backend;
    private final String baseUrl;

    private LoanServer(int port) throws IOException {
        backend = new Backend(Backend.loadData());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "loanserver");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static LoanServer start(int port) {
        try {
            LoanServer server = new LoanServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("loan server could not start on port " + port, e);
        }
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The latest SMS code this server sent to a phone, or null. */
    public String codeFor(String phone) {
        synchronized (backend) {
            return backend.latestCode(phone);
        }
    }

    /** Makes a token (with or without its "bearer " prefix) expired; true if it was known. */
    public boolean expireToken(String token) {
        synchronized (backend) {
            return backend.expireToken(token);
        }
    }

    /**
     * The lender's review of a submitted application: decision "approve" (the loan is paid out
     * and its repayment plan starts), "reject" or "supplement" (documents are asked for, with the
     * reason). Returns the application's new list status; throws when the decision cannot apply.
     */
    public String review(String appNo, String decision, String reason) {
        synchronized (backend) {
            return backend.review(appNo, decision, reason);
        }
    }

    /** Publishes an app version (data.json's "version" until then): its code and whether updating is forced. */
    public void publishVersion(int version, boolean forcing) {
        synchronized (backend) {
            backend.publishVersion(version, forcing);
        }
    }

    /** JSON text of what the server holds for the account of a phone (no password), or null. */
    public String state(String phone) {
        synchronized (backend) {
            JsonObject state = backend.state(phone, baseUrl);
            return state == null ? null : state.toString();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        LoanServer server = start(port);
        System.out.println("[loanserver] loan backend stand-in listening on " + server.baseUrl()
                + "  (SMS outbox: " + server.baseUrl() + "/_outbox?phone=...)");
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------------------------------

    /** One HTTP request as the handlers see it. */
    static final class Req {
        String method;
        /** Path without leading slash, e.g. "erong-cfss-phss/loanInfo/getLoanStep". */
        String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
        JsonObject json = new JsonObject();
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<Multipart.Part> files = new ArrayList<>();
        /** Base URL as the caller addressed the server. */
        String base;
        Backend.Session session;

        /** Text value of a body key (JSON, form or multipart field), else of a query parameter. */
        String str(String key) {
            JsonElement e = json.get(key);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            String f = fields.get(key);
            return f != null ? f : query.get(key);
        }

        JsonObject obj(String key) {
            JsonElement e = json.get(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** One HTTP reply. */
    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(int status, JsonElement json) {
            Reply r = new Reply();
            r.status = status;
            r.body = Backend.GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply html(int status, String html) {
            Reply r = new Reply();
            r.status = status;
            r.type = "text/html; charset=utf-8";
            r.body = html.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply redirect(String location) {
            Reply r = html(302, "<html><body><a href=\"" + Html.esc(location) + "\">continue</a></body></html>");
            r.headers.put("Location", location);
            return r;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = read(ex);
            synchronized (backend) {
                reply = backend.serve(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("errorDesc", "服务器内部错误: " + e);
            reply = Reply.json(500, err);
        }
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", reply.type);
        for (Map.Entry<String, String> e : reply.headers.entrySet()) {
            h.set(e.getKey(), e.getValue());
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod().toUpperCase();
        String rawPath = ex.getRequestURI().getRawPath();
        String path = URLDecoder.decode(rawPath == null ? "" : rawPath.replace("+", "%2B"), "UTF-8");
        while (path.contains("//")) {
            path = path.replace("//", "/");
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        req.path = path;
        parseForm(ex.getRequestURI().getRawQuery(), req.query);
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                req.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        String host = req.header("Host");
        req.base = host == null || host.isEmpty() ? baseUrl : "http://" + host;
        req.body = readAll(ex.getRequestBody());

        String type = req.header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(req.body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/") || text.startsWith("--")) {
            Multipart.parse(req.body, req.header("Content-Type"), req.fields, req.files);
        } else if (text.startsWith("{")) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) {
                    req.json = e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: no body fields
            }
        } else if (type.startsWith("application/x-www-form-urlencoded") || (!text.isEmpty() && text.contains("="))) {
            parseForm(new String(req.body, StandardCharsets.UTF_8), req.fields);
        }
        return req;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) {
                // a malformed pair is skipped
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
