/*
 * Stand-in for the sub-app's REST backend (`server_url`): the in-memory state behind every route
 * - members and their sessions, the seeded catalogue, orders, reviews, coupons, Q&A, pages.
 * Every handler runs while holding this object's lock.
 */
package stubs.backend;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.backend.Router.ApiError;
import stubs.backend.Router.Codes;

/**
 * Keeps all the in-memory state that the route handlers read and change: members with their
 * sessions and auth requests, the catalogue, orders, reviews, coupons and help content, all filled
 * by Seed.fill when the store is built. Time is the system clock plus an offset that advanceClock
 * moves forward, so token expiry, book delivery stages and reservation days can be pushed ahead in
 * tests. Sessions are indexed by both their access and their refresh token, and a refresh revokes
 * the old pair before issuing a new one. An order's status is partly worked out when it is read. A
 * paid order counts as decided once its reservation day has passed. An order with no reservation
 * day counts as decided once its books are delivered and seven days have passed since payment.
 */
public final class Store {

    /** Written into URLs and replaced, on the way out, by the base URL the request came in on. */
    static final String B = "@@BASE@@/";
    static final ZoneId ZONE = ZoneId.of("Asia/Seoul");
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static String expand(String text, String base) {
        return text.replace(B, base);
    }

    // ---- clock and ids --------------------------------------------------------------------

    private long clockOffsetMillis;
    private int nextId = 1000;
    private final SecureRandom random = new SecureRandom();

    /** Moves the server's clock forward (tests: expire tokens, pass reservation dates). */
    public synchronized void advanceClock(Duration d) {
        clockOffsetMillis += d.toMillis();
    }

    long nowMillis() { return System.currentTimeMillis() + clockOffsetMillis; }
    LocalDateTime now() { return LocalDateTime.ofInstant(Instant.ofEpochMilli(nowMillis()), ZONE); }
    LocalDate today() { return now().toLocalDate(); }
    String nowText() { return now().format(DT); }
    int id() { return ++nextId; }

    String token(String prefix) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ---- sessions -------------------------------------------------------------------------

    private Duration accessTtl = Duration.ofSeconds(Long.getLong("stubs.backend.accessTtlSeconds", 1800));
    private Duration refreshTtl = Duration.ofSeconds(Long.getLong("stubs.backend.refreshTtlSeconds", 14 * 24 * 3600));
    final Map<String, Session> byAccess = new HashMap<>();
    final Map<String, Session> byRefresh = new HashMap<>();

    static final class Session {
        int memberId;
        String access;
        String refresh;
        long accessExpires;
        long refreshExpires;
        String deviceUUID;
        boolean revoked;
    }

    public synchronized Duration accessTtl() { return accessTtl; }
    public synchronized Duration refreshTtl() { return refreshTtl; }

    public synchronized void setTokenLifetimes(Duration access, Duration refresh) {
        accessTtl = access;
        refreshTtl = refresh;
    }

    /** Makes every issued access token expired (their refresh tokens stay valid). */
    public synchronized void expireAccessTokens() {
        for (Session s : byAccess.values()) s.accessExpires = nowMillis() - 1;
    }

    Session issue(Member m, String deviceUUID) {
        Session s = new Session();
        s.memberId = m.memberId;
        s.access = token("AT.");
        s.refresh = token("RT.");
        s.accessExpires = nowMillis() + accessTtl.toMillis();
        s.refreshExpires = nowMillis() + refreshTtl.toMillis();
        s.deviceUUID = deviceUUID;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        m.lastLoginAt = now();
        return s;
    }

    /** 401000 when the access token has expired; 401001 when it is unknown, revoked or its member gone. */
    Session sessionForAccess(String access) {
        Session s = byAccess.get(access);
        if (s == null || s.revoked || !members.containsKey(s.memberId)) {
            throw new ApiError(Codes.LOGIN_REQUIRED, "유효하지 않은 인증 정보입니다. 다시 로그인해 주세요.");
        }
        if (nowMillis() >= s.accessExpires) throw new ApiError(Codes.ACCESS_EXPIRED, "인증이 만료되었습니다.");
        return s;
    }

