/*
 * Stand-in for the WebView shell's billing servers (app.api.ApiService's postBillingVerify,
 * getBillingCancel, postOfferSubs and postOfferSubsCheck): the verification that credits an
 * in-app purchase, the cancel of a purchase the server refused, and the subscription offer
 * registration and its check. Paths are the app's api_verify, api_billing_cancel and
 * api_open_api_domain resources; the shell reaches them through its `server_url` setting. It
 * knows nothing of the store: it credits each purchase token once and keeps everything in memory.
 */
package stubs.backend;

import static stubs.backend.Router.Auth.PUBLIC;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.BackendServer.Reply;

public final class BillingHandlers implements Router.Module {

    /** A credited purchase: member, product and the store's order id. */
    public record Credit(String memNo, String productId, String orderId) { }

    /** Purchase token -> credit. */
    public final Map<String, Credit> credited = new ConcurrentHashMap<>();
    /** Purchase token -> "memNo productId" of a registered subscription offer, and its order id. */
    public final Map<String, String> offers = new ConcurrentHashMap<>();
    public final Map<String, String> offerOrders = new ConcurrentHashMap<>();
    /** Tokens whose purchase was cancelled, and the tokens checked. */
    public final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    public final Set<String> checked = ConcurrentHashMap.newKeySet();
    private final AtomicInteger orderSeq = new AtomicInteger(1000);

    public void reset() {
        credited.clear();
        offers.clear();
        offerOrders.clear();
        cancelled.clear();
        checked.clear();
    }

    @Override
    public void register(Router r, Store s) {
        r.post("shell/api/billing/verify", PUBLIC, rq -> verify(rq.json()));
        r.get("shell/api/billing/cancel", PUBLIC, rq -> cancel(rq.q("purchaseToken")));
        r.post("shell/openapi/dadp/api/v1/sam/offer/inapp/aos", PUBLIC, rq -> offer(rq.json()));
        r.post("shell/openapi/dadp/api/v1/sam/offer/inapp/aos/check", PUBLIC, rq -> check(rq.json()));
    }

    private Reply verify(JsonObject b) {
        String memNo = Router.str(b, "mmbrNum");
        String token = Router.str(b, "iapTknWrth");
        if (memNo.isEmpty() || token.isEmpty()) return result("9000", "회원 정보 또는 결제 정보가 없습니다.");
        if (cancelled.contains(token)) return result("9002", "취소된 결제입니다.");
        Credit prev = credited.putIfAbsent(token, new Credit(memNo, Router.str(b, "afcnCmdtid"), Router.str(b, "stlmInfm")));
        if (prev != null) return result("9001", "이미 처리된 결제입니다.");
        return result("0000", "충전이 완료되었습니다.");
    }

    private Reply cancel(String token) {
        if (token.isEmpty()) return result("9000", "결제 정보가 없습니다.");
        if (credited.containsKey(token)) return result("9003", "이미 지급된 결제는 취소할 수 없습니다.");
        cancelled.add(token);
        return result("0000", "결제가 취소되었습니다.");
    }

    private Reply offer(JsonObject b) {
        String token = Router.str(b, "purchaseToken");
        String memNo = Router.str(b, "mmbrNum");
        String productId = Router.str(b, "productId");
        if (token.isEmpty() || memNo.isEmpty() || productId.isEmpty()) return offerReply("400", "필수 값이 없습니다.", null);
        if (cancelled.contains(token)) return offerReply("409", "취소된 결제입니다.", null);
        String prev = offers.putIfAbsent(token, memNo + " " + productId);
        if (prev != null) return offerReply("202", "이미 등록된 구독입니다.", offerOrders.get(token));
        String orderId = "SUB-" + orderSeq.incrementAndGet();
        offerOrders.put(token, orderId);
        return offerReply("200", "구독이 등록되었습니다.", orderId);
    }

    private Reply check(JsonObject b) {
        String token = Router.str(b, "purchaseToken");
        String memNo = Router.str(b, "mmbrNum");
        checked.add(token);
        String offer = offers.get(token);
        boolean complete = offer != null && offer.startsWith(memNo + " ") && !cancelled.contains(token);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("statusCode", "200");
        body.put("resultMessage", "성공");
        body.put("data", complete ? "complete" : "fail");
        return json(body);
    }

    private static Reply result(String code, String message) {
        return json(Map.of("resultCode", code, "resultMsg", message));
    }

    private static Reply offerReply(String status, String message, String orderId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("statusCode", status);
        body.put("resultMessage", message);
        if (orderId != null) body.put("data", Map.of("unfyOrdrId", orderId));
        return json(body);
    }

    private static Reply json(Object body) {
        return new Reply(200, "application/json; charset=utf-8",
                BackendServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
