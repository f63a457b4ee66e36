/*
 * Stand-in for the sub-app's REST backend (`server_url`): the routes of
 * com.fenvovik.semo.network.member.MemberApi - sign-in with the host member number, profile,
 * children, alarms, phone/e-mail authentication, delivery addresses, blocks, coupons, events,
 * FAQ / notices / 1:1 questions, favourites.
 */
package stubs.backend;

import static stubs.backend.Router.Auth.MEMBER;
import static stubs.backend.Router.Auth.OPTIONAL;
import static stubs.backend.Router.Auth.PUBLIC;
import static stubs.backend.Views.common;
import static stubs.backend.Views.o;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubs.backend.Router.ApiError;
import stubs.backend.Router.Codes;
import stubs.backend.Router.Req;
import stubs.backend.Store.Child;
import stubs.backend.Store.Coupon;
import stubs.backend.Store.DeliveryAddress;
import stubs.backend.Store.Event;
import stubs.backend.Store.Member;
import stubs.backend.Store.MemberCoupon;
import stubs.backend.Store.Preset;
import stubs.backend.Store.Question;
import stubs.backend.Store.Review;

final class MemberHandlers implements Router.Module {

    /** Body keys accepted for the host member number. */
    private static final String[] NUMBER_KEYS = {"mmbrNum", "memberNumber", "fenvovikMmbrNum", "semoMmbrNum", "mmbrNo"};