    /** Rotates: the old pair stops working. 401003 unknown/used/revoked, 401002 expired. */
    Session refresh(String refresh, String deviceUUID) {
        Session old = byRefresh.get(refresh);
        if (old == null || old.revoked || !members.containsKey(old.memberId)) {
            throw new ApiError(Codes.REFRESH_INVALID, "유효하지 않은 갱신 토큰입니다. 다시 로그인해 주세요.");
        }
        if (nowMillis() >= old.refreshExpires) {
            revoke(old);
            throw new ApiError(Codes.REFRESH_EXPIRED, "로그인이 만료되었습니다. 다시 로그인해 주세요.");
        }
        revoke(old);
        return issue(members.get(old.memberId), deviceUUID.isEmpty() ? old.deviceUUID : deviceUUID);
    }

    void revoke(Session s) {
        s.revoked = true;
        byAccess.remove(s.access);
        byRefresh.remove(s.refresh);
    }

    void revokeAll(int memberId) {
        for (Session s : new ArrayList<>(byAccess.values())) if (s.memberId == memberId) revoke(s);
    }

    // ---- phone/email authentication -------------------------------------------------------

    static final class AuthRequest {
        String memberAuthId;
        String target;
        String type;
        String number;
        long expires;
        int attempts;
        boolean verified;
    }

    final Map<String, AuthRequest> authRequests = new HashMap<>();
    private final Map<String, String> lastAuthNumbers = new HashMap<>();

    AuthRequest newAuth(String target, String type) {
        AuthRequest a = new AuthRequest();
        a.memberAuthId = String.valueOf(id());
        a.target = target;
        a.type = type;
        a.number = String.format("%06d", random.nextInt(1_000_000));
        a.expires = nowMillis() + Duration.ofMinutes(3).toMillis();
        authRequests.put(a.memberAuthId, a);
        lastAuthNumbers.put(target, a.number);
        System.out.println("[stub backend] auth number for " + target + ": " + a.number);
        return a;
    }

    /** The number last sent to a phone number or e-mail (stands in for reading the SMS). */
    public synchronized String lastAuthNumber(String target) {
        return lastAuthNumbers.get(target);
    }

    AuthRequest verifiedAuth(String memberAuthId, String target) {
        AuthRequest a = authRequests.get(memberAuthId);
        if (a == null || !a.verified) throw new ApiError(Codes.INVALID_VALUE, "본인 인증을 먼저 완료해 주세요.");
        if (!target.isEmpty() && !digits(target).equals(digits(a.target)) && !target.equalsIgnoreCase(a.target)) {
            throw new ApiError(Codes.INVALID_VALUE, "인증한 정보와 다릅니다.");
        }
        return a;
    }

    static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    // ---- members --------------------------------------------------------------------------

    static final class Address {
        String bcode = "";
        String hcode = "";
        String postNumber = "";
        String regionDepthName1 = "";
        String regionDepthName2 = "";
        String regionDepthName3 = "";
        String roadAddress = "";
        String roadAddressDetail = "";
        double latitude;
        double longitude;

        Address copy() {
            return BackendServer.GSON.fromJson(BackendServer.GSON.toJson(this), Address.class);
        }
    }

    static final class Child {
        int childrenId;
        String birthday = "";
        String gender = "";
        String nickName = "";
        List<Integer> interestIds = new ArrayList<>();
        List<Integer> goalIds = new ArrayList<>();
    }

    static final class DeliveryAddress {
        int id;
        Address address = new Address();
        String defaultYn = "N";
        String deliveryName = "";
        String mobileNumber = "";
        String receiverName = "";
    }

    static final class MemberCoupon {
        int memberCouponId;
        int couponId;
        LocalDate downloaded;
        LocalDate expires;
        String usedDate = "";
        String orderNumber = "";
    }

