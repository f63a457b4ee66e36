/*
 * Stand-in for the sub-app's REST backend (`server_url`): the routes of
 * com.fenvovik.semo.network.order.OrderApi - order/make -> order/pay/prepare -> payment ->
 * payment/approval, the order list and detail, cancellation, coupons (discount, download,
 * code), order reviews and book delivery tracking. Payment is settled here (no real PG).
 */
package stubs.backend;

import static stubs.backend.Router.Auth.MEMBER;
import static stubs.backend.Router.Auth.OPTIONAL;
import static stubs.backend.Views.common;
import static stubs.backend.Views.o;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.backend.Router.ApiError;
import stubs.backend.Router.Codes;
import stubs.backend.Router.Req;
import stubs.backend.Store.Coupon;
import stubs.backend.Store.DeliveryAddress;
import stubs.backend.Store.Goods;
import stubs.backend.Store.Item;
import stubs.backend.Store.Member;
import stubs.backend.Store.MemberCoupon;
import stubs.backend.Store.Option;
import stubs.backend.Store.Order;
import stubs.backend.Store.OrderLine;
import stubs.backend.Store.Review;
import stubs.backend.Store.Schedule;

/**
 * Serves the order, payment, coupon, review and tracking routes by reading and changing the
 * records in the Store passed to register, and issues invoice numbers and tracking steps locally
 * rather than getting them from a courier.
 */
final class OrderHandlers implements Router.Module {

    /** Statuses the order list shows when no orderStatus filter is given (orders that were paid). */
    private static final List<String> LISTED = List.of("PAYED", "PURCHASE_DECIDED", "CANCEL_REQUESTED", "CANCELED");