    @Override
    public void register(Router r, Store s) {
        // ---- sign-in ------------------------------------------------------------------------
        r.post("member/fenvovik-book/login", PUBLIC, rq -> {
            String number = Router.str(rq.json(), NUMBER_KEYS);
            if (number.isEmpty()) throw ApiError.badRequest("회원번호가 없습니다.");
            Member m = s.memberByNumber(number);
            if (m == null) throw new ApiError(Codes.NOT_JOINED, "가입되지 않은 회원입니다. 가입을 진행해 주세요.");
            return login(s, m, rq);
        });
        r.post("member/fenvovik-book/join", PUBLIC, rq -> {
            JsonObject b = rq.json();
            String number = Router.str(b, NUMBER_KEYS);
            if (number.isEmpty()) throw ApiError.badRequest("회원번호가 없습니다.");
            if (s.memberByNumber(number) != null) throw new ApiError(Codes.DUPLICATE_MEMBER, "이미 가입된 회원입니다.");
            Member m = s.newMember(number);
            m.memberName = Router.str(b, "memberName", "name");
            m.mobileNumber = Store.digits(Router.str(b, "mobileNumber"));
            m.email = Router.str(b, "email");
            String marketing = Router.str(b, "marketingAgreeYn");
            if (!marketing.isEmpty()) setMarketing(s, m, "Y".equals(marketing) ? "Y" : "N", null, null, null);
            return login(s, m, rq);
        });

        // ---- profile ------------------------------------------------------------------------
        r.get("member/info", MEMBER, rq -> Views.memberInfo(s, rq.member()));
        r.post("member/info", MEMBER, rq -> {
            Member m = rq.member();
            JsonObject b = rq.partJson("memberUpdateRequestDto");
            String nick = Router.str(b, "nickName");
            if (!nick.isEmpty() && !nick.equals(m.nickName)) {
                s.checkNickname(nick, m);
                m.nickName = nick.trim();
            }
            setMarketing(s, m, Router.str(b, "marketingAgreeYn"), Router.str(b, "marketingPushReceiveYn"),
                    Router.str(b, "marketingEmailReceiveYn"), Router.str(b, "marketingMobileReceiveYn"));
            setProfileImage(s, m, Router.num(b, "memberDefaultImageId"), rq);
            return common("nickName", m.nickName);
        });
        r.post("member/onboarding", MEMBER, rq -> {
            Member m = rq.member();
            JsonObject b = rq.partJson("memberOnboardingInfo");
            String nick = Router.str(b, "nickName");
            if (nick.isEmpty() && m.nickName.isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "닉네임을 입력해 주세요.");
            if (!nick.isEmpty() && !nick.equals(m.nickName)) {
                s.checkNickname(nick, m);
                m.nickName = nick.trim();
            }
            List<JsonObject> kids = Router.objects(b, "childrenInfoList");
            List<Child> added = new ArrayList<>();
            for (JsonObject k : kids) added.add(readChild(s, m, k, null));
            m.children.addAll(added);
            setProfileImage(s, m, Router.num(b, "memberDefaultImageId"), rq);
            m.onboarded = true;
            childrenCoupon(s, m);
            return common("nickName", m.nickName);
        });
        r.get("member/check/duplicate/nickname", OPTIONAL, rq -> {
            s.checkNickname(rq.q("nickname"), rq.member);
            return common("nickName", rq.q("nickname").trim());
        });
        r.get("member/check/duplicate/email", OPTIONAL, rq -> {
            String email = rq.q("email").trim();
            checkEmail(email);
            for (Member m : s.members.values()) {
                if (m != rq.member && m.email.equalsIgnoreCase(email)) throw ApiError.conflict("이미 사용 중인 이메일입니다.");
            }
            return common("email", email);
        });
        r.get("member/check/duplicate/phone-number", OPTIONAL, rq -> {
            String phone = checkPhone(rq.q("mobileNumber"));
            for (Member m : s.members.values()) {
                if (m != rq.member && m.mobileNumber.equals(phone)) throw ApiError.conflict("이미 가입된 휴대폰 번호입니다.");
            }
            return common();
        });
        r.get("member/nickname/preset", PUBLIC, rq -> {
            for (int i = 0; i < s.nicknamePresets.size(); i++) {
                String n = s.nicknamePresets.get((i + s.members.size()) % s.nicknamePresets.size());
                if (!s.nicknameTaken(n, null)) return common("nickName", n, "memberNicknamePresetId", s.nicknamePresets.indexOf(n) + 1);
            }
            String n = "세모친구" + (s.members.size() + 1);
            return common("nickName", n, "memberNicknamePresetId", 0);
        });
        r.get("member/default-image", PUBLIC, rq -> {
            List<Object> list = new ArrayList<>();
            for (int i = 1; i <= 4; i++) list.add(o("memberDefaultImageId", i, "profileImagePath", Store.B + "images/profile-" + i + ".png"));
            return Views.list(list);
        });
        r.get("member/banner", OPTIONAL, rq -> Views.banner(s.banners.get("MY")));
        r.put("member/address", MEMBER, rq -> {
            rq.member().address = BackendServer.GSON.fromJson(rq.json(), Store.Address.class);
            return common();
        });
        r.get("member/search/address", OPTIONAL, rq -> {
            String q = rq.q("query").trim();
            if (q.isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "검색어를 입력해 주세요.");
            List<Object> found = new ArrayList<>();
            for (Store.Address a : s.addressBook) {
                String all = a.postNumber + " " + a.regionDepthName1 + " " + a.regionDepthName2 + " " + a.regionDepthName3 + " " + a.roadAddress;
                boolean hit = true;
                for (String word : q.split("\\s+")) hit &= all.contains(word);
                if (hit) found.add(a);
            }
            return Views.list(found);
        });

        // ---- alarms -------------------------------------------------------------------------
        r.get("member/alarm", MEMBER, rq -> {
            Member m = rq.member();
            return o("marketingPushReceiveChangeDate", m.marketingPushReceiveChangeDate,
                    "marketingPushReceiveYn", m.marketingPushReceiveYn,
                    "pushReceiveChangeDate", m.pushReceiveChangeDate, "pushReceiveYn", m.pushReceiveYn);
        });
        r.put("member/activity-alarm", MEMBER, rq -> {
            Member m = rq.member();
            String yn = flag(rq.json(), "pushReceiveYn", "activityAlarmYn", "alarmYn", "receiveYn");
            if (!yn.equals(m.pushReceiveYn)) {
                m.pushReceiveYn = yn;
                m.pushReceiveChangeDate = s.nowText();
            }
            return common();
        });
        r.put("member/event-alarm", MEMBER, rq -> {
            Member m = rq.member();
            setMarketing(s, m, null, flag(rq.json(), "marketingPushReceiveYn", "eventAlarmYn", "alarmYn", "receiveYn"), null, null);
            return common();
        });

        // ---- phone / e-mail authentication, password, find id ------------------------------
        r.post("member/occupancy-auth", PUBLIC, rq -> {
            JsonObject b = rq.json();
            String type = Router.str(b, "authType").toUpperCase();
            String target = Router.str(b, "authTarget");
            if (target.contains("@") || type.contains("EMAIL")) checkEmail(target);
            else target = checkPhone(target);
            Store.AuthRequest a = s.newAuth(target, type.isEmpty() ? (target.contains("@") ? "EMAIL" : "MOBILE") : type);
            return common("memberAuthId", a.memberAuthId);
        });
        r.put("member/occupancy-auth", PUBLIC, rq -> {
            JsonObject b = rq.json();
            Store.AuthRequest a = s.authRequests.get(Router.str(b, "memberAuthId"));
            if (a == null) throw new ApiError(Codes.INVALID_VALUE, "인증 요청을 찾을 수 없습니다. 인증번호를 다시 받아 주세요.");
            if (s.nowMillis() > a.expires) throw new ApiError(Codes.INVALID_VALUE, "인증 시간이 지났습니다. 인증번호를 다시 받아 주세요.");
            if (a.attempts >= 5) throw new ApiError(Codes.INVALID_VALUE, "인증 시도 횟수를 넘었습니다. 인증번호를 다시 받아 주세요.");
            a.attempts++;
            if (!a.number.equals(Router.str(b, "authNumber").trim())) {
                throw new ApiError(Codes.INVALID_VALUE, "인증번호가 일치하지 않습니다.");
            }
            a.verified = true;
            return common("memberAuthId", a.memberAuthId);
        });
        r.put("member/mobile-number", MEMBER, rq -> {
            JsonObject b = rq.json();
            String phone = checkPhone(Router.str(b, "mobileNumber"));
            s.verifiedAuth(Router.str(b, "memberAuthId"), phone);
            for (Member m : s.members.values()) {
                if (m != rq.member() && m.mobileNumber.equals(phone)) throw ApiError.conflict("이미 가입된 휴대폰 번호입니다.");
            }
            rq.member().mobileNumber = phone;
            return common();
        });
        r.put("member/email", MEMBER, rq -> {
            JsonObject b = rq.json();
            String email = Router.str(b, "email").trim();
            checkEmail(email);
            s.verifiedAuth(Router.str(b, "memberAuthId"), email);
            for (Member m : s.members.values()) {
                if (m != rq.member() && m.email.equalsIgnoreCase(email)) throw ApiError.conflict("이미 사용 중인 이메일입니다.");
            }
            rq.member().email = email;
            return common("email", email, "joinPath", rq.member().joinPath);
        });
        r.put("member/change/password", MEMBER, rq -> {
            setPassword(s, rq.member(), Router.str(rq.json(), "newPassword"));
            return common();
        });
        r.put("member/find/password", PUBLIC, rq -> {
            JsonObject b = rq.json();
            Store.AuthRequest a = s.verifiedAuth(Router.str(b, "memberAuthId"), "");
            Member m = findByTarget(s, a.target);
            String email = Router.str(b, "email");
            if (m == null || (!email.isEmpty() && !email.equalsIgnoreCase(m.email))) throw ApiError.notFound("회원");
            setPassword(s, m, Router.str(b, "newPassword"));
            return common("email", m.email);
        });
        r.post("member/find/id", PUBLIC, rq -> {
            Store.AuthRequest a = s.verifiedAuth(Router.str(rq.json(), "memberAuthId"), Router.str(rq.json(), "mobileNumber"));
            Member m = findByTarget(s, a.target);
            if (m == null) throw ApiError.notFound("회원");
            return common("email", m.email, "joinPath", m.joinPath);
        });
        r.put("member/advice/change/password", MEMBER, rq -> {
            rq.member().passwordAdviceUntil = s.today().plusDays(90);
            return common();
        });

        // ---- children and interests --------------------------------------------------------
        r.get("member/children", MEMBER, rq -> Views.list(Views.children(s, rq.member())));
        r.post("member/children", MEMBER, rq -> {
            Member m = rq.member();
            List<Child> added = new ArrayList<>();
            for (JsonElement e : Router.firstArray(rq.json())) {
                if (e.isJsonObject()) added.add(readChild(s, m, e.getAsJsonObject(), null));
            }
            if (added.isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "등록할 아이 정보가 없습니다.");
            if (m.children.size() + added.size() > 5) throw new ApiError(Codes.INVALID_VALUE, "아이는 5명까지 등록할 수 있어요.");
            m.children.addAll(added);
            childrenCoupon(s, m);
            return Views.list(Views.children(s, m));
        });
        r.put("member/children/{childrenId}", MEMBER, rq -> {
            Child c = child(rq.member(), rq.intParam("childrenId"));
            readChild(s, rq.member(), rq.json(), c);
            return null;
        });
        r.delete("member/children/{childrenId}", MEMBER, rq -> {
            Member m = rq.member();
            m.children.remove(child(m, rq.intParam("childrenId")));
            return common();
        });
        r.get("member/children/interests", PUBLIC, rq -> {
            List<Object> list = new ArrayList<>();
            for (Preset p : s.interests) list.add(Views.interest(p, 0));
            return Views.list(list);
        });
        r.get("member/children/growth-goals", PUBLIC, rq -> {
            List<Object> list = new ArrayList<>();
            for (Preset p : s.growthGoals) list.add(Views.goal(p, 0));
            return Views.list(list);
        });
        r.post("member/interests", MEMBER, rq -> {
            List<Integer> ids = new ArrayList<>();
            for (JsonElement e : Router.firstArray(rq.json())) {
                int id = e.getAsInt();
                if (Views.preset(s.interests, id) == null) throw new ApiError(Codes.INVALID_VALUE, "없는 관심사입니다: " + id);
                if (!ids.contains(id)) ids.add(id);
            }
            rq.member().interestIds.clear();
            rq.member().interestIds.addAll(ids);
            return common();
        });

        // ---- delivery addresses -------------------------------------------------------------
        r.get("member/delivery-address", MEMBER, rq -> {
            List<DeliveryAddress> all = new ArrayList<>(rq.member().addresses);
            all.sort(Comparator.comparing((DeliveryAddress d) -> !"Y".equals(d.defaultYn)).thenComparing(d -> -d.id));
            List<Object> views = new ArrayList<>();
            for (DeliveryAddress d : all) views.add(Views.deliveryAddr(d));
            int size = rq.qi("size", 20) <= 0 ? 20 : rq.qi("size", 20);
            int from = Math.min(views.size(), Math.max(0, rq.qi("page", 0)) * size);
            return Views.list(views.subList(from, Math.min(views.size(), from + size)));
        });
        r.post("member/delivery-address", MEMBER, rq -> {
            Member m = rq.member();
            if (m.addresses.size() >= 10) throw new ApiError(Codes.INVALID_VALUE, "배송지는 10개까지 등록할 수 있어요.");
            DeliveryAddress d = new DeliveryAddress();
            d.id = s.id();
            readAddress(rq.json(), d);
            m.addresses.add(d);
            if ("Y".equals(d.defaultYn) || m.addresses.size() == 1) makeDefault(m, d);
            return Views.deliveryAddr(d);
        });
        r.put("member/delivery-address/{deliveryAddressId}", MEMBER, rq -> {
            Member m = rq.member();
            DeliveryAddress d = address(m, rq.intParam("deliveryAddressId"));
            boolean wasDefault = "Y".equals(d.defaultYn);
            readAddress(rq.json(), d);
            if ("Y".equals(d.defaultYn)) makeDefault(m, d);
            else if (wasDefault) d.defaultYn = "Y"; // the default can only move to another address
            return Views.deliveryAddr(d);
        });
        r.delete("member/delivery-address/{deliveryAddressId}", MEMBER, rq -> {
            Member m = rq.member();
            DeliveryAddress d = address(m, rq.intParam("deliveryAddressId"));
            m.addresses.remove(d);
            if ("Y".equals(d.defaultYn) && !m.addresses.isEmpty()) makeDefault(m, m.addresses.get(m.addresses.size() - 1));
            return common();
        });

        // ---- blocks -------------------------------------------------------------------------
        r.post("member/block", MEMBER, rq -> block(s, rq));
        r.get("member/blocks", MEMBER, rq -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : rq.member().blocks.entrySet()) {
                Member b = s.members.get(e.getValue());
                list.add(o("memberBlockId", e.getKey(), "blockMemberProfileImagePath", b == null ? "" : b.profileImagePath,
                        "blockMemberNickname", b == null ? "탈퇴한 회원" : b.nickName));
            }
            return Views.list(list);
        });
        r.delete("member/block/{memberBlockId}", MEMBER, rq -> {
            if (rq.member().blocks.remove(rq.intParam("memberBlockId")) == null) throw ApiError.notFound("차단 내역");
            return common();
        });

        // ---- coupons and favourites ---------------------------------------------------------
        r.get("member/coupons", MEMBER, rq -> {
            Member m = rq.member();
            List<Object> valid = new ArrayList<>();
            List<Object> done = new ArrayList<>();
            for (MemberCoupon mc : m.coupons) {
                Coupon c = s.coupons.get(mc.couponId);
                if (c == null) continue;
                (s.usable(mc) ? valid : done).add(Views.coupon(s, c, mc, m));
            }
            // One path, two app models: RespCommonList<Coupon> reads "list", RespMyCoupon the other two.
            return o("list", valid, "addressList", List.of(), "validMemberCouponInfoList", valid,
                    "usedOrExpiredMemberCouponInfoList", done);
        });
        r.get("member/favorite-goods", MEMBER, rq -> {
            Member m = rq.member();
            String type = rq.q("goodsTypeCode");
            List<Object> list = new ArrayList<>();
            List<Integer> ids = new ArrayList<>(m.favorites);
            java.util.Collections.reverse(ids);
            for (int id : ids) {
                Store.Goods g = s.goods.get(id);
                if (g != null && (type.isEmpty() || "ALL".equals(type) || g.goodsTypeCode.equals(type))) list.add(Views.goods(s, g, m, false));
            }
            return Views.page(list, rq.qi("page", 0), rq.qi("size", 20));
        });

        // ---- events -------------------------------------------------------------------------
        r.get("event", OPTIONAL, rq -> {
            List<Event> all = new ArrayList<>(s.events.values());
            all.removeIf(e -> e.start.isAfter(s.today()));
            all.sort(Comparator.comparing((Event e) -> e.end.isBefore(s.today())).thenComparing(e -> e.start, Comparator.reverseOrder()));
            List<Object> list = new ArrayList<>();
            for (Event e : all) list.add(Views.event(s, e, rq.member));
            return Views.list(list);
        });
        r.get("event/{eventId}", OPTIONAL, rq -> Views.event(s, event(s, rq.intParam("eventId")), rq.member));
        // The path an event's eventButtonUrl names (MemberApi.applyEvent posts to it).
        r.post("event/{eventId}/apply", MEMBER, rq -> {
            Event e = event(s, rq.intParam("eventId"));
            Member m = rq.member();
            if (!"Y".equals(e.buttonYn)) throw new ApiError(Codes.INVALID_VALUE, "응모할 수 없는 이벤트입니다.");
            if (s.today().isAfter(e.end) || s.today().isBefore(e.start)) throw new ApiError(Codes.INVALID_VALUE, "응모 기간이 아닙니다.");
            if (!e.applicants.add(m.memberId)) throw ApiError.conflict("이미 응모한 이벤트입니다.");
            s.notify(m, "이벤트 응모 완료", e.title + "에 응모했어요.", "SERVICE", "/my/event/detail?eventId=" + e.eventId);
            return common();
        });

        // ---- help: FAQ, notices, 1:1 questions ----------------------------------------------
        r.get("member/help/faqs", PUBLIC, rq -> {
            String code = rq.q("faqCategoryCode");
            boolean all = code.isEmpty() || "전체".equals(code) || code.endsWith("ALL");
            List<Object> infos = new ArrayList<>();
            for (Store.Faq f : s.faqs.values()) if (all || f.categoryCode().equals(code)) infos.add(faq(s, f));
            List<Object> cats = new ArrayList<>();
            for (Preset p : s.faqCategories) cats.add(o("faqCategoryCode", p.code(), "categoryName", p.name()));
            return o("faqInfoList", infos, "faqCategoryInfoList", cats);
        });
        r.get("member/help/faq/{faqId}", PUBLIC, rq -> {
            Store.Faq f = s.faqs.get(rq.intParam("faqId"));
            if (f == null) throw ApiError.notFound("FAQ");
            return faq(s, f);
        });
        r.get("member/help/notices", PUBLIC, rq -> {
            List<Store.Notice> all = new ArrayList<>(s.notices.values());
            all.sort(Comparator.comparing((Store.Notice n) -> !"Y".equals(n.pinupYn())).thenComparing(Store.Notice::displayDate, Comparator.reverseOrder()));
            List<Object> list = new ArrayList<>();
            for (Store.Notice n : all) list.add(notice(n));
            return Views.page(list, rq.qi("page", 0), rq.qi("size", 20));
        });
        r.get("member/help/notice/{noticeId}", PUBLIC, rq -> {
            Store.Notice n = s.notices.get(rq.intParam("noticeId"));
            if (n == null) throw ApiError.notFound("공지사항");
            return notice(n);
        });
        r.get("member/help/question-types", PUBLIC, rq -> {
            List<Object> list = new ArrayList<>();
            for (Preset p : s.questionTypes) {
                list.add(o("questionTypeCode", p.code(), "questionTypeName", p.name(), "questionTypeDescription", p.name() + " 관련 문의"));
            }
            return Views.list(list);
        });
        r.post("member/help/question", MEMBER, rq -> {
            Member m = rq.member();
            JsonObject b = rq.partJson("questionRegistryDto");
            String type = Router.str(b, "questionTypeCode");
            if (Store.presetName(s.questionTypes, type).isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "문의 유형을 선택해 주세요.");
            String text = Router.str(b, "questionContents").trim();
            if (text.length() < 5) throw new ApiError(Codes.INVALID_VALUE, "문의 내용을 5자 이상 입력해 주세요.");
            if (text.length() > 1000) throw new ApiError(Codes.INVALID_VALUE, "문의 내용은 1000자까지 입력할 수 있어요.");
            String orderNumber = Router.str(b, "orderNumber");
            if (!orderNumber.isEmpty()) s.ownOrder(m, orderNumber);
            if (rq.files().size() > 5) throw new ApiError(Codes.INVALID_VALUE, "사진은 5장까지 첨부할 수 있어요.");
            Question q = new Question();
            q.questionId = s.id();
            q.memberId = m.memberId;
            q.typeCode = type;
            q.orderNumber = orderNumber;
            q.contents = text;
            for (Router.Part p : rq.files()) q.imageUrls.add(s.saveFile(p));
            q.createdAt = s.now();
            q.updatedAt = q.createdAt;
            s.questions.put(q.questionId, q);
            return common("orderNumber", orderNumber);
        });
        r.get("member/help/questions", MEMBER, rq -> {
            List<Object> list = new ArrayList<>();
            List<Question> mine = new ArrayList<>();
            for (Question q : s.questions.values()) if (q.memberId == rq.member().memberId) mine.add(q);
            mine.sort(Comparator.comparing((Question q) -> q.createdAt).reversed());
            for (Question q : mine) list.add(question(s, q));
            return Views.list(list);
        });
        r.get("member/help/question/{questionId}", MEMBER, rq -> {
            Question q = s.questions.get(rq.intParam("questionId"));
            if (q == null || q.memberId != rq.member().memberId) throw ApiError.notFound("문의");
            return question(s, q);
        });
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static Map<String, Object> login(Store s, Member m, Req rq) {
        boolean dormant = m.lastLoginAt != null && m.lastLoginAt.isBefore(s.now().minusDays(365));
        boolean advise = !m.password.isEmpty() && m.passwordChanged != null
                && m.passwordChanged.isBefore(s.today().minusDays(90))
                && (m.passwordAdviceUntil == null || m.passwordAdviceUntil.isBefore(s.today()));
        Store.Session session = s.issue(m, rq.header("deviceUUID"));
        return o("accessToken", session.access, "refreshToken", session.refresh,
                "changeDormantStatusRequestYn", Views.yn(dormant), "changePasswordRequestYn", Views.yn(advise),
                "initialSignupYn", Views.yn(!m.onboarded));
    }

    private static void setMarketing(Store s, Member m, String agree, String push, String email, String mobile) {
        String now = s.nowText();
        if (agree != null && !agree.isEmpty() && !agree.equals(m.marketingAgreeYn)) {
            m.marketingAgreeYn = agree;
            m.marketingAgreeChangeDate = now;
        }
        if (push != null && !push.isEmpty() && !push.equals(m.marketingPushReceiveYn)) {
            m.marketingPushReceiveYn = push;
            m.marketingPushReceiveChangeDate = now;
        }
        if (email != null && !email.isEmpty() && !email.equals(m.marketingEmailReceiveYn)) {
            m.marketingEmailReceiveYn = email;
            m.marketingEmailReceiveChangeDate = now;
        }
        if (mobile != null && !mobile.isEmpty() && !mobile.equals(m.marketingMobileReceiveYn)) {
            m.marketingMobileReceiveYn = mobile;
            m.marketingMobileReceiveChangeDate = now;
        }
    }

    private static void setProfileImage(Store s, Member m, int defaultImageId, Req rq) {
        List<Router.Part> files = rq.files();
        if (!files.isEmpty()) {
            m.profileImagePath = s.saveFile(files.get(0));
            m.defaultProfileImageId = 0;
        } else if (defaultImageId > 0) {
            if (defaultImageId > 4) throw new ApiError(Codes.INVALID_VALUE, "없는 기본 이미지입니다.");
            m.defaultProfileImageId = defaultImageId;
            m.profileImagePath = Store.B + "images/profile-" + defaultImageId + ".png";
        }
    }

    /** The first child registered earns the children coupon, once. */
    private static void childrenCoupon(Store s, Member m) {
        if (m.children.isEmpty() || "Y".equals(m.childrenCouponProvidedYn)) return;
        for (Coupon c : s.coupons.values()) {
            if ("CHILDREN".equals(c.couponKindCode) && Views.downloaded(m, c) == null) {
                s.giveCoupon(m, c);
                s.notify(m, "쿠폰이 발급되었어요", c.couponName + " 쿠폰을 확인하세요.", "GIFT", "/my/coupon");
            }
        }
        m.childrenCouponProvidedYn = "Y";
    }

    /** Reads a ReqChildren (interestPresetIdList / growthGoalPresetIdList) into a new or an existing child. */
    private static Child readChild(Store s, Member m, JsonObject k, Child into) {
        Child c = into != null ? into : new Child();
        String name = Router.str(k, "nickName").trim();
        if (name.length() < 2 || name.length() > 10) throw new ApiError(Codes.INVALID_VALUE, "아이 애칭은 2자리 이상 입력해주세요.");
        String birthday = Router.str(k, "birthday").trim();
        try {
            LocalDate b = LocalDate.parse(birthday.length() == 8 && !birthday.contains("-")
                    ? birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6) : birthday);
            if (b.isAfter(s.today())) throw new ApiError(Codes.INVALID_VALUE, "생년월일을 확인해 주세요.");
            if (b.isBefore(s.today().minusYears(14))) throw new ApiError(Codes.INVALID_VALUE, "만 13세 이하 아이만 등록할 수 있어요.");
            birthday = b.format(Store.D);
        } catch (DateTimeParseException e) {
            throw new ApiError(Codes.INVALID_VALUE, "생년월일 형식이 올바르지 않습니다 (yyyy-MM-dd).");
        }
        String gender = Router.str(k, "gender").trim().toUpperCase();
        if (gender.isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "아이 성별을 선택해 주세요.");
        List<Integer> interests = Router.ints(k, "interestPresetIdList");
        for (int id : interests) if (Views.preset(s.interests, id) == null) throw new ApiError(Codes.INVALID_VALUE, "없는 관심사입니다: " + id);
        List<Integer> goals = Router.ints(k, "growthGoalPresetIdList");
        for (int id : goals) if (Views.preset(s.growthGoals, id) == null) throw new ApiError(Codes.INVALID_VALUE, "없는 성장 목표입니다: " + id);
        if (into == null) c.childrenId = s.id();
        c.nickName = name;
        c.birthday = birthday;
        c.gender = gender;
        c.interestIds = new ArrayList<>(interests);
        c.goalIds = new ArrayList<>(goals);
        return c;
    }

    private static Child child(Member m, int id) {
        for (Child c : m.children) if (c.childrenId == id) return c;
        throw ApiError.notFound("아이 정보");
    }

    private static void readAddress(JsonObject b, DeliveryAddress d) {
        JsonElement a = b.get("address");
        if (a == null || !a.isJsonObject()) throw new ApiError(Codes.INVALID_VALUE, "주소를 입력해 주세요.");
        Store.Address addr = BackendServer.GSON.fromJson(a, Store.Address.class);
        if (addr.roadAddress == null || addr.roadAddress.isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "주소를 입력해 주세요.");
        String receiver = Router.str(b, "receiverName").trim();
        if (receiver.isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "받는 분 이름을 입력해 주세요.");
        d.address = addr;
        d.receiverName = receiver;
        d.mobileNumber = checkPhone(Router.str(b, "mobileNumber"));
        d.deliveryName = Router.str(b, "deliveryName").trim().isEmpty() ? receiver : Router.str(b, "deliveryName").trim();
        d.defaultYn = "Y".equals(Router.str(b, "defaultYn")) ? "Y" : "N";
    }

    private static DeliveryAddress address(Member m, int id) {
        for (DeliveryAddress d : m.addresses) if (d.id == id) return d;
        throw ApiError.notFound("배송지");
    }

    private static void makeDefault(Member m, DeliveryAddress d) {
        for (DeliveryAddress x : m.addresses) x.defaultYn = x == d ? "Y" : "N";
    }

    static Object block(Store s, Req rq) {
        Member m = rq.member();
        JsonObject b = rq.json();
        int target = Router.num(b, "blockMemberId", "blockedMemberId", "targetMemberId", "memberId");
        if (target == 0) {
            int reviewId = Router.num(b, "goodsReviewId", "reviewId", "referenceId");
            Review r = s.reviews.get(reviewId);
            if (r == null) throw ApiError.badRequest("차단할 회원 정보가 없습니다.");
            target = r.memberId;
        }
        if (!s.members.containsKey(target)) throw ApiError.notFound("회원");
        if (target == m.memberId) throw new ApiError(Codes.INVALID_VALUE, "나를 차단할 수 없어요.");
        if (m.blocks.containsValue(target)) throw ApiError.conflict("이미 차단한 회원입니다.");
        m.blocks.put(s.id(), target);
        return common();
    }

    private static Event event(Store s, int id) {
        Event e = s.events.get(id);
        if (e == null || e.start.isAfter(s.today())) throw ApiError.notFound("이벤트");
        return e;
    }

    private static Map<String, Object> faq(Store s, Store.Faq f) {
        return o("faqId", f.faqId(), "contentsUrl", Store.B + "pages/faq/" + f.faqId(), "contents", f.contents(),
                "categoryName", Store.presetName(s.faqCategories, f.categoryCode()), "title", f.title());
    }

    private static Map<String, Object> notice(Store.Notice n) {
        return o("noticeId", n.noticeId(), "contentsUrl", Store.B + "pages/notice/" + n.noticeId(),
                "displayDate", n.displayDate(), "pinupYn", n.pinupYn(), "title", n.title());
    }

    private static Map<String, Object> question(Store s, Question q) {
        Store.Order order = q.orderNumber.isEmpty() ? null : s.orders.get(q.orderNumber);
        Store.Goods g = order == null ? null : s.goods.get(order.goodsId);
        return o("answerContents", q.answer, "createdDate", q.createdAt.format(Store.DT), "orderNumber", q.orderNumber,
                "questionContents", q.contents, "questionId", q.questionId, "questionImageUrlList", q.imageUrls,
                "questionTypeCode", q.typeCode, "updatedDate", q.updatedAt.format(Store.DT), "questionStatusCode", q.status,
                "referenceId", g == null ? 0 : g.goodsId,
                "thumbnailPath", g == null ? "" : Store.B + "images/goods-" + g.goodsId + "-0.png",
                "goodsName", g == null ? "" : g.goodsName, "registryDate", q.createdAt.format(Store.D));
    }

    /** "Y" or "N" from the first of the keys present, else from the body's only Y/N value. */
    private static String flag(JsonObject b, String... keys) {
        String v = Router.str(b, keys);
        if (v.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                String x = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
                if (x.equals("Y") || x.equals("N")) v = x;
            }
        }
        if (!v.equals("Y") && !v.equals("N")) throw ApiError.badRequest("Y 또는 N 값이 필요합니다.");
        return v;
    }

    private static void setPassword(Store s, Member m, String pw) {
        if (pw.length() < 8 || pw.length() > 20 || !pw.matches(".*[A-Za-z].*") || !pw.matches(".*[0-9].*")) {
            throw new ApiError(Codes.INVALID_VALUE, "비밀번호는 영문과 숫자를 섞어 8~20자로 입력해 주세요.");
        }
        if (pw.equals(m.password)) throw new ApiError(Codes.INVALID_VALUE, "지금 쓰는 비밀번호와 다른 비밀번호를 입력해 주세요.");
        m.password = pw;
        m.passwordChanged = s.today();
        m.passwordAdviceUntil = null;
    }

    private static Member findByTarget(Store s, String target) {
        for (Member m : s.members.values()) {
            if ((target.contains("@") && m.email.equalsIgnoreCase(target)) || (!target.contains("@") && m.mobileNumber.equals(target))) {
                return m;
            }
        }
        return null;
    }

    static String checkPhone(String raw) {
        String d = Store.digits(raw);
        if (!d.matches("01[016789][0-9]{7,8}")) throw new ApiError(Codes.INVALID_VALUE, "휴대폰 번호를 확인해 주세요.");
        return d;
    }

    static void checkEmail(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(Codes.INVALID_VALUE, "이메일 형식이 올바르지 않습니다.");
    }
}