    static final class Member {
        int memberId;
        String memberNumber = "";
        String nickName = "";
        String memberName = "";
        String mobileNumber = "";
        String email = "";
        String joinPath = "FENVOVIK_BOOK";
        String password = "";
        LocalDate passwordChanged;
        LocalDate passwordAdviceUntil;
        String joinDate = "";
        int defaultProfileImageId = 1;
        String profileImagePath = "";
        Address address = new Address();
        String marketingAgreeYn = "N";
        String marketingPushReceiveYn = "N";
        String marketingEmailReceiveYn = "N";
        String marketingMobileReceiveYn = "N";
        String marketingAgreeChangeDate = "";
        String marketingPushReceiveChangeDate = "";
        String marketingEmailReceiveChangeDate = "";
        String marketingMobileReceiveChangeDate = "";
        String pushReceiveYn = "Y";
        String pushReceiveChangeDate = "";
        String childrenCouponProvidedYn = "N";
        boolean onboarded;
        LocalDateTime lastLoginAt;
        final List<Child> children = new ArrayList<>();
        final List<Integer> interestIds = new ArrayList<>();
        final List<DeliveryAddress> addresses = new ArrayList<>();
        final LinkedHashSet<Integer> favorites = new LinkedHashSet<>();
        final List<MemberCoupon> coupons = new ArrayList<>();
        final Map<Integer, Integer> blocks = new LinkedHashMap<>(); // memberBlockId -> blocked memberId
        final Set<Integer> appliedEvents = new HashSet<>();
        final Set<Integer> reportedReviews = new LinkedHashSet<>();
    }

    final Map<Integer, Member> members = new LinkedHashMap<>();

    Member member(int memberId) {
        Member m = members.get(memberId);
        if (m == null) throw new ApiError(Codes.LOGIN_REQUIRED, "회원 정보가 없습니다. 다시 로그인해 주세요.");
        return m;
    }

    Member memberByNumber(String number) {
        for (Member m : members.values()) if (m.memberNumber.equals(number)) return m;
        return null;
    }

    Member newMember(String number) {
        Member m = new Member();
        m.memberId = id();
        m.memberNumber = number;
        m.joinDate = today().format(D);
        m.pushReceiveChangeDate = nowText();
        members.put(m.memberId, m);
        return m;
    }

    boolean nicknameTaken(String nickName, Member except) {
        for (Member m : members.values()) {
            if (m != except && m.nickName.equalsIgnoreCase(nickName)) return true;
        }
        return false;
    }

    void checkNickname(String nickName, Member except) {
        String n = nickName.trim();
        if (n.length() < 2 || n.length() > 10) throw new ApiError(Codes.INVALID_VALUE, "닉네임은 2~10자로 입력해 주세요.");
        for (String w : BANNED_WORDS) {
            if (n.toLowerCase().contains(w)) throw new ApiError(Codes.FORBIDDEN_WORD, "사용이 불가한 단어가 포함되어 있어요.");
        }
        if (nicknameTaken(n, except)) throw new ApiError(Codes.CONFLICT, "이미 사용하고 있는 닉네임이에요. 다른 닉네임을 입력해주세요.");
    }

    static final List<String> BANNED_WORDS = List.of("관리자", "운영자", "admin", "세모키즈");

    // ---- catalogue --------------------------------------------------------------------------

    record Preset(int id, String name, String code) { }

    record Operators(String goodsOperatorsName, String providedItem, String providedPurpose, String usagePeriod) { }

    record GoodsQuestion(int goodsQuestionId, String mandatoryYn, String question) { }

    static final class Option {
        int optionId;
        String name;
        int customerPrice;
        int salePrice;
        String mandatoryYn = "N";
        int linkedBookId;
    }

    static final class Schedule {
        int itemScheduleId;
        LocalDate date;
        String start;
        String end;
        int capacity;
        int reserved;
    }