    @Override
    public void register(Router r, Store s) {
        r.post("order/make", MEMBER, rq -> make(s, rq));
        r.post("order/pay/prepare", MEMBER, rq -> prepare(s, rq));
        r.post("order/coupon/discount", MEMBER, rq -> {
            Member m = rq.member();
            JsonObject b = rq.json();
            List<JsonObject> details = Router.objects(b, "orderDetailCouponDiscountInfo");
            if (details.isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "주문 상품 정보가 없습니다.");
            Goods g = s.goods(Router.num(details.get(0), "goodsId"));
            Item item = item(g, Router.num(details.get(0), "itemId"));
            List<OrderLine> lines = priceLines(g, item, details);
            int sale = lines.stream().mapToInt(l -> l.salePrice).sum();
            int goodsDiscount = lines.stream().filter(l -> !l.book).mapToInt(l -> l.customerPrice - l.salePrice).sum();
            MemberCoupon mc = s.memberCoupon(m, Router.num(b, "memberCouponId"), Router.num(b, "couponId"));
            if (!s.usable(mc)) throw new ApiError(Codes.INVALID_VALUE, "사용할 수 없는 쿠폰입니다.");
            int discount = s.couponDiscount(s.coupons.get(mc.couponId), g, sale);
            return o("salePrice", sale, "discountPrice", discount, "paymentPrice", sale - discount, "goodsDiscountPrice", goodsDiscount);
        });
        r.put("order/orderer", MEMBER, rq -> {
            Member m = rq.member();
            JsonObject b = rq.json();
            String name = Router.str(b, "memberName", "ordererName", "name").trim();
            if (name.isEmpty() || name.length() > 20) throw new ApiError(Codes.INVALID_VALUE, "구매자 이름을 확인해 주세요.");
            String phone = MemberHandlers.checkPhone(Router.str(b, "mobileNumber", "ordererMobileNumber"));
            String authId = Router.str(b, "memberAuthId");
            if (!authId.isEmpty()) s.verifiedAuth(authId, phone);
            m.memberName = name;
            m.mobileNumber = phone;
            String only = Router.str(b, "orderNumber");
            for (Order o : s.orders.values()) {
                if (o.memberId == m.memberId && (o.status.equals("ORDER_CREATED") || o.status.equals("PAYMENT_WAITING"))
                        && (only.isEmpty() || only.equals(o.orderNumber))) {
                    o.buyerName = name;
                    o.buyerMobile = phone;
                }
            }
            return common("nickName", m.nickName);
        });
        r.put("order/{orderNumber}/name", MEMBER, rq -> {
            Order o = s.ownOrder(rq.member(), rq.param("orderNumber"));
            JsonObject b = rq.json();
            String name = Router.str(b, "orderName", "memberName", "name").trim();
            if (name.isEmpty() || name.length() > 50) throw new ApiError(Codes.INVALID_VALUE, "이름을 확인해 주세요.");
            if (!Router.str(b, "orderName").isEmpty()) o.orderName = name;
            else o.buyerName = name;
            return common("orderNumber", o.orderNumber);
        });
        r.post("payment", MEMBER, rq -> {
            Order o = paymentOrder(s, rq);
            if (!"PAYMENT_WAITING".equals(o.status)) throw new ApiError(Codes.INVALID_VALUE, "결제 준비가 되지 않은 주문입니다.");
            int amount = Router.num(rq.json(), "amount", "paymentPrice", "totalAmount");
            if (amount != o.paymentPrice()) throw new ApiError(Codes.INVALID_VALUE, "결제 금액이 주문 금액과 다릅니다.");
            o.requestedAmount = amount;
            String key = Router.str(rq.json(), "paymentKey");
            if (!key.isEmpty()) o.paymentKey = key;
            String method = Router.str(rq.json(), "payMethod", "method");
            if (!method.isEmpty()) o.payMethod = method;
            return null;
        });
        r.post("payment/approval", MEMBER, rq -> approve(s, rq));
        r.post("payment/cancel", MEMBER, rq -> {
            Order o = paymentOrder(s, rq);
            String st = s.status(o);
            if (st.equals("ORDER_CREATED") || st.equals("PAYMENT_WAITING")) {
                o.status = "PAYMENT_FAIL";
            } else if (st.equals("PAYED")) {
                cancel(s, o, "PAYMENT_CANCEL", Router.str(rq.json(), "cancelReason", "reason"));
            } else {
                throw new ApiError(Codes.INVALID_VALUE, "취소할 수 없는 결제입니다.");
            }
            return null;
        });

        r.get("order", MEMBER, rq -> list(s, rq));
        r.get("order/{orderNumber}", MEMBER, rq -> Views.purchase(s, s.ownOrder(rq.member(), rq.param("orderNumber"))));
        r.get("order/{orderNumber}/cancel", MEMBER, rq -> {
            Order o = s.ownOrder(rq.member(), rq.param("orderNumber"));
            checkCancelable(s, o);
            Goods g = s.goods(o.goodsId);
            Schedule sc = s.schedule(o.itemScheduleId);
            List<Object> reasons = new ArrayList<>();
            for (Store.Preset p : s.claimReasons) reasons.add(o("claimTypeCode", p.code(), "claimTypeName", p.name()));
            String couponName = "";
            for (MemberCoupon mc : rq.member().coupons) if (mc.memberCouponId == o.memberCouponId) couponName = s.coupons.get(mc.couponId).couponName;
            return o("claimReasonTypeInfo", reasons, "couponName", couponName, "discountPrice", o.discountPrice,
                    "goodsName", g.goodsName, "orderDetailList", Views.orderDetails(s, o),
                    "refundMethodDescription", Views.refundMethod(o), "refundPrice", o.paymentPrice(),
                    "reservationDate", sc == null ? "" : sc.date.format(Store.D), "reservationTime", sc == null ? "" : sc.start,
                    "salePrice", o.salePrice(), "thumbnailUrl", Store.B + "images/goods-" + g.goodsId + "-0.png",
                    "regionDepthName1", g.address.regionDepthName1, "regionDepthName2", g.address.regionDepthName2,
                    "goodsDiscountPrice", o.goodsDiscountPrice(), "goodsTypeCode", g.goodsTypeCode);
        });
        r.post("order/{orderNumber}/cancel", MEMBER, rq -> {
            Order o = s.ownOrder(rq.member(), rq.param("orderNumber"));
            JsonObject b = rq.json();
            String code = Router.str(b, "claimTypeCode", "cancelReasonCode", "claimReasonCode", "reasonCode");
            String text = Router.str(b, "cancelReason", "claimReason", "reason", "cancelReasonContents");
            if (code.isEmpty() && text.isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "취소 사유를 선택해 주세요.");
            if (!code.isEmpty() && Store.presetName(s.claimReasons, code).isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "없는 취소 사유입니다.");
            checkCancelable(s, o);
            cancel(s, o, code, text.isEmpty() ? Store.presetName(s.claimReasons, code) : text);
            return common("orderNumber", o.orderNumber);
        });

        r.get("coupon/downloadable", OPTIONAL, rq -> {
            Goods g = s.goods(rq.qi("goodsId", 0));
            List<Object> list = new ArrayList<>();
            for (Coupon c : s.coupons.values()) {
                if ("DOWNLOAD".equals(c.couponKindCode) && s.couponFits(c, g)
                        && !s.today().isBefore(c.applyStartDate) && !s.today().isAfter(c.applyEndDate)) {
                    list.add(Views.coupon(s, c, Views.downloaded(rq.member, c), rq.member));
                }
            }
            return Views.list(list);
        });
        r.post("coupon/download", MEMBER, rq -> {
            Member m = rq.member();
            List<Integer> ids = new ArrayList<>();
            for (JsonElement e : Router.firstArray(rq.json())) ids.add(e.getAsInt());
            if (ids.isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "다운로드할 쿠폰을 선택해 주세요.");
            int given = 0;
            ApiError last = null;
            for (int id : ids) {
                Coupon c = s.coupons.get(id);
                if (c == null || !"DOWNLOAD".equals(c.couponKindCode)) {
                    last = ApiError.notFound("쿠폰");
                    continue;
                }
                try {
                    s.giveCoupon(m, c);
                    given++;
                } catch (ApiError e) {
                    last = e;
                }
            }
            if (given == 0) throw last;
            return common();
        });
        r.post("coupon/download/code", MEMBER, rq -> {
            String code = Router.str(rq.json(), "couponCode", "code", "couponNumber").trim();
            if (code.isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "쿠폰 코드를 입력해 주세요.");
            for (Coupon c : s.coupons.values()) {
                if ("CODE".equals(c.couponKindCode) && c.code.equalsIgnoreCase(code)) {
                    s.giveCoupon(rq.member(), c);
                    return common();
                }
            }
            throw new ApiError(Codes.NOT_FOUND, "쿠폰 코드를 확인해 주세요.");
        });

        r.get("order/{orderNumber}/review", MEMBER, rq -> {
            Order o = reviewable(s, rq);
            Goods g = s.goods(o.goodsId);
            Schedule sc = s.schedule(o.itemScheduleId);
            return o("childrenInfoList", Views.children(s, rq.member()), "childrenTagList", Views.presetTags(s, "CHILD"),
                    "goodsId", g.goodsId, "goodsName", g.goodsName, "orderDetailList", Views.orderDetails(s, o),
                    "parentTagList", Views.presetTags(s, "PARENT"),
                    "reservationDate", sc == null ? "" : sc.date.format(Store.D), "reservationTime", sc == null ? "" : sc.start,
                    "thumbnailUrl", Store.B + "images/goods-" + g.goodsId + "-0.png", "goodsTypeCode", g.goodsTypeCode,
                    "lectureTagList", Views.presetTags(s, "LECTURE"), "etcTagList", Views.presetTags(s, "ETC"));
        });
        r.post("order/{orderNumber}/review", MEMBER, rq -> writeReview(s, rq));

        r.get("book/tracking", OPTIONAL, rq -> tracking(s, rq.q("invoiceNumber"), rq.q("deliveryCompany")));
    }

