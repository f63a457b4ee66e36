/*
 * Stand-in for the sub-app's REST backend (`server_url`): the routes of
 * com.fenvovik.semo.network.goods.GoodsApi (home, goods, contents, banners, schedules,
 * favourites, reviews) and CommonApi's review routes (delete, report, report types, my reports).
 */
package stubs.backend;

import static stubs.backend.Router.Auth.MEMBER;
import static stubs.backend.Router.Auth.OPTIONAL;
import static stubs.backend.Router.Auth.PUBLIC;
import static stubs.backend.Views.common;
import static stubs.backend.Views.o;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.backend.Router.ApiError;
import stubs.backend.Router.Codes;
import stubs.backend.Store.Content;
import stubs.backend.Store.Goods;
import stubs.backend.Store.Item;
import stubs.backend.Store.Member;
import stubs.backend.Store.Order;
import stubs.backend.Store.Review;
import stubs.backend.Store.Schedule;

final class GoodsHandlers implements Router.Module {

    @Override
    public void register(Router r, Store s) {
        r.get("home", OPTIONAL, rq -> home(s, rq.member));

        r.get("goods", OPTIONAL, rq -> {
            String type = rq.q("goodsTypeCode");
            String category = rq.q("categoryCode");
            List<Goods> list = new ArrayList<>();
            for (Goods g : s.goods.values()) {
                if ((type.isEmpty() || "ALL".equals(type) || g.goodsTypeCode.equals(type)) && Store.categoryMatches(category, g.categoryCode)) {
                    list.add(g);
                }
            }
            list.sort(goodsOrder(s, rq.q("sort")));
            List<Object> views = new ArrayList<>();
            for (Goods g : list) views.add(Views.goods(s, g, rq.member, false));
            return Views.page(views, rq.qi("page", 0), rq.qi("size", 20));
        });
        r.get("goods/{goodsId}", OPTIONAL, rq -> {
            Goods g = s.goods(rq.intParam("goodsId"));
            g.viewCount++;
            return Views.goods(s, g, rq.member, true);
        });
        r.get("goods/banner", OPTIONAL, rq -> Views.banner(s.banners.get(rq.q("bannerTypeCode", "GOODS_TOP"))));
        r.post("goods/{goodsId}/favorite", MEMBER, rq -> {
            Goods g = s.goods(rq.intParam("goodsId"));
            Member m = rq.member();
            if (!m.favorites.remove(g.goodsId)) {
                if (m.favorites.size() >= 100) throw new ApiError(Codes.INVALID_VALUE, "찜은 100개까지 할 수 있어요.");
                m.favorites.add(g.goodsId);
            }
            return common("goodsFavoriteYn", Views.yn(m.favorites.contains(g.goodsId)));
        });
        r.get("goods/{goodsId}/item/schedules", OPTIONAL, rq -> schedules(s, rq));

        r.get("contents", OPTIONAL, rq -> {
            String type = rq.q("type");
            String recommend = rq.q("recommendYn");
            List<Object> list = new ArrayList<>();
            List<Content> all = new ArrayList<>(s.contents.values());
            if ("DESC".equalsIgnoreCase(rq.q("sort")) || "RECENT".equalsIgnoreCase(rq.q("sort"))) java.util.Collections.reverse(all);
            for (Content c : all) {
                if ((type.isEmpty() || "ALL".equals(type) || c.typeCode().equals(type) || c.categoryCode().equals(type))
                        && (!"Y".equals(recommend) || "Y".equals(c.recommendYn()))) {
                    list.add(Views.content(s, c, rq.member));
                }
            }
            return Views.page(list, rq.qi("page", 0), rq.qi("size", 20));
        });
        r.get("contents/{contentsId}", OPTIONAL, rq -> {
            Content c = s.contents.get(rq.intParam("contentsId"));
            if (c == null) throw ApiError.notFound("콘텐츠");
            Map<String, Object> view = Views.content(s, c, rq.member);
            List<Object> related = new ArrayList<>();
            for (Content x : s.contents.values()) {
                if (x.contentsId() != c.contentsId() && x.typeCode().equals(c.typeCode())) related.add(Views.content(s, x, rq.member));
            }
            // RespContentDetail is not in the tree: the detail is sent both flat and under contentsInfo.
            Map<String, Object> data = new LinkedHashMap<>(view);
            data.put("contentsInfo", view);
            data.put("relatedContentsList", related);
            return data;
        });

        // ---- reviews --------------------------------------------------------------------------
        r.get("goods/review/tags", PUBLIC, rq -> o("childrenTagList", Views.presetTags(s, "CHILD"),
                "parentTagList", Views.presetTags(s, "PARENT"), "lectureTagList", Views.presetTags(s, "LECTURE"),
                "etcTagList", Views.presetTags(s, "ETC")));
        r.get("goods/{goodsId}/review", OPTIONAL, rq -> {
            Goods g = s.goods(rq.intParam("goodsId"));
            Map<String, Object> view = Views.goods(s, g, rq.member, true);
            List<Object> infos = new ArrayList<>();
            for (Review x : s.reviewsOf(g.goodsId, rq.member)) if (infos.size() < 10) infos.add(Views.review(s, x));
            view.put("goodsReviewInfoList", infos);
            return view;
        });
        r.get("goods/{goodsId}/review/images", OPTIONAL, rq -> {
            Goods g = s.goods(rq.intParam("goodsId"));
            List<Review> visible = s.reviewsOf(g.goodsId, rq.member).stream().filter(x -> !x.hidden()).toList();
            return Views.page(Views.photoEntries(s, visible), rq.qi("page", 0), rq.qi("size", 20));
        });
        r.get("goods/{goodsId}/review/comments", OPTIONAL, rq -> {
            Goods g = s.goods(rq.intParam("goodsId"));
            List<Review> list = new ArrayList<>(s.reviewsOf(g.goodsId, rq.member));
            if ("Y".equals(rq.q("photoYn"))) list.removeIf(x -> x.imageUrls.isEmpty());
            String sort = rq.q("sort").toUpperCase(Locale.ROOT);
            Comparator<Review> order = Comparator.comparing((Review x) -> x.createdAt).reversed();
            if (sort.contains("LOW")) order = Comparator.comparingInt((Review x) -> x.star).thenComparing(order);
            else if (sort.contains("STAR") || sort.contains("HIGH")) order = Comparator.comparingInt((Review x) -> -x.star).thenComparing(order);
            if ("Y".equals(rq.q("recommendYn"))) order = Comparator.comparing((Review x) -> !"Y".equals(x.pickYn)).thenComparing(order);
            list.sort(order);
            List<Object> views = new ArrayList<>();
            for (Review x : list) views.add(Views.review(s, x));
            return Views.page(views, rq.qi("page", 0), rq.qi("size", 20));
        });
        r.get("goods/{goodsId}/review/comments/{reviewId}", OPTIONAL,
                rq -> Views.review(s, s.review(rq.intParam("goodsId"), rq.intParam("reviewId"))));
        r.delete("goods/{goodId}/review/comments/{reviewId}", MEMBER, rq -> {
            Review x = s.review(rq.intParam("goodId"), rq.intParam("reviewId"));
            if (x.memberId != rq.member().memberId) throw ApiError.forbidden("내가 쓴 후기만 삭제할 수 있어요.");
            s.reviews.remove(x.goodsReviewId);
            Order o = s.orders.get(x.orderNumber);
            if (o != null) o.goodsReviewId = 0;
            return common("goodsReviewId", x.goodsReviewId);
        });
        r.get("goods/review/report/types", PUBLIC, rq -> {
            List<Object> list = new ArrayList<>();
            for (Store.Preset p : s.reportTypes) list.add(o("reportTypeCode", p.code(), "reportTypeName", p.name()));
            return Views.list(list);
        });
        r.post("goods/review/report", MEMBER, rq -> {
            Member m = rq.member();
            Review x = s.review(0, Router.num(rq.json(), "referenceId"));
            String type = Router.str(rq.json(), "reportReasonTypeCode");
            if (Store.presetName(s.reportTypes, type).isEmpty()) throw new ApiError(Codes.INVALID_VALUE, "신고 사유를 선택해 주세요.");
            if (x.memberId == m.memberId) throw new ApiError(Codes.INVALID_VALUE, "내 후기는 신고할 수 없어요.");
            if (!x.reporters.add(m.memberId)) throw ApiError.conflict("이미 신고한 후기입니다.");
            m.reportedReviews.add(x.goodsReviewId);
            return common("goodsReviewId", x.goodsReviewId);
        });
        r.get("member/review/reports", MEMBER, rq -> {
            List<Object> list = new ArrayList<>();
            for (int id : rq.member().reportedReviews) {
                Review x = s.reviews.get(id);
                Member author = x == null ? null : s.members.get(x.memberId);
                list.add(common("goodsReviewId", id, "nickName", author == null ? "" : author.nickName));
            }
            return Views.list(list);
        });
    }

