/*
 * Stand-in for the sub-app's REST backend (`server_url`): the routes of
 * com.fenvovik.semo.network.common.CommonApi - token refresh, logout, withdrawal, terms, push
 * token registration and push logs, the notification centre. (Its review and block routes live
 * with GoodsHandlers and MemberHandlers, on the same paths.)
 */
package stubs.backend;

import static stubs.backend.Router.Auth.MEMBER;
import static stubs.backend.Router.Auth.OPTIONAL;
import static stubs.backend.Router.Auth.PUBLIC;
import static stubs.backend.Views.common;
import static stubs.backend.Views.o;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubs.backend.Router.ApiError;
import stubs.backend.Router.Codes;
import stubs.backend.Store.Member;
import stubs.backend.Store.Notification;
import stubs.backend.Store.Order;
import stubs.backend.Store.Preset;
import stubs.backend.Store.Terms;

final class CommonHandlers implements Router.Module {

    @Override
    public void register(Router r, Store s) {
        // The refresh token travels in the RefreshToken header (CommonApi.postRefreshToken).
        r.post("member/refresh-token", PUBLIC, rq -> {
            String refresh = rq.header("RefreshToken");
            if (refresh.isEmpty()) refresh = Router.str(rq.json(), "refreshToken");
            if (refresh.isEmpty()) throw new ApiError(Codes.REFRESH_INVALID, "갱신 토큰이 없습니다. 다시 로그인해 주세요.");
            Store.Session session = s.refresh(refresh, rq.header("deviceUUID"));
            Member m = s.member(session.memberId);
            boolean advise = !m.password.isEmpty() && m.passwordChanged != null
                    && m.passwordChanged.isBefore(s.today().minusDays(90))
                    && (m.passwordAdviceUntil == null || m.passwordAdviceUntil.isBefore(s.today()));
            return o("accessToken", session.access, "refreshToken", session.refresh, "changeDormantStatusRequestYn", "N",
                    "changePasswordRequestYn", Views.yn(advise), "initialSignupYn", Views.yn(!m.onboarded));
        });
        r.post("member/logout", OPTIONAL, rq -> {
            if (rq.session != null) s.revoke(rq.session);
            return common();
        });
        r.get("member/withdrawal/reasons", PUBLIC, rq -> {
            List<Object> list = new ArrayList<>();
            for (Preset p : s.withdrawalReasons) list.add(o("withdrawalReasonCode", p.code(), "withdrawalReasonName", p.name()));
            return Views.list(list);
        });
        r.post("member/withdrawal", MEMBER, rq -> {
            Member m = rq.member();
            JsonObject b = rq.json();
            String code = Router.str(b, "withdrawalReasonCode", "reasonCode");
            if (Store.presetName(s.withdrawalReasons, code).isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "탈퇴 사유를 선택해 주세요.");
            String text = Router.str(b, "withdrawalReasonContents", "withdrawalReason", "etcReason", "reason");
            if ("ETC".equals(code) && text.isBlank()) throw new ApiError(Codes.INVALID_VALUE, "기타 사유를 입력해 주세요.");
            for (Order o : s.orders.values()) {
                if (o.memberId == m.memberId && "PAYED".equals(s.status(o))) {
                    throw new ApiError(Codes.INVALID_VALUE, "이용 예정인 주문이 있어 탈퇴할 수 없어요. 주문을 취소하거나 이용 후 탈퇴해 주세요.");
                }
            }
            s.withdrawals().add(new String[] {code, text});
            s.revokeAll(m.memberId);
            s.members.remove(m.memberId);
            s.pushTokens.replaceAll((token, owner) -> owner == m.memberId ? 0 : owner);
            return common();
        });

        // ---- terms ----------------------------------------------------------------------------
        r.get("terms/{termsCategory}/list", PUBLIC, rq -> {
            String category = rq.param("termsCategory");
            List<Terms> list = new ArrayList<>();
            for (Terms t : s.terms.values()) {
                if (t.termsKindCode().equals(category) && !t.effectiveDate().isEmpty()
                        && t.effectiveDate().compareTo(s.today().format(Store.D)) <= 0) {
                    list.add(t);
                }
            }
            list.sort(Comparator.comparing(Terms::effectiveDate).reversed());
            List<Object> views = new ArrayList<>();
            for (Terms t : list) views.add(terms(t));
            return Views.list(views);
        });
        r.get("terms/{termsId}", PUBLIC, rq -> {
            Terms t = s.terms.get(rq.intParam("termsId"));
            if (t == null) throw ApiError.notFound("약관");
            return terms(t);
        });

        // ---- push -----------------------------------------------------------------------------
        r.post("message/register/push-token", OPTIONAL, rq -> {
            String token = Router.str(rq.json(), "pushToken", "token", "fcmToken", "deviceToken");
            if (token.isEmpty()) throw ApiError.badRequest("푸시 토큰이 없습니다.");
            s.pushTokens.put(token, rq.member == null ? 0 : rq.member.memberId);
            return null;
        });
        r.post("message/deregister/guest/push-token", OPTIONAL, rq -> {
            String token = Router.str(rq.json(), "pushToken", "token", "fcmToken", "deviceToken");
            if (token.isEmpty()) throw ApiError.badRequest("푸시 토큰이 없습니다.");
            Integer owner = s.pushTokens.get(token);
            if (owner != null && owner == 0) s.pushTokens.remove(token);
            return null;
        });
        r.put("message/notification/push-click/{pushLogId}", OPTIONAL, rq -> {
            s.pushLogs.put(rq.param("pushLogId"), "CLICKED");
            return common();
        });
        r.put("message/notification/push-receive/{pushLogId}", OPTIONAL, rq -> {
            rq.intParam("pushLogId");
            s.pushLogs.putIfAbsent(rq.param("pushLogId"), "RECEIVED");
            return null;
        });

        // ---- notification centre -------------------------------------------------------------
        r.get("home/notification", MEMBER, rq -> {
            String read = rq.q("read");
            List<Notification> mine = new ArrayList<>();
            for (Notification n : s.notifications.values()) {
                if (n.memberId != rq.member().memberId) continue;
                if (("Y".equals(read) && !n.read) || ("N".equals(read) && n.read)) continue;
                mine.add(n);
            }
            mine.sort(Comparator.comparing((Notification n) -> n.sent).reversed());
            List<Object> views = new ArrayList<>();
            for (Notification n : mine) views.add(Views.notification(s, n));
            return Views.page(views, rq.qi("page", 0), rq.qi("size", 20));
        });
        r.get("home/notification/{notificationCenterId}", MEMBER, rq -> {
            Notification n = s.notifications.get(rq.intParam("notificationCenterId"));
            if (n == null || n.memberId != rq.member().memberId) throw ApiError.notFound("알림");
            n.read = true;
            return Views.page(List.of(Views.notification(s, n)), 0, 1);
        });
    }

    private static Object terms(Terms t) {
        return o("termsId", t.termsId(), "effectiveDate", t.effectiveDate(), "termsKindCode", t.termsKindCode(),
                "title", t.title(), "contentsUrl", Store.B + "pages/terms/" + t.termsId());
    }
}