    static final class Item {
        int itemId;
        String itemName;
        String itemTypeCode;
        int stockQuantity = 100;
        final List<Option> options = new ArrayList<>();
        final List<Schedule> schedules = new ArrayList<>();
    }

    static final class Goods {
        int goodsId;
        String goodsName;
        String goodsTypeCode;
        String categoryCode;
        String summary;
        String placeName = "";
        String placeHelp = "";
        Address address = new Address();
        int customerPrice;
        int salePrice;
        int leadTime;
        int minOrderQuantity = 1;
        int maxOrderQuantity = 6;
        int recommendationStartAge;
        int recommendationEndAge;
        int cancelPossibleTerm = 3;
        int reservationPossibleTerm;
        String lecturerName = "";
        String lectureStartDate = "";
        String lectureStartTime = "";
        String saleStartDate = "";
        String saleEndDate = "";
        boolean delivery;
        int viewCount;
        int popularity;
        List<String> badges = List.of();
        List<String> tags = List.of();
        List<Integer> interestIds = List.of();
        List<GoodsQuestion> questions = List.of();
        Operators operators = new Operators("", "", "", "");
        final List<Item> items = new ArrayList<>();
    }

    final Map<Integer, Goods> goods = new LinkedHashMap<>();

    Goods goods(int goodsId) {
        Goods g = goods.get(goodsId);
        if (g == null) throw ApiError.notFound("상품");
        return g;
    }

    Schedule schedule(int itemScheduleId) {
        for (Goods g : goods.values()) for (Item i : g.items) for (Schedule s : i.schedules) {
            if (s.itemScheduleId == itemScheduleId) return s;
        }
        return null;
    }

    static final class Tag {
        int presetId;
        String type;
        String name;
        String code;

        Tag(int presetId, String type, String name, String code) {
            this.presetId = presetId;
            this.type = type;
            this.name = name;
            this.code = code;
        }
    }

    final List<Tag> reviewTags = new ArrayList<>();

    Tag tag(int presetId) {
        for (Tag t : reviewTags) if (t.presetId == presetId) return t;
        return null;
    }

    // ---- orders -----------------------------------------------------------------------------

    static final class OrderLine {
        int optionId;
        String optionName;
        int orderQuantity;
        int customerPrice;
        int salePrice;
        int discountPrice;
        boolean book;
        String mandatoryYn = "N";
        int linkedBookId;
    }

    static final class OrderQuestion {
        int id;
        String question;
        String mandatoryYn;
        String reply = "";
    }

    static final class Order {
        String orderNumber;
        int memberId;
        int goodsId;
        int itemId;
        int itemScheduleId;
        String status = "ORDER_CREATED";
        LocalDateTime createdAt;
        LocalDateTime paidAt;
        LocalDateTime canceledAt;
        int memberCouponId;
        int couponId;
        int discountPrice;
        String payMethod = "";
        String easyPay = "";
        String paymentKey = "";
        int requestedAmount = -1;
        String saleChannelCode = "";
        DeliveryAddress delivery;
        String deliveryMessage = "";
        String buyerName = "";
        String buyerMobile = "";
        String orderName = "";
        String invoiceNumber = "";
        String deliveryCompany = "";
        String bookOrderStatusCode = "";
        int goodsReviewId;
        int refundPrice;
        String cancelReason = "";
        final List<OrderLine> lines = new ArrayList<>();
        final List<OrderQuestion> questions = new ArrayList<>();

        int salePrice() { return lines.stream().mapToInt(l -> l.salePrice).sum(); }
        int customerPrice() { return lines.stream().mapToInt(l -> l.customerPrice).sum(); }
        int goodsDiscountPrice() { return lines.stream().filter(l -> !l.book).mapToInt(l -> l.customerPrice - l.salePrice).sum(); }
        int bookDiscountPrice() { return lines.stream().filter(l -> l.book).mapToInt(l -> l.customerPrice - l.salePrice).sum(); }
        int paymentPrice() { return salePrice() - discountPrice; }
        boolean hasBook() { return lines.stream().anyMatch(l -> l.book); }
    }

