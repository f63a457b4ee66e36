/*
 * Stand-in for the sub-app's REST backend, the server whose base URL is the `server_url`
 * preference (com.fenvovik.semo.common.PreferenceUtil.serverUrl) and which
 * com.fenvovik.semo.network.{member.MemberApi, goods.GoodsApi, order.OrderApi, common.CommonApi,
 * book.BookApi} call; it also serves the pages the sub-app's WebViews load. In-memory state only.
 *
 * Start: java -cp <gson jar>:<classes> stubs.backend.BackendServer [port]   (default 18080, 127.0.0.1)
 * Tests: BackendServer s = BackendServer.start(0); s.baseUrl(); ... s.stop();
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * The route areas; the last is the WebView shell's (mok.android / app/**).
     */
    /** The WebView shell's site and endpoints (ShellHandlers), with its settable answers. */
    private static final ShellHandlers SHELL = new ShellHandlers();
    /** The shell's billing servers (BillingHandlers): verification, cancel, subscription offers. */
    private static final BillingHandlers BILLING = new BillingHandlers();
    /** The push SDK's server (PushHandlers): devices, push on/off, identities. */
    private static final PushHandlers PUSH = new PushHandlers();

    private static final List<Router.Module> MODULES = List.of(
            new MemberHandlers(),
            new GoodsHandlers(),
            new OrderHandlers(),
            new CommonHandlers(),
            new BookHandlers(),
            new PageHandlers(),
            SHELL,
            BILLING,
            PUSH);

    /** A raw (non-envelope) answer: pages, images, files. */
    record Reply(int status, String contentType, byte[] body) {
        static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Fields put at the top level of the envelope (next to code/message) instead of under "data". */
    static final class Top extends LinkedHashMap<String, Object> {
        Top with(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Router router = new Router();
    private final boolean log;

    private BackendServer(int port, boolean log) throws IOException {
        this.store = new Store();
        this.log = log;
        for (Router.Module m : MODULES) m.register(router, store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:port; 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, Boolean.getBoolean("stubs.backend.log"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    /** The value for the `server_url` preference; ends with '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The in-memory state, for tests (clock, token lifetimes, issued auth numbers). */
    public Store store() {
        return store;
    }

    /** The shell's endpoints: forced update, maintenance, registrations (shared by every server). */
    public ShellHandlers shell() {
        return SHELL;
    }

    /** The shell's billing servers: credited, cancelled and offered purchase tokens. */
    public BillingHandlers billing() {
        return BILLING;
    }

    /** The push SDK's server: the devices it knows. */
    public PushHandlers push() {
        return PUSH;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Host member numbers of the two seeded members (member/fenvovik-book/login takes them as they are). */
    public static final String DEMO_MEMBER_NUMBER = Seed.DEMO_MEMBER;
    public static final String OTHER_MEMBER_NUMBER = Seed.OTHER_MEMBER;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendServer s = new BackendServer(port, true);
        System.out.println("stub backend listening on " + s.baseUrl()
                + " (" + s.router.routes().size() + " routes; access token "
                + s.store.accessTtl().toSeconds() + "s, refresh token " + s.store.refreshTtl().toSeconds() + "s)");
    }

    // ---- dispatch -------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String aid = Long.toHexString(ThreadLocalRandom.current().nextLong() & 0xffffffffffL);
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null || host.isEmpty() ? baseUrl() : "http://" + host + "/";
        int status;
        byte[] out;
        String type;
        int code = 0;
        try {
            Router.Match m = router.match(method, percentDecode(path));
            if (m == null) throw new Router.ApiError(404, Router.Codes.ROUTE_NOT_FOUND, "없는 경로입니다: " + path);
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Router.Req req = new Router.Req(method, path, m.params(), parseQuery(uri.getRawQuery()), headers, body, base, store);
            Object result;
            synchronized (store) {
                authenticate(req, m.route().auth());
                result = m.route().handler().handle(req);
            }
            if (result instanceof Reply r) {
                status = r.status();
                type = r.contentType();
                out = type.startsWith("text/") ? Store.expand(new String(r.body(), StandardCharsets.UTF_8), base)
                        .getBytes(StandardCharsets.UTF_8) : r.body();
            } else {
                Map<String, Object> env = envelope(0, "성공", aid, true);
                if (result instanceof Top t) env.putAll(t);
                else if (result != null) env.put("data", result);
                status = 200;
                type = "application/json; charset=utf-8";
                out = Store.expand(GSON.toJson(env), base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Router.ApiError e) {
            status = e.status;
            code = e.code;
            type = "application/json; charset=utf-8";
            out = GSON.toJson(envelope(e.code, e.getMessage(), aid, false)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            code = Router.Codes.INTERNAL;
            type = "application/json; charset=utf-8";
            out = GSON.toJson(envelope(code, "서버 오류: " + e, aid, false)).getBytes(StandardCharsets.UTF_8);
        }
        if (log) System.out.println(method + " " + uri + " -> " + status + (code != 0 ? " code " + code : ""));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    /**
     * PUBLIC routes ignore any token. Elsewhere a sent token must be valid: an expired access
     * token is answered with 401000 (the app refreshes and retries), an unknown or revoked one
     * with 401001 (the app logs out). MEMBER routes also answer 401001 when no token is sent.
     */
    private void authenticate(Router.Req req, Router.Auth auth) {
        if (auth == Router.Auth.PUBLIC) return;
        String token = req.header("Authorization");
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) token = token.substring(7).trim();
        if (token.isEmpty()) {
            if (auth == Router.Auth.MEMBER) throw new Router.ApiError(Router.Codes.LOGIN_REQUIRED, "로그인이 필요합니다.");
            return;
        }
        Store.Session s = store.sessionForAccess(token);
        req.session = s;
        req.member = store.member(s.memberId);
    }

    static Map<String, Object> envelope(int code, String message, String aid, boolean success) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("message", message);
        env.put("aid", aid);
        env.put("success", success);
        return env;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = percentDecode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : percentDecode(pair.substring(i + 1));
            q.putIfAbsent(k, v);
        }
        return q;
    }

    /** %XX decoding; '+' stays '+' (emails pass through @Query(encoded = true) unescaped). */
    static String percentDecode(String s) {
        if (s.indexOf('%') < 0) return s;
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                try {
                    b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (NumberFormatException ignored) {
                    // written literally below
                }
            }
            byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
            b.write(bytes, 0, bytes.length);
        }
        return b.toString(StandardCharsets.UTF_8);
    }
}