    // ---- order/make and prepare -----------------------------------------------------------

    private static Item item(Goods g, int itemId) {
        for (Item i : g.items) if (itemId == 0 || i.itemId == itemId) return i;
        throw new ApiError(Codes.INVALID_VALUE, "없는 상품 구성입니다.");
    }

    /** Prices the ordered options from the catalogue (the client's prices are not trusted). */
    private static List<OrderLine> priceLines(Goods g, Item item, List<JsonObject> details) {
        List<OrderLine> lines = new ArrayList<>();
        for (JsonObject d : details) {
            int optionId = Router.num(d, "optionId", "itemOptionId");
            int qty = Router.num(d, "orderQuantity");
            if (qty < 1) throw new ApiError(Codes.INVALID_VALUE, "수량을 확인해 주세요.");
            Option op = item.options.stream().filter(x -> x.optionId == optionId).findFirst()
                    .orElseThrow(() -> new ApiError(Codes.INVALID_VALUE, "없는 옵션입니다: " + optionId));
            OrderLine l = lines.stream().filter(x -> x.optionId == optionId).findFirst().orElse(null);
            if (l == null) {
                l = new OrderLine();
                l.optionId = op.optionId;
                l.optionName = op.name;
                l.mandatoryYn = op.mandatoryYn;
                l.linkedBookId = op.linkedBookId;
                l.book = op.linkedBookId > 0 || g.delivery;
                lines.add(l);
            }
            l.orderQuantity += qty;
            l.customerPrice = op.customerPrice * l.orderQuantity;
            l.salePrice = op.salePrice * l.orderQuantity;
        }
        return lines;
    }

