/*
 * Stand-in for the sub-app's REST backend (the server behind the `server_url` preference that
 * com.fenvovik.semo.network.*Api call): routing, request parsing and the API error type.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Method + path-pattern routing with {params}; patterns are written as in the Retrofit annotations. */
final class Router {

    /** Who may call a route. OPTIONAL reads a member when a valid token is sent. */
    enum Auth { PUBLIC, OPTIONAL, MEMBER }

    interface Handler {
        Object handle(Req req) throws ApiError;
    }

    /** One area's routes (member, goods, ...). */
    interface Module {
        void register(Router router, Store store);
    }

    record Route(String method, String[] segments, Auth auth, Handler handler) { }

    record Match(Route route, Map<String, String> params) { }

    private final List<Route> routes = new ArrayList<>();

    void get(String pattern, Auth auth, Handler h) { add("GET", pattern, auth, h); }
    void post(String pattern, Auth auth, Handler h) { add("POST", pattern, auth, h); }
    void put(String pattern, Auth auth, Handler h) { add("PUT", pattern, auth, h); }
    void delete(String pattern, Auth auth, Handler h) { add("DELETE", pattern, auth, h); }

    void add(String method, String pattern, Auth auth, Handler h) {
        routes.add(new Route(method, split(pattern), auth, h));
    }

    List<Route> routes() { return routes; }