    final Map<String, Order> orders = new LinkedHashMap<>();
    private int orderSeq;

    String newOrderNumber() {
        return today().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", ++orderSeq);
    }

    Order ownOrder(Member m, String orderNumber) {
        Order o = orders.get(orderNumber);
        if (o == null || o.memberId != m.memberId) throw ApiError.notFound("주문");
        return o;
    }

    /** Stored status, with a paid order whose reservation day has passed counted as decided. */
    String status(Order o) {
        if ("PAYED".equals(o.status)) {
            LocalDate day = reservationDay(o);
            if (day != null && day.isBefore(today())) return "PURCHASE_DECIDED";
            if (day == null && "DELIVERED".equals(bookStatus(o)) && o.paidAt.plusDays(7).isBefore(now())) return "PURCHASE_DECIDED";
        }
        return o.status;
    }

    LocalDate reservationDay(Order o) {
        Schedule s = schedule(o.itemScheduleId);
        return s == null ? null : s.date;
    }

    /** Books ship on payment: requested, on the way after a day, delivered after two. */
    String bookStatus(Order o) {
        if (!o.hasBook()) return "";
        if (o.canceledAt != null) return "DELIVERY_CANCELED";
        if (o.paidAt == null) return "DELIVERY_WAITING";
        long hours = Duration.between(o.paidAt, now()).toHours();
        return hours < 24 ? "DELIVERY_REQUESTED" : hours < 48 ? "DELIVERING" : "DELIVERED";
    }

    /** A review may be written once the order is paid and its day has come (books: once delivered). */
    boolean reviewAllowed(Order o) {
        String st = status(o);
        if (o.goodsReviewId != 0 || !(st.equals("PAYED") || st.equals("PURCHASE_DECIDED"))) return false;
        LocalDate day = reservationDay(o);
        return day != null ? !day.isAfter(today()) : "DELIVERED".equals(bookStatus(o));
    }

    // ---- reviews ----------------------------------------------------------------------------

    static final class Review {
        int goodsReviewId;
        int goodsId;
        int memberId;
        String orderNumber = "";
        int star;
        String contents = "";
        String pickYn = "N";
        LocalDateTime createdAt;
        String reservationDate = "";
        List<Integer> tagIds = new ArrayList<>();
        List<Integer> childIds = new ArrayList<>();
        List<String> imageUrls = new ArrayList<>();
        final List<OrderLine> options = new ArrayList<>();
        final Set<Integer> reporters = new HashSet<>();

        boolean hidden() { return reporters.size() >= 3; }
    }

    final Map<Integer, Review> reviews = new LinkedHashMap<>();

    Review review(int goodsId, int reviewId) {
        Review r = reviews.get(reviewId);
        if (r == null || (goodsId != 0 && r.goodsId != goodsId)) throw ApiError.notFound("후기");
        return r;
    }

    List<Review> reviewsOf(int goodsId, Member viewer) {
        List<Review> out = new ArrayList<>();
        for (Review r : reviews.values()) {
            if (r.goodsId != goodsId) continue;
            if (viewer != null && viewer.blocks.containsValue(r.memberId)) continue;
            out.add(r);
        }
        out.sort((a, b) -> b.createdAt.compareTo(a.createdAt));
        return out;
    }

    // ---- coupons ----------------------------------------------------------------------------

    static final class Coupon {
        int couponId;
        String couponName;
        String couponKindCode;
        String couponTypeCode;
        String code = "";
        int discountPrice;
        int discountRate;
        int maxDiscountPrice;
        int minApplyPrice;
        String applyTargetCode = "ALL_GOODS";
        List<String> goodsTypeCodes = List.of();
        List<String> categoryCodes = List.of();
        List<Integer> goodsIds = List.of();
        LocalDate applyStartDate;
        LocalDate applyEndDate;
        String applyTermYn = "N";
        int applyTerm;
        String quantityLimitYn = "N";
        int quantityLimitCount;
        int issued;
        String note = "";
    }