    private static Object make(Store s, Req rq) {
        Member m = rq.member();
        JsonObject b = rq.json();
        List<JsonObject> details = Router.objects(b, "orderDetailList");
        if (details.isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "주문할 상품을 선택해 주세요.");
        int goodsId = Router.num(details.get(0), "goodsId");
        int itemId = Router.num(details.get(0), "itemId");
        int scheduleId = Router.num(details.get(0), "itemScheduleId");
        for (JsonObject d : details) {
            if (Router.num(d, "goodsId") != goodsId || Router.num(d, "itemId") != itemId
                    || (Router.num(d, "itemScheduleId") != 0 && Router.num(d, "itemScheduleId") != scheduleId)) {
                throw new ApiError(Codes.INVALID_VALUE, "한 번에 한 상품, 한 일정만 주문할 수 있어요.");
            }
        }
        Goods g = s.goods(goodsId);
        Item item = item(g, itemId);
        List<OrderLine> lines = priceLines(g, item, details);
        int people = lines.stream().filter(l -> !l.book || g.delivery).mapToInt(l -> l.orderQuantity).sum();
        if (people < g.minOrderQuantity || people > g.maxOrderQuantity) {
            throw new ApiError(Codes.INVALID_VALUE, "주문 수량은 " + g.minOrderQuantity + "~" + g.maxOrderQuantity + "개입니다.");
        }
        boolean needsMandatory = item.options.stream().anyMatch(op -> "Y".equals(op.mandatoryYn));
        if (needsMandatory && lines.stream().noneMatch(l -> "Y".equals(l.mandatoryYn))) {
            throw new ApiError(Codes.INVALID_VALUE, "필수 옵션을 선택해 주세요.");
        }
        if (item.schedules.isEmpty()) {
            if (item.stockQuantity < people) throw new ApiError(Codes.INVALID_VALUE, "재고가 부족합니다.");
            scheduleId = 0;
        } else {
            Schedule sc = null;
            for (Schedule x : item.schedules) if (x.itemScheduleId == scheduleId) sc = x;
            if (sc == null) throw new ApiError(Codes.INVALID_VALUE, "예약 일정을 선택해 주세요.");
            if (sc.date.isBefore(s.today())) throw new ApiError(Codes.INVALID_VALUE, "지난 일정은 예약할 수 없어요.");
            if (sc.capacity - sc.reserved < people) throw new ApiError(Codes.INVALID_VALUE, "남은 자리가 부족합니다. (남은 자리 " + Math.max(0, sc.capacity - sc.reserved) + ")");
        }
        Order o = new Order();
        o.orderNumber = s.newOrderNumber();
        o.memberId = m.memberId;
        o.goodsId = g.goodsId;
        o.itemId = item.itemId;
        o.itemScheduleId = scheduleId;
        o.createdAt = s.now();
        o.saleChannelCode = Router.str(b, "saleChannelCode");
        o.buyerName = m.memberName;
        o.buyerMobile = m.mobileNumber;
        o.orderName = g.goodsName;
        o.lines.addAll(lines);
        for (Store.GoodsQuestion q : g.questions) {
            Store.OrderQuestion oq = new Store.OrderQuestion();
            oq.id = q.goodsQuestionId();
            oq.question = q.question();
            oq.mandatoryYn = q.mandatoryYn();
            o.questions.add(oq);
        }
        s.orders.put(o.orderNumber, o);
        return Views.orderContent(s, o, m);
    }