    /** Literal segments win over {params}, so "goods/review/tags" beats "goods/{goodsId}/review". */
    Match match(String method, String path) {
        String[] segs = split(path);
        Match best = null;
        int bestLiterals = -1;
        boolean pathKnown = false;
        for (Route r : routes) {
            if (r.segments.length != segs.length) continue;
            Map<String, String> params = new LinkedHashMap<>();
            int literals = 0;
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String p = r.segments[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    params.put(p.substring(1, p.length() - 1), segs[i]);
                } else if (p.equals(segs[i])) {
                    literals++;
                } else {
                    ok = false;
                }
            }
            if (!ok) continue;
            pathKnown = true;
            if (r.method.equals(method) && literals > bestLiterals) {
                best = new Match(r, params);
                bestLiterals = literals;
            }
        }
        if (best == null && pathKnown) throw new ApiError(405, 405000, "허용되지 않은 메서드입니다.");
        return best;
    }

    static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    /** An error answered as {code, message, aid, success:false} with an HTTP status taken from the code. */
    static final class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int code, String message) {
            this(statusOf(code), code, message);
        }

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        private static int statusOf(int code) {
            int s = Math.abs(code) / 1000;
            return (s >= 400 && s < 600) ? s : 400;
        }

        static ApiError badRequest(String message) { return new ApiError(Codes.BAD_REQUEST, message); }
        static ApiError notFound(String what) { return new ApiError(Codes.NOT_FOUND, what + "을(를) 찾을 수 없습니다."); }
        static ApiError conflict(String message) { return new ApiError(Codes.CONFLICT, message); }
        static ApiError forbidden(String message) { return new ApiError(Codes.FORBIDDEN, message); }
    }

    /** Body codes. NetworkInterceptor: 401000 refreshes the token, 401001..401999 log the member out. */
    static final class Codes {
        static final int OK = 0;
        static final int BAD_REQUEST = 400000;
        static final int INVALID_VALUE = 400010;
        static final int DUPLICATE_MEMBER = 400050;
        static final int FORBIDDEN_WORD = 400061;
        static final int ACCESS_EXPIRED = 401000;
        static final int LOGIN_REQUIRED = 401001;
        static final int REFRESH_EXPIRED = 401002;
        static final int REFRESH_INVALID = 401003;
        static final int FORBIDDEN = 403000;
        static final int ROUTE_NOT_FOUND = 404000;
        static final int NOT_FOUND = 404001;
        static final int NOT_JOINED = 404100;
        static final int CONFLICT = 409000;
        static final int INTERNAL = 500000;

        private Codes() { }
    }

    /** One uploaded multipart part. */
    record Part(String name, String filename, String contentType, byte[] data) {
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    /** The parsed request handed to a handler. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params;
        final Map<String, String> query;
        final Map<String, String> headers;
        final byte[] body;
        final String base;
        final Store store;
        Store.Member member;
        Store.Session session;
        private JsonObject json;
        private List<Part> parts;

        Req(String method, String path, Map<String, String> params, Map<String, String> query,
            Map<String, String> headers, byte[] body, String base, Store store) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.base = base;
            this.store = store;
        }

        String header(String name) {
            String v = headers.get(name.toLowerCase(Locale.ROOT));
            return v == null ? "" : v.trim();
        }

        String param(String name) { return params.getOrDefault(name, ""); }

        int intParam(String name) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                throw ApiError.badRequest("잘못된 경로 값입니다: " + name);
            }
        }

        String q(String name) { return query.getOrDefault(name, ""); }

        String q(String name, String def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int qi(String name, int def) {
            String v = query.get(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw ApiError.badRequest("잘못된 값입니다: " + name);
            }
        }

        Store.Member member() {
            if (member == null) throw new ApiError(Codes.LOGIN_REQUIRED, "로그인이 필요합니다.");
            return member;
        }

        /** The JSON body as an object; an empty body reads as {}. */
        JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.isEmpty()) {
                    json = new JsonObject();
                } else {
                    try {
                        JsonElement e = JsonParser.parseString(text);
                        if (!e.isJsonObject()) throw ApiError.badRequest("요청 본문은 JSON 객체여야 합니다.");
                        json = e.getAsJsonObject();
                    } catch (RuntimeException e) {
                        if (e instanceof ApiError a) throw a;
                        throw ApiError.badRequest("요청 본문을 읽을 수 없습니다.");
                    }
                }
            }
            return json;
        }

        List<Part> parts() {
            if (parts == null) parts = parseMultipart(header("Content-Type"), body);
            return parts;
        }

        /** The named multipart part read as a JSON object. */
        JsonObject partJson(String name) {
            for (Part p : parts()) {
                if (name.equals(p.name)) {
                    try {
                        JsonElement e = JsonParser.parseString(p.text());
                        if (e.isJsonObject()) return e.getAsJsonObject();
                    } catch (RuntimeException ignored) {
                        // falls through to the error below
                    }
                    throw ApiError.badRequest(name + " 값을 읽을 수 없습니다.");
                }
            }
            throw ApiError.badRequest(name + " 값이 없습니다.");
        }

        /** Parts that carry a file name (the images). */
        List<Part> files() {
            List<Part> out = new ArrayList<>();
            for (Part p : parts()) if (p.filename != null && p.data.length > 0) out.add(p);
            return out;
        }
    }

    // ---- JSON reading helpers -------------------------------------------------------------

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) return e.getAsString();
        return e.toString();
    }

    /** The first non-empty string among several accepted key names. */
    static String str(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = str(o, k);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.isJsonPrimitive() ? (int) Math.round(e.getAsDouble()) : 0;
        } catch (NumberFormatException ex) {
            throw ApiError.badRequest("숫자가 아닌 값입니다: " + key);
        }
    }

    static int num(JsonObject o, String... keys) {
        for (String k : keys) {
            int v = num(o, k);
            if (v != 0) return v;
        }
        return 0;
    }

    static List<Integer> ints(JsonObject o, String key) {
        List<Integer> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) out.add(x.getAsInt());
            }
        }
        return out;
    }

    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        }
        return out;
    }

    /** The first array value in the body, whatever its key (the app sends maps of one list). */
    static JsonArray firstArray(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonArray()) return e.getValue().getAsJsonArray();
        }
        return new JsonArray();
    }

    // ---- multipart ------------------------------------------------------------------------

    static List<Part> parseMultipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        int bi = contentType.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (!contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") || bi < 0) {
            throw ApiError.badRequest("multipart/form-data 요청이어야 합니다.");
        }
        String boundary = contentType.substring(bi + 9).split(";")[0].trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipCrlf(body, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headerText = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, delim, dataStart);
            if (next < 0) break;
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
            String name = null;
            String filename = null;
            String type = "application/octet-stream";
            for (String line : headerText.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            parts.add(new Part(name, filename, type, data));
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String key) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
                String v = t.substring(key.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') return i + 2;
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
