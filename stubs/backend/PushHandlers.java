/*
 * Stand-in for the push SDK's server (the `rest/v3/*.jsp` calls that the facade stand-in
 * stubs/com/belnovex/android/BelnoVexManager makes, under `push/`): device registration, push
 * on/off, the member identity and the report of an opened message, kept per device in memory.
 * Any call registers the device it names. Answers are {"code", "msg", ...}: 200 on success, 503
 * when the device id is missing.
 */
package stubs.backend;

import static stubs.backend.Router.Auth.PUBLIC;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;

import stubs.backend.BackendServer.Reply;

public final class PushHandlers implements Router.Module {

    /** A device the push server knows: its index, push flag ("Y"/"N"), identity and opened message tags. */
    public static final class Device {
        public final String idx;
        public volatile String bePush = "Y";
        public volatile String identity = "";
        public final List<String> opened = new CopyOnWriteArrayList<>();

        Device(String idx) {
            this.idx = idx;
        }
    }

    /** Device id -> device. */
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final AtomicInteger idxSeq = new AtomicInteger(1);

    public void reset() {
        devices.clear();
    }

    @Override
    public void register(Router r, Store s) {
        route(r, "setDevice", (d, b) -> answer("등록되었습니다.", d, "idx", d.idx));
        route(r, "setBePush", (d, b) -> {
            d.bePush = "N".equals(Router.str(b, "bePush")) ? "N" : "Y";
            return answer("변경되었습니다.", d, "bePush", d.bePush);
        });
        route(r, "checkPush", (d, b) -> {
            d.opened.add(Router.str(b, "msgtag"));
            return answer("확인되었습니다.", d, "msgtag", Router.str(b, "msgtag"));
        });
        route(r, "setIdentity4Uniq", (d, b) -> {
            d.identity = Router.str(b, "identity");
            return answer("등록되었습니다.", d, "identity", d.identity);
        });
        route(r, "removeIdentity", (d, b) -> {
            d.identity = "";
            return answer("삭제되었습니다.", d, "identity", "");
        });
    }

    private void route(Router r, String name, BiFunction<Device, JsonObject, Reply> handler) {
        r.post("push/rest/v3/" + name + ".jsp", PUBLIC, rq -> {
            JsonObject b = rq.json();
            String id = Router.str(b, "device");
            if (id.isEmpty()) return json(Map.of("code", "503", "msg", "device 값이 없습니다."));
            return handler.apply(devices.computeIfAbsent(id, k -> new Device(String.valueOf(idxSeq.getAndIncrement()))), b);
        });
    }

    private static Reply answer(String msg, Device d, String key, String value) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "200");
        body.put("msg", msg);
        body.put("idx", d.idx);
        body.put(key, value);
        return json(body);
    }

    private static Reply json(Object body) {
        return new Reply(200, "application/json; charset=utf-8",
                BackendServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