    private static Object prepare(Store s, Req rq) {
        Member m = rq.member();
        JsonObject b = rq.json();
        Order o = s.ownOrder(m, Router.str(b, "orderNumber"));
        if (!o.status.equals("ORDER_CREATED") && !o.status.equals("PAYMENT_WAITING")) {
            throw new ApiError(Codes.INVALID_VALUE, "결제할 수 없는 주문입니다.");
        }
        Goods g = s.goods(o.goodsId);
        if (o.buyerName.isEmpty() || o.buyerMobile.isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "구매자 정보를 입력해 주세요.");
        for (JsonObject a : Router.objects(b, "orderGoodsQuestionInfoList")) {
            int qid = Router.num(a, "goodsQuestionId", "orderGoodsQuestionId");
            for (Store.OrderQuestion q : o.questions) if (q.id == qid) q.reply = Router.str(a, "reply").trim();
        }
        for (Store.OrderQuestion q : o.questions) {
            if ("Y".equals(q.mandatoryYn) && q.reply.isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "필수 질문에 답해 주세요: " + q.question);
        }
        int addressId = Router.num(b, "memberDeliveryAddressId");
        if (o.hasBook() || g.delivery) {
            if (addressId == 0) throw new ApiError(Codes.INVALID_VALUE, "배송지를 선택해 주세요.");
            DeliveryAddress d = m.addresses.stream().filter(x -> x.id == addressId).findFirst().orElseThrow(() -> ApiError.notFound("배송지"));
            DeliveryAddress copy = new DeliveryAddress();
            copy.id = d.id;
            copy.address = d.address.copy();
            copy.deliveryName = d.deliveryName;
            copy.receiverName = d.receiverName;
            copy.mobileNumber = d.mobileNumber;
            copy.defaultYn = d.defaultYn;
            o.delivery = copy;
            o.deliveryMessage = Router.str(b, "deliveryMessage");
        }
        int memberCouponId = Router.num(b, "memberCouponId");
        int couponId = Router.num(b, "couponId");
        o.memberCouponId = 0;
        o.couponId = 0;
        o.discountPrice = 0;
        if (memberCouponId != 0 || couponId != 0) {
            MemberCoupon mc = s.memberCoupon(m, memberCouponId, couponId);
            if (!s.usable(mc)) throw new ApiError(Codes.INVALID_VALUE, "사용할 수 없는 쿠폰입니다.");
            o.discountPrice = s.couponDiscount(s.coupons.get(mc.couponId), g, o.salePrice());
            o.memberCouponId = mc.memberCouponId;
            o.couponId = mc.couponId;
            int sent = Router.num(b, "discountPrice");
            if (sent != 0 && sent != o.discountPrice) throw new ApiError(Codes.INVALID_VALUE, "할인 금액이 맞지 않습니다. 쿠폰을 다시 적용해 주세요.");
        }
        spreadDiscount(o);
        if (Router.num(b, "paymentPrice") != o.paymentPrice()) {
            throw new ApiError(Codes.INVALID_VALUE, "결제 금액이 맞지 않습니다. (주문 금액 " + o.paymentPrice() + "원)");
        }
        o.payMethod = Router.str(b, "payMethod");
        o.easyPay = Router.str(b, "easyPay");
        if (!Router.str(b, "saleChannelCode").isEmpty()) o.saleChannelCode = Router.str(b, "saleChannelCode");
        o.status = "PAYMENT_WAITING";
        return common("orderNumber", o.orderNumber);
    }

    /** Puts the coupon discount on the lines in proportion to their prices. */
    private static void spreadDiscount(Order o) {
        int total = o.salePrice();
        int left = o.discountPrice;
        for (int i = 0; i < o.lines.size(); i++) {
            OrderLine l = o.lines.get(i);
            l.discountPrice = i == o.lines.size() - 1 ? left : (total == 0 ? 0 : o.discountPrice * l.salePrice / total);
            left -= l.discountPrice;
        }
    }

    // ---- payment ----------------------------------------------------------------------------

    private static Order paymentOrder(Store s, Req rq) {
        String number = Router.str(rq.json(), "orderNumber", "orderId");
        if (number.isEmpty()) throw ApiError.badRequest("주문번호가 없습니다.");
        return s.ownOrder(rq.member(), number);
    }