    private static Comparator<Goods> goodsOrder(Store s, String sort) {
        String key = sort.toUpperCase(Locale.ROOT);
        if (key.contains("POPULAR") || key.contains("RECOMMEN")) return Comparator.comparingInt((Goods g) -> -g.popularity);
        if (key.contains("LOW") || key.equals("PRICE_ASC") || key.equals("PRICE,ASC")) return Comparator.comparingInt((Goods g) -> g.salePrice);
        if (key.contains("HIGH") || key.equals("PRICE_DESC") || key.equals("PRICE,DESC")) return Comparator.comparingInt((Goods g) -> -g.salePrice);
        if (key.contains("REVIEW")) return Comparator.comparingInt((Goods g) -> -s.reviewsOf(g.goodsId, null).size());
        if (key.equals("DESC") || key.contains("RECENT") || key.contains("NEW")) return Comparator.comparingInt((Goods g) -> -g.goodsId);
        return Comparator.comparingInt((Goods g) -> g.goodsId);
    }

    private static Object schedules(Store s, Router.Req rq) {
        Goods g = s.goods(rq.intParam("goodsId"));
        int itemId = rq.qi("itemId", 0);
        Item item = null;
        for (Item i : g.items) if (itemId == 0 || i.itemId == itemId) item = item == null ? i : item;
        if (item == null) throw ApiError.notFound("상품 옵션");
        YearMonth ym;
        try {
            ym = YearMonth.of(rq.qi("year", s.today().getYear()), rq.qi("month", s.today().getMonthValue()));
        } catch (java.time.DateTimeException e) {
            throw new ApiError(Codes.INVALID_VALUE, "조회할 연월을 확인해 주세요.");
        }
        List<Object> options = new ArrayList<>();
        for (Store.Option op : item.options) {
            options.add(o("customerPrice", op.customerPrice, "itemOptionId", op.optionId, "itemOptionName", op.name,
                    "linkedBookId", op.linkedBookId, "mandatoryYn", op.mandatoryYn, "salePrice", op.salePrice, "count", 1));
        }
        Map<LocalDate, List<Schedule>> byDay = new java.util.TreeMap<>();
        for (Schedule sc : item.schedules) if (YearMonth.from(sc.date).equals(ym)) byDay.computeIfAbsent(sc.date, d -> new ArrayList<>()).add(sc);
        List<Object> days = new ArrayList<>();
        for (Map.Entry<LocalDate, List<Schedule>> e : byDay.entrySet()) {
            LocalDate d = e.getKey();
            List<Object> slots = new ArrayList<>();
            boolean allFull = true;
            for (Schedule sc : e.getValue()) {
                int left = Math.max(0, sc.capacity - sc.reserved);
                boolean open = left > 0 && !d.isBefore(s.today());
                allFull &= left == 0;
                slots.add(o("dayOfWeek", d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.KOREAN),
                        "itemScheduleId", sc.itemScheduleId, "reservationMeetNumber", sc.reserved,
                        "reservationPossibleDay", d.getDayOfMonth(), "reservationPossibleEndTime", sc.end,
                        "reservationPossibleNumber", left, "reservationPossibleStartTime", sc.start,
                        "reservationPossibleYn", Views.yn(open), "soldOutYn", Views.yn(left == 0),
                        "reservationPossibleDate", d.format(Store.D), "maxReservationPossibleNumber", sc.capacity));
            }
            days.add(o("reservationPossibleDay", d.getDayOfMonth(), "scheduleList", slots, "soldOutYn", Views.yn(allFull),
                    "reservationPossibleDate", d.format(Store.D)));
        }
        return o("optionList", options, "scheduleInfoList", days);
    }

    private static Map<String, Object> home(Store s, Member viewer) {
        List<Object> books = new ArrayList<>();
        List<Object> baby = new ArrayList<>();
        for (Content c : s.contents.values()) {
            if ("BOOK".equals(c.typeCode()) && "Y".equals(c.recommendYn())) books.add(Views.content(s, c, viewer));
            if (!"BOOK".equals(c.typeCode())) baby.add(Views.content(s, c, viewer));
        }
        List<Goods> experiences = new ArrayList<>();
        List<Object> lectures = new ArrayList<>();
        for (Goods g : s.goods.values()) {
            if ("EXPERIENCE".equals(g.goodsTypeCode)) experiences.add(g);
            if ("LECTURE".equals(g.goodsTypeCode)) lectures.add(Views.goods(s, g, viewer, false));
        }
        // Goods matching the children's interests come first.
        experiences.sort(Comparator.comparingInt((Goods g) -> -matches(g, viewer)).thenComparingInt(g -> -g.popularity));
        List<Object> exp = new ArrayList<>();
        for (Goods g : experiences) exp.add(Views.goods(s, g, viewer, false));
        List<Object> reviewCuration = new ArrayList<>();
        List<Review> all = new ArrayList<>(s.reviews.values());
        all.sort(Comparator.comparing((Review x) -> x.createdAt).reversed());
        for (Review x : all) {
            if (x.hidden() || x.star < 4 || (viewer != null && viewer.blocks.containsValue(x.memberId)) || reviewCuration.size() >= 6) continue;
            Goods g = s.goods(x.goodsId);
            Member author = s.members.get(x.memberId);
            reviewCuration.add(o("goodsId", g.goodsId, "address", g.address,
                    "goodsImageUrl", Store.B + "images/goods-" + g.goodsId + "-0.png", "goodsName", g.goodsName,
                    "goodsReviewId", x.goodsReviewId, "goodsReviewImageUrl", x.imageUrls.isEmpty() ? "" : x.imageUrls.get(0),
                    "nickname", author == null ? "" : author.nickName, "reviewContents", x.contents,
                    "profileImagePath", author == null ? "" : author.profileImagePath, "star", x.star));
        }
        boolean unread = false;
        if (viewer != null) {
            for (Store.Notification n : s.notifications.values()) unread |= n.memberId == viewer.memberId && !n.read;
        }
        String who = viewer == null || viewer.children.isEmpty() ? "우리 아이" : viewer.children.get(0).nickName;
        return o("topBannerInfo", Views.banner(s.banners.get("MAIN_TOP")),
                "middleBannerInfo", Views.banner(s.banners.get("MAIN_MIDDLE")),
                "bookCurationTitle", "이 달의 추천 그림책", "bookCurationInfoList", books,
                "experienceCurationTitle", who + "에게 추천하는 체험", "experienceCurationInfoList", exp,
                "reviewCurationTitle", "생생한 체험 후기", "reviewCurationInfoList", reviewCuration,
                "babyContentsTitle", "부모를 위한 이야기", "babyContentsInfoList", baby,
                "popupInfoList", s.popups, "newNotificationYn", Views.yn(unread),
                "lectureCurationInfoList", lectures, "lectureCurationTitle", "놓치면 아쉬운 강연");
    }

    private static int matches(Goods g, Member viewer) {
        if (viewer == null) return 0;
        int n = 0;
        for (Store.Child c : viewer.children) for (int id : c.interestIds) if (g.interestIds.contains(id)) n++;
        return n;
    }
}