    final Map<Integer, Coupon> coupons = new LinkedHashMap<>();

    boolean couponFits(Coupon c, Goods g) {
        return switch (c.applyTargetCode) {
            case "SPECIFIC_TYPE" -> c.goodsTypeCodes.contains(g.goodsTypeCode);
            case "SPECIFIC_CATEGORY" -> c.categoryCodes.stream().anyMatch(code -> categoryMatches(code, g.categoryCode));
            case "SPECIFIC_GOODS" -> c.goodsIds.contains(g.goodsId);
            default -> true;
        };
    }

    /** "001000000" covers "001001000"; trailing 000 groups are wildcards. */
    static boolean categoryMatches(String filter, String code) {
        if (filter.isEmpty()) return true;
        String f = filter;
        while (f.endsWith("000")) f = f.substring(0, f.length() - 3);
        return code.startsWith(f);
    }

    boolean usable(MemberCoupon mc) {
        return mc.usedDate.isEmpty() && !today().isAfter(mc.expires);
    }

    /** Issues a coupon to a member, checking period, stock and duplicates. */
    MemberCoupon giveCoupon(Member m, Coupon c) {
        if (today().isBefore(c.applyStartDate) || today().isAfter(c.applyEndDate)) {
            throw new ApiError(Codes.INVALID_VALUE, "다운로드 기간이 아닌 쿠폰입니다.");
        }
        for (MemberCoupon mc : m.coupons) {
            if (mc.couponId == c.couponId) throw ApiError.conflict("이미 다운로드한 쿠폰입니다.");
        }
        if ("Y".equals(c.quantityLimitYn) && c.issued >= c.quantityLimitCount) {
            throw new ApiError(Codes.INVALID_VALUE, "쿠폰이 모두 소진되었습니다.");
        }
        c.issued++;
        MemberCoupon mc = new MemberCoupon();
        mc.memberCouponId = id();
        mc.couponId = c.couponId;
        mc.downloaded = today();
        mc.expires = "Y".equals(c.applyTermYn) ? today().plusDays(c.applyTerm) : c.applyEndDate;
        m.coupons.add(mc);
        return mc;
    }

    /** The coupon discount on an order's lines: rate or fixed price, capped, with a minimum price. */
    int couponDiscount(Coupon c, Goods g, int salePrice) {
        if (!couponFits(c, g)) throw new ApiError(Codes.INVALID_VALUE, "이 상품에는 사용할 수 없는 쿠폰입니다.");
        if (salePrice < c.minApplyPrice) {
            throw new ApiError(Codes.INVALID_VALUE, String.format("%,d원 이상 구매 시 사용할 수 있는 쿠폰입니다.", c.minApplyPrice));
        }
        int d = "RATE".equals(c.couponTypeCode) ? salePrice * c.discountRate / 100 : c.discountPrice;
        if (c.maxDiscountPrice > 0) d = Math.min(d, c.maxDiscountPrice);
        return Math.min(d, salePrice);
    }

    MemberCoupon memberCoupon(Member m, int memberCouponId, int couponId) {
        for (MemberCoupon mc : m.coupons) {
            if ((memberCouponId != 0 && mc.memberCouponId == memberCouponId)
                    || (memberCouponId == 0 && mc.couponId == couponId && usable(mc))) {
                return mc;
            }
        }
        throw ApiError.notFound("보유 쿠폰");
    }

    // ---- help, content, events, terms -------------------------------------------------------

    record Notice(int noticeId, String title, String displayDate, String pinupYn, String body) { }

    record Faq(int faqId, String categoryCode, String title, String contents) { }

    record Terms(int termsId, String termsKindCode, String title, String effectiveDate, String body) { }

    record Content(int contentsId, String typeCode, String categoryCode, String categoryName, String title,
                   String summary, String information, String author, String thumbnail, String outLinkUrl,
                   String recommendationText, String recommendYn, List<Integer> relatedGoodsIds) { }