    private static Object approve(Store s, Req rq) {
        Member m = rq.member();
        Order o = paymentOrder(s, rq);
        if (o.paidAt != null) throw ApiError.conflict("이미 결제된 주문입니다.");
        if (!"PAYMENT_WAITING".equals(o.status)) throw new ApiError(Codes.INVALID_VALUE, "결제 준비가 되지 않은 주문입니다.");
        JsonObject b = rq.json();
        int amount = b.has("amount") || b.has("paymentPrice") || b.has("totalAmount")
                ? Router.num(b, "amount", "paymentPrice", "totalAmount") : o.requestedAmount;
        if (amount != o.paymentPrice()) {
            o.status = "PAYMENT_FAIL";
            throw new ApiError(Codes.INVALID_VALUE, "결제 금액이 주문 금액과 다릅니다. 결제가 취소되었습니다.");
        }
        Goods g = s.goods(o.goodsId);
        Item item = item(g, o.itemId);
        int people = o.lines.stream().filter(l -> !l.book || g.delivery).mapToInt(l -> l.orderQuantity).sum();
        Schedule sc = s.schedule(o.itemScheduleId);
        if (sc != null && sc.capacity - sc.reserved < people) {
            o.status = "PAYMENT_FAIL";
            throw new ApiError(Codes.INVALID_VALUE, "그 사이 자리가 모두 찼어요. 결제가 취소되었습니다.");
        }
        if (sc == null && item.stockQuantity < people) {
            o.status = "PAYMENT_FAIL";
            throw new ApiError(Codes.INVALID_VALUE, "재고가 부족합니다. 결제가 취소되었습니다.");
        }
        if (o.memberCouponId != 0) {
            MemberCoupon mc = s.memberCoupon(m, o.memberCouponId, 0);
            if (!s.usable(mc)) {
                o.status = "PAYMENT_FAIL";
                throw new ApiError(Codes.INVALID_VALUE, "쿠폰을 사용할 수 없습니다. 결제가 취소되었습니다.");
            }
            mc.usedDate = s.nowText();
            mc.orderNumber = o.orderNumber;
        }
        if (sc != null) sc.reserved += people;
        else item.stockQuantity -= people;
        String key = Router.str(b, "paymentKey");
        o.paymentKey = !key.isEmpty() ? key : o.paymentKey.isEmpty() ? s.token("pk_") : o.paymentKey;
        o.status = "PAYED";
        o.paidAt = s.now();
        if (o.hasBook() || g.delivery) {
            // The invoice number is made up here from a fixed base plus s.id(), zero-padded to 12
            // digits, and deliveryCompany gets a fixed value, instead of a courier assigning
            // either.
            o.invoiceNumber = String.format("%012d", 500000000000L + s.id());
            o.deliveryCompany = "10006";
        }
        s.notify(m, "결제가 완료되었어요", g.goodsName + " 주문(" + o.orderNumber + ")이 완료되었습니다.", "SERVICE",
                "/my/payment/detail?orderNumber=" + o.orderNumber);
        // payment/approval is read as a bare CommonData: its fields go at the top level too.
        Map<String, Object> data = common("orderNumber", o.orderNumber);
        BackendServer.Top top = new BackendServer.Top();
        top.putAll(data);
        top.put("data", data);
        return top;
    }

    // ---- list, cancel -----------------------------------------------------------------------

    private static Object list(Store s, Req rq) {
        Member m = rq.member();
        String type = rq.q("goodsTypeCode");
        String statuses = rq.q("orderStatus");
        List<String> wanted = statuses.isEmpty() ? LISTED : Arrays.asList(statuses.toUpperCase(Locale.ROOT).split("\\s*,\\s*"));
        String number = rq.q("orderNumber");
        String name = rq.q("goodsName").trim();
        LocalDate from = null;
        if (!rq.q("findOrderStartDate").isEmpty()) {
            try {
                from = LocalDate.parse(rq.q("findOrderStartDate").substring(0, 10));
            } catch (RuntimeException e) {
                throw new ApiError(Codes.INVALID_VALUE, "조회 시작일 형식이 올바르지 않습니다 (yyyy-MM-dd).");
            }
        }
        List<Order> found = new ArrayList<>();
        for (Order o : s.orders.values()) {
            Goods g = s.goods(o.goodsId);
            if (o.memberId != m.memberId || !wanted.contains(s.status(o))) continue;
            if (!type.isEmpty() && !"ALL".equals(type) && !g.goodsTypeCode.equals(type)) continue;
            if (!number.isEmpty() && !number.equals(o.orderNumber)) continue;
            if (!name.isEmpty() && !g.goodsName.contains(name) && !o.orderName.contains(name)) continue;
            if (from != null && o.createdAt.toLocalDate().isBefore(from)) continue;
            found.add(o);
        }
        Comparator<Order> byDate = Comparator.comparing((Order o) -> o.paidAt != null ? o.paidAt : o.createdAt);
        found.sort(rq.q("sort").toUpperCase(Locale.ROOT).contains("ASC") ? byDate : byDate.reversed());
        List<Object> views = new ArrayList<>();
        for (Order o : found) views.add(Views.purchase(s, o));
        return Views.page(views, rq.qi("page", 0), rq.qi("size", 20));
    }

    private static void checkCancelable(Store s, Order o) {
        String st = s.status(o);
        if (st.equals("CANCELED")) throw new ApiError(Codes.INVALID_VALUE, "이미 취소된 주문입니다.");
        if (!st.equals("PAYED")) throw new ApiError(Codes.INVALID_VALUE, "취소할 수 없는 주문입니다.");
        LocalDate day = s.reservationDay(o);
        if (day != null && s.today().isAfter(LocalDate.parse(Views.cancelPossibleDate(s, o)))) {
            throw new ApiError(Codes.INVALID_VALUE, "취소 가능 기간이 지났습니다. 1:1 문의를 남겨 주세요.");
        }
        if (day == null && !"DELIVERY_REQUESTED".equals(s.bookStatus(o))) {
            throw new ApiError(Codes.INVALID_VALUE, "이미 발송된 주문은 취소할 수 없어요. 1:1 문의를 남겨 주세요.");
        }
    }

    private static void cancel(Store s, Order o, String code, String reason) {
        Member m = s.member(o.memberId);
        Goods g = s.goods(o.goodsId);
        int people = o.lines.stream().filter(l -> !l.book || g.delivery).mapToInt(l -> l.orderQuantity).sum();
        Schedule sc = s.schedule(o.itemScheduleId);
        if (sc != null) sc.reserved = Math.max(0, sc.reserved - people);
        else item(g, o.itemId).stockQuantity += people;
        if (o.memberCouponId != 0) {
            for (MemberCoupon mc : m.coupons) {
                if (mc.memberCouponId == o.memberCouponId) {
                    mc.usedDate = "";
                    mc.orderNumber = "";
                }
            }
        }
        o.status = "CANCELED";
        o.canceledAt = s.now();
        o.refundPrice = o.paymentPrice();
        o.cancelReason = reason == null || reason.isEmpty() ? code : reason;
        s.notify(m, "주문이 취소되었어요", g.goodsName + " 주문(" + o.orderNumber + ")이 취소되고 "
                + String.format("%,d", o.refundPrice) + "원이 환불됩니다.", "SERVICE", "/my/payment/detail?orderNumber=" + o.orderNumber);
    }

    // ---- reviews ------------------------------------------------------------------------------

    private static Order reviewable(Store s, Req rq) {
        Order o = s.ownOrder(rq.member(), rq.param("orderNumber"));
        if (o.goodsReviewId != 0) throw ApiError.conflict("이미 후기를 작성한 주문입니다.");
        if (!s.reviewAllowed(o)) throw new ApiError(Codes.INVALID_VALUE, "이용을 마친 뒤에 후기를 작성할 수 있어요.");
        return o;
    }

    private static Object writeReview(Store s, Req rq) {
        Order o = reviewable(s, rq);
        Member m = rq.member();
        Goods g = s.goods(o.goodsId);
        JsonObject b = rq.partJson("orderReviewRegistryRequestDto");
        int star = Router.num(b, "star");
        if (star < 1 || star > 5) throw new ApiError(Codes.INVALID_VALUE, "별점을 선택해 주세요.");
        String text = Router.str(b, "reviewContents").trim();
        if (text.length() < 10) throw new ApiError(Codes.INVALID_VALUE, "후기를 10자 이상 입력해 주세요.");
        if (text.length() > 1000) throw new ApiError(Codes.INVALID_VALUE, "후기는 1000자까지 입력할 수 있어요.");
        List<Integer> tags = new ArrayList<>();
        tags.addAll(tagIds(s, b, "parentGoodsReviewTagPresetIdList", "PARENT"));
        tags.addAll(tagIds(s, b, "childrenGoodsReviewTagPresetIdList", "CHILD"));
        tags.addAll(tagIds(s, b, "lectureGoodsReviewTagPresetIdList", "LECTURE"));
        tags.addAll(tagIds(s, b, "etcGoodsReviewTagPresetIdList", "ETC"));
        List<Integer> kids = Router.ints(b, "childrenIdList");
        for (int id : kids) {
            if (m.children.stream().noneMatch(c -> c.childrenId == id)) throw new ApiError(Codes.INVALID_VALUE, "내 아이 정보가 아닙니다: " + id);
        }
        List<Router.Part> files = rq.files();
        if (files.size() > 10) throw new ApiError(Codes.INVALID_VALUE, "사진은 10장까지 올릴 수 있어요.");
        Review x = new Review();
        x.goodsReviewId = s.id();
        x.goodsId = g.goodsId;
        x.memberId = m.memberId;
        x.orderNumber = o.orderNumber;
        x.star = star;
        x.contents = text;
        x.createdAt = s.now();
        LocalDate day = s.reservationDay(o);
        x.reservationDate = day == null ? o.paidAt.toLocalDate().format(Store.D) : day.format(Store.D);
        x.tagIds = tags;
        x.childIds = new ArrayList<>(kids);
        for (Router.Part p : files) x.imageUrls.add(s.saveFile(p));
        x.options.addAll(o.lines);
        s.reviews.put(x.goodsReviewId, x);
        o.goodsReviewId = x.goodsReviewId;
        return common("goodsReviewId", x.goodsReviewId, "orderNumber", o.orderNumber);
    }