    record BannerDetail(String landingUrl, String outLinkUrl, int referenceId, String referenceTypeCode,
                        String bannerBadgeName, String bannerTitle, String bannerAddressInfo, int sort, String thumbnailPath) { }

    record Banner(String type, String title, String textTitle, String textLandingUrl, List<BannerDetail> details) { }

    static final class Event {
        int eventId;
        String title;
        LocalDate start;
        LocalDate end;
        String body;
        String buttonYn = "N";
        String outLinkUrl = "";
        Operators operators = new Operators("", "", "", "");
        final Set<Integer> applicants = new HashSet<>();
    }

    static final class Question {
        int questionId;
        int memberId;
        String typeCode;
        String orderNumber = "";
        String contents;
        List<String> imageUrls = new ArrayList<>();
        LocalDateTime createdAt;
        LocalDateTime updatedAt;
        String answer = "";
        String status = "WAITING";
    }

    static final class Notification {
        int id;
        int memberId;
        String title;
        String contents;
        String typeCode;
        String landingPath;
        LocalDateTime sent;
        boolean read;
    }

    record StoredFile(String contentType, byte[] data) { }

    record Book(int id, String title, int age, String keywords, String author, String publisher, int price, String category) { }

    final List<Preset> interests = new ArrayList<>();
    final List<Preset> growthGoals = new ArrayList<>();
    final List<Preset> questionTypes = new ArrayList<>();
    final List<Preset> withdrawalReasons = new ArrayList<>();
    /** The withdrawals done, each its reason code and text, oldest first. */
    private final List<String[]> withdrawals = new ArrayList<>();

    public List<String[]> withdrawals() {
        return withdrawals;
    }
    final List<Preset> reportTypes = new ArrayList<>();
    final List<Preset> claimReasons = new ArrayList<>();
    final List<Preset> faqCategories = new ArrayList<>();
    final List<String> nicknamePresets = new ArrayList<>();
    final List<Address> addressBook = new ArrayList<>();
    final Map<Integer, Notice> notices = new LinkedHashMap<>();
    final Map<Integer, Faq> faqs = new LinkedHashMap<>();
    final Map<Integer, Terms> terms = new LinkedHashMap<>();
    final Map<Integer, Content> contents = new LinkedHashMap<>();
    final Map<String, Banner> banners = new LinkedHashMap<>();
    final Map<Integer, Event> events = new LinkedHashMap<>();
    final Map<Integer, Question> questions = new LinkedHashMap<>();
    final Map<Integer, Notification> notifications = new LinkedHashMap<>();
    final List<Map<String, Object>> popups = new ArrayList<>();
    final Map<Integer, StoredFile> files = new HashMap<>();
    final Map<String, Integer> pushTokens = new LinkedHashMap<>(); // push token -> memberId (0 = guest)
    final Map<String, String> pushLogs = new LinkedHashMap<>();    // pushLogId -> RECEIVED / CLICKED
    final List<Book> books = new ArrayList<>();

    String saveFile(Router.Part p) {
        int fid = id();
        files.put(fid, new StoredFile(p.contentType(), p.data()));
        String ext = p.filename() != null && p.filename().contains(".") ? p.filename().substring(p.filename().lastIndexOf('.')) : "";
        return B + "files/" + fid + ext;
    }

    void notify(Member m, String title, String contents, String typeCode, String landingPath) {
        Notification n = new Notification();
        n.id = id();
        n.memberId = m.memberId;
        n.title = title;
        n.contents = contents;
        n.typeCode = typeCode;
        n.landingPath = landingPath;
        n.sent = now();
        notifications.put(n.id, n);
    }

    static String presetName(List<Preset> list, String code) {
        for (Preset p : list) if (p.code.equals(code)) return p.name;
        return "";
    }

    // ---- seed -------------------------------------------------------------------------------

    Store() {
        Seed.fill(this);
    }
}