    private static List<Integer> tagIds(Store s, JsonObject b, String key, String type) {
        List<Integer> ids = Router.ints(b, key);
        for (int id : ids) {
            Store.Tag t = s.tag(id);
            if (t == null || !t.type.equals(type)) throw new ApiError(Codes.INVALID_VALUE, "없는 후기 태그입니다: " + id);
        }
        return ids;
    }

    // ---- book delivery tracking ---------------------------------------------------------------

    private static Object tracking(Store s, String invoice, String company) {
        if (invoice.isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "송장번호가 없습니다.");
        Order o = null;
        for (Order x : s.orders.values()) if (invoice.equals(x.invoiceNumber)) o = x;
        if (o == null || (!company.isEmpty() && !company.equals(o.deliveryCompany) && !company.equals("CJDAEHAN"))) {
            throw ApiError.notFound("배송 정보");
        }
        Goods g = s.goods(o.goodsId);
        // Tracking steps are not fetched from a courier: each step counts only once its hour
        // offset from paidAt has passed. For an order paid at 10:00, a lookup at 10:00 the next
        // day shows three steps (0, 6 and 24 hours, since a time equal to now is not after it) and
        // level 4. A canceled order shows no steps.
        String[][] steps = {{"0", "집화처리", "세모 물류센터"}, {"6", "간선상차", "곤지암 허브"}, {"24", "간선하차", "배송지 터미널"},
                {"40", "배송출발", "배송지 대리점"}, {"48", "배달완료", "고객님"}};
        List<Object> details = new ArrayList<>();
        Map<String, Object> last = null;
        int level = 0;
        for (int i = 0; i < steps.length; i++) {
            LocalDateTime at = o.paidAt.plusHours(Long.parseLong(steps[i][0]));
            if (o.canceledAt != null || at.isAfter(s.now())) break;
            last = o("code", String.valueOf(i + 1), "kind", steps[i][1], "level", i + 2, "manName", i == 3 ? "김배송" : "",
                    "manPic", "", "remark", "", "telno", "1588-1255", "telno2", i == 3 ? "010-0000-0000" : "",
                    "time", at.toInstant(ZoneOffset.ofHours(9)).toEpochMilli(), "timeString", at.format(Store.DT), "where", steps[i][2]);
            details.add(last);
            level = i + 2;
        }
        Map<String, Object> empty = o("code", "", "kind", "", "level", 0, "manName", "", "manPic", "", "remark", "",
                "telno", "", "telno2", "", "time", 0L, "timeString", "", "where", "");
        OrderLine book = o.lines.stream().filter(l -> l.book).findFirst().orElse(o.lines.get(0));
        boolean done = "DELIVERED".equals(s.bookStatus(o));
        DeliveryAddress d = o.delivery;
        return o("adUrl", "", "bookOrderId", o.orderNumber.hashCode() & 0x7fffffff, "complete", done, "completeYN", Views.yn(done),
                "estimate", o.paidAt.plusDays(2).toLocalDate().format(Store.D),
                "firstDetail", details.isEmpty() ? empty : details.get(0), "invoiceNo", o.invoiceNumber,
                "itemImage", Store.B + "images/book-" + book.linkedBookId + ".png", "itemName", book.optionName,
                "lastDetail", last == null ? empty : last, "lastStateDetail", last == null ? empty : last, "level", level,
                "linkedBookId", book.linkedBookId, "orderId", o.orderNumber.hashCode() & 0x7fffffff, "orderNumber", o.orderNumber,
                "productInfo", g.goodsName + " / " + book.optionName, "receiverAddr", d == null ? "" : d.address.roadAddress + " " + d.address.roadAddressDetail,
                "receiverName", d == null ? "" : d.receiverName, "recipient", d == null ? "" : d.receiverName,
                "result", "Y", "senderName", "세모", "trackingDetails", details, "zipCode", d == null ? "" : d.address.postNumber);
    }
}
