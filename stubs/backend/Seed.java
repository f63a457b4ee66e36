/*
 * Stand-in for the sub-app's REST backend (`server_url`): the small catalogue it starts with -
 * goods of each kind the UI shows (experience, lecture, book), contents, banners, notices, FAQs,
 * terms, events, coupons, presets - and two members with children, orders and reviews.
 * Dates are relative to the server's "today" (Asia/Seoul).
 */
package stubs.backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Store.Address;
import stubs.backend.Store.Banner;
import stubs.backend.Store.BannerDetail;
import stubs.backend.Store.Child;
import stubs.backend.Store.Content;
import stubs.backend.Store.Coupon;
import stubs.backend.Store.DeliveryAddress;
import stubs.backend.Store.Event;
import stubs.backend.Store.Goods;
import stubs.backend.Store.GoodsQuestion;
import stubs.backend.Store.Item;
import stubs.backend.Store.Member;
import stubs.backend.Store.Operators;
import stubs.backend.Store.Option;
import stubs.backend.Store.Order;
import stubs.backend.Store.OrderLine;
import stubs.backend.Store.Preset;
import stubs.backend.Store.Question;
import stubs.backend.Store.Review;
import stubs.backend.Store.Schedule;

final class Seed {

    /** Host member numbers of the two seeded members (what member/fenvovik-book/login receives). */
    static final String DEMO_MEMBER = "1000000001";
    static final String OTHER_MEMBER = "1000000002";

    private Seed() { }

    static void fill(Store s) {
        LocalDate today = s.today();
        presets(s);
        addresses(s);
        goods(s, today);
        s.nicknamePresets.addAll(List.of("반짝이는별", "용감한사자", "노래하는고래", "씩씩한다람쥐", "책읽는곰",
                "날쌘돌고래", "포근한구름", "꼬마탐험가", "푸른나무", "달빛토끼"));
        tags(s);
        coupons(s, today);
        contents(s);
        banners(s);
        help(s, today);
        events(s, today);
        books(s);
        members(s, today);
    }

    private static void presets(Store s) {
        String[][] interests = {{"자연·과학", "NATURE"}, {"미술", "ART"}, {"음악", "MUSIC"}, {"동물", "ANIMAL"},
                {"요리", "COOKING"}, {"운동", "SPORTS"}, {"책읽기", "READING"}, {"역사", "HISTORY"}};
        for (int i = 0; i < interests.length; i++) s.interests.add(new Preset(i + 1, interests[i][0], interests[i][1]));
        String[][] goals = {{"창의력", "CREATIVITY"}, {"사회성", "SOCIALITY"}, {"자신감", "CONFIDENCE"},
                {"집중력", "CONCENTRATION"}, {"표현력", "EXPRESSION"}, {"문해력", "LITERACY"}};
        for (int i = 0; i < goals.length; i++) s.growthGoals.add(new Preset(i + 1, goals[i][0], goals[i][1]));
        String[][] qt = {{"ORDER", "주문/결제"}, {"CANCEL", "취소/환불"}, {"DELIVERY", "배송"}, {"PRODUCT", "상품"},
                {"EVENT", "이벤트/쿠폰"}, {"MEMBER", "회원"}, {"SERVICE", "서비스 이용"}, {"CLAIM", "불편 신고"}, {"ETC", "기타"}};
        for (int i = 0; i < qt.length; i++) s.questionTypes.add(new Preset(i + 1, qt[i][1], qt[i][0]));
        String[][] wr = {{"LOW_USAGE", "이용 빈도가 낮아요"}, {"NO_CONTENTS", "원하는 상품이 없어요"},
                {"SERVICE_DISSATISFIED", "서비스가 불편해요"}, {"PRIVACY", "개인정보가 걱정돼요"}, {"ETC", "기타"}};
        for (int i = 0; i < wr.length; i++) s.withdrawalReasons.add(new Preset(i + 1, wr[i][1], wr[i][0]));
        String[][] rt = {{"ABUSE", "욕설/비방"}, {"SPAM", "광고/홍보"}, {"PRIVACY", "개인정보 노출"},
                {"IRRELEVANT", "상품과 관련 없는 내용"}, {"ETC", "기타"}};
        for (int i = 0; i < rt.length; i++) s.reportTypes.add(new Preset(i + 1, rt[i][1], rt[i][0]));
        String[][] cr = {{"CHANGE_OF_MIND", "단순 변심"}, {"SCHEDULE_CHANGE", "일정 변경"}, {"WRONG_ORDER", "주문 실수"},
                {"HEALTH", "아이 건강 문제"}, {"ETC", "기타"}};
        for (int i = 0; i < cr.length; i++) s.claimReasons.add(new Preset(i + 1, cr[i][1], cr[i][0]));
        String[][] fc = {{"001001000", "회원"}, {"001002000", "상품"}, {"001003000", "결제"}, {"001004000", "취소/환불"},
                {"001005000", "이벤트/쿠폰"}, {"001006000", "서비스"}, {"001007000", "기타"}};
        for (int i = 0; i < fc.length; i++) s.faqCategories.add(new Preset(i + 1, fc[i][1], fc[i][0]));
    }

    static Address address(String post, String d1, String d2, String d3, String road, String bcode, double lat, double lon) {
        Address a = new Address();
        a.postNumber = post;
        a.regionDepthName1 = d1;
        a.regionDepthName2 = d2;
        a.regionDepthName3 = d3;
        a.roadAddress = road;
        a.bcode = bcode;
        a.hcode = bcode.substring(0, 8) + "00";
        a.latitude = lat;
        a.longitude = lon;
        return a;
    }

    private static void addresses(Store s) {
        s.addressBook.add(address("04524", "서울", "중구", "명동", "서울 중구 세종대로 110", "1114010300", 37.5663, 126.9779));
        s.addressBook.add(address("03154", "서울", "종로구", "종로1가", "서울 종로구 종로 1", "1111011500", 37.5704, 126.9794));
        s.addressBook.add(address("06164", "서울", "강남구", "삼성동", "서울 강남구 테헤란로 521", "1168010500", 37.5088, 127.0631));
        s.addressBook.add(address("04001", "서울", "마포구", "서교동", "서울 마포구 양화로 160", "1144012000", 37.5572, 126.9245));
        s.addressBook.add(address("13529", "경기", "성남시 분당구", "백현동", "경기 성남시 분당구 판교역로 146", "4113510900", 37.3948, 127.1112));
        s.addressBook.add(address("10881", "경기", "파주시", "문발동", "경기 파주시 회동길 145", "4148011300", 37.7110, 126.6870));
        s.addressBook.add(address("12586", "경기", "양평군", "양서면", "경기 양평군 양서면 북한강로 118", "4183034000", 37.5340, 127.3150));
        s.addressBook.add(address("48058", "부산", "해운대구", "우동", "부산 해운대구 해운대해변로 264", "2635010500", 35.1587, 129.1604));
    }

    private static Goods goods(Store s, int id, String name, String type, String category, int customer, int sale,
                               String summary) {
        Goods g = new Goods();
        g.goodsId = id;
        g.goodsName = name;
        g.goodsTypeCode = type;
        g.categoryCode = category;
        g.customerPrice = customer;
        g.salePrice = sale;
        g.summary = summary;
        g.saleStartDate = s.today().minusDays(60).format(Store.D);
        g.saleEndDate = s.today().plusDays(120).format(Store.D);
        s.goods.put(id, g);
        return g;
    }

    private static Item item(Goods g, int id, String name, String type) {
        Item i = new Item();
        i.itemId = id;
        i.itemName = name;
        i.itemTypeCode = type;
        g.items.add(i);
        return i;
    }

    private static Option option(Item i, int id, String name, int customer, int sale, String mandatory, int linkedBookId) {
        Option o = new Option();
        o.optionId = id;
        o.name = name;
        o.customerPrice = customer;
        o.salePrice = sale;
        o.mandatoryYn = mandatory;
        o.linkedBookId = linkedBookId;
        i.options.add(o);
        return o;
    }

    private static Schedule slot(Store s, Item i, LocalDate date, String start, String end, int capacity) {
        Schedule sc = new Schedule();
        sc.itemScheduleId = s.id();
        sc.date = date;
        sc.start = start;
        sc.end = end;
        sc.capacity = capacity;
        i.schedules.add(sc);
        return sc;
    }

    private static void goods(Store s, LocalDate today) {
        Operators ops = new Operators("세모생태학교", "이름, 연락처, 아이 나이", "체험 예약 확인 및 안내", "체험 종료 후 30일");

        Goods g1 = goods(s, 1001, "숲속 곤충 탐험대", "EXPERIENCE", "001001000", 30000, 25000,
                "숲 해설가와 함께 곤충을 찾아 관찰하는 90분 체험");
        g1.placeName = "세모 생태숲";
        g1.placeHelp = "양서역 2번 출구에서 셔틀 5분";
        g1.address = s.addressBook.get(6).copy();
        g1.leadTime = 90;
        g1.recommendationStartAge = 5;
        g1.recommendationEndAge = 9;
        g1.badges = List.of("BEST", "도서 연계");
        g1.tags = List.of("곤충", "숲체험", "관찰");
        g1.interestIds = List.of(1, 4);
        g1.questions = List.of(new GoodsQuestion(1, "Y", "참여하는 아이의 이름과 나이를 알려주세요."),
                new GoodsQuestion(2, "N", "알레르기나 주의할 점이 있나요?"));
        g1.operators = ops;
        g1.popularity = 90;
        Item i1 = item(g1, 2001, "곤충 탐험 (아동 1인)", "RESERVATION");
        option(i1, 3001, "아동", 30000, 25000, "Y", 0);
        option(i1, 3002, "보호자 동반", 10000, 10000, "N", 0);
        option(i1, 3003, "곤충 도감 (도서)", 15000, 12000, "N", 9001);
        slot(s, i1, today.minusDays(5), "10:00", "11:30", 12);
        for (int d = 0; d < 28; d++) {
            slot(s, i1, today.plusDays(d), "10:00", "11:30", 12);
            slot(s, i1, today.plusDays(d), "14:00", "15:30", 12);
        }

        Goods g2 = goods(s, 1002, "흙놀이 도자기 공방", "EXPERIENCE", "001001000", 35000, 32000,
                "물레 체험과 나만의 컵 만들기 (완성품은 2주 뒤 배송)");
        g2.placeName = "세모 도예공방";
        g2.placeHelp = "합정역 3번 출구 도보 7분";
        g2.address = s.addressBook.get(3).copy();
        g2.leadTime = 80;
        g2.recommendationStartAge = 6;
        g2.recommendationEndAge = 12;
        g2.badges = List.of("NEW");
        g2.tags = List.of("만들기", "미술");
        g2.interestIds = List.of(2);
        g2.questions = List.of(new GoodsQuestion(3, "Y", "완성품에 새길 아이 이름을 알려주세요."));
        g2.operators = new Operators("세모도예", "이름, 연락처", "완성품 배송", "배송 완료 후 30일");
        g2.popularity = 70;
        Item i2 = item(g2, 2002, "도자기 만들기 (아동 1인)", "RESERVATION");
        option(i2, 3004, "아동", 35000, 32000, "Y", 0);
        slot(s, i2, today.minusDays(7), "11:00", "12:20", 8);
        slot(s, i2, today, "16:00", "17:20", 8);
        for (int d = 1; d < 56; d++) {
            LocalDate day = today.plusDays(d);
            if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
                slot(s, i2, day, "11:00", "12:20", 8);
            }
        }

        Goods g3 = goods(s, 1003, "그림책 작가와의 만남", "LECTURE", "001002000", 15000, 12000,
                "그림책 작가가 들려주는 그림책 만드는 이야기");
        g3.placeName = "세모 북카페 강연장";
        g3.address = s.addressBook.get(5).copy();
        g3.lecturerName = "김세모";
        g3.lectureStartDate = today.plusDays(10).format(Store.D);
        g3.lectureStartTime = "19:00";
        g3.leadTime = 60;
        g3.recommendationStartAge = 4;
        g3.recommendationEndAge = 10;
        g3.interestIds = List.of(7, 2);
        g3.popularity = 60;
        Item i3 = item(g3, 2003, "강연 참석", "RESERVATION");
        option(i3, 3005, "일반", 15000, 12000, "Y", 0);
        slot(s, i3, today.plusDays(10), "19:00", "20:00", 50);

        Goods g4 = goods(s, 1004, "우리 아이 문해력 코칭", "LECTURE", "001002000", 20000, 20000,
                "부모를 위한 읽기·쓰기 코칭 강연 (온라인)");
        g4.lecturerName = "박지혜";
        g4.lectureStartDate = today.plusDays(17).format(Store.D);
        g4.lectureStartTime = "10:30";
        g4.leadTime = 90;
        g4.interestIds = List.of(7);
        g4.popularity = 40;
        Item i4 = item(g4, 2004, "온라인 강연", "RESERVATION");
        option(i4, 3006, "온라인 수강", 20000, 20000, "Y", 0);
        slot(s, i4, today.plusDays(17), "10:30", "12:00", 100);

        Goods g5 = goods(s, 1005, "세모 그림책 5권 세트", "BOOK", "002001000", 60000, 54000,
                "연령별 추천 그림책 다섯 권 묶음 (택배 배송)");
        g5.delivery = true;
        g5.cancelPossibleTerm = 0;
        g5.recommendationStartAge = 3;
        g5.recommendationEndAge = 7;
        g5.interestIds = List.of(7);
        g5.popularity = 50;
        Item i5 = item(g5, 2005, "그림책 세트", "DELIVERY");
        i5.stockQuantity = 30;
        option(i5, 3007, "세트 1개", 60000, 54000, "Y", 9002);

        Goods g6 = goods(s, 1006, "한밤의 별자리 캠프", "EXPERIENCE", "001001000", 45000, 42000,
                "망원경으로 별을 보고 텐트에서 자는 1박 캠프");
        g6.placeName = "세모 천문대";
        g6.address = s.addressBook.get(6).copy();
        g6.leadTime = 720;
        g6.recommendationStartAge = 7;
        g6.recommendationEndAge = 13;
        g6.interestIds = List.of(1);
        g6.popularity = 80;
        Item i6 = item(g6, 2006, "캠프 참가 (아동 1인)", "RESERVATION");
        option(i6, 3008, "아동", 45000, 42000, "Y", 0);
        Schedule full = slot(s, i6, today.plusDays(12), "18:00", "09:00", 10);
        full.reserved = 10;
    }

    private static void tags(Store s) {
        String[][] t = {
                {"101", "PARENT", "아이가 즐거워해요", "P01"}, {"102", "PARENT", "선생님이 친절해요", "P02"},
                {"103", "PARENT", "시설이 깨끗해요", "P03"}, {"104", "PARENT", "가격이 합리적이에요", "P04"},
                {"201", "CHILD", "또 가고 싶어요", "C01"}, {"202", "CHILD", "새로운 걸 배웠어요", "C02"},
                {"203", "CHILD", "친구를 사귀었어요", "C03"}, {"204", "CHILD", "조금 어려웠어요", "C04"},
                {"301", "LECTURE", "내용이 알차요", "L01"}, {"302", "LECTURE", "바로 써먹을 수 있어요", "L02"},
                {"303", "LECTURE", "강사님 설명이 쉬워요", "L03"},
                {"401", "ETC", "시간이 적당해요", "E01"}, {"402", "ETC", "자료가 좋아요", "E02"}, {"403", "ETC", "다시 듣고 싶어요", "E03"}};
        for (String[] x : t) s.reviewTags.add(new Store.Tag(Integer.parseInt(x[0]), x[1], x[2], x[3]));
    }

    private static Coupon coupon(Store s, int id, String name, String kind, String type, int price, int rate,
                                 LocalDate start, LocalDate end) {
        Coupon c = new Coupon();
        c.couponId = id;
        c.couponName = name;
        c.couponKindCode = kind;
        c.couponTypeCode = type;
        c.discountPrice = price;
        c.discountRate = rate;
        c.applyStartDate = start;
        c.applyEndDate = end;
        s.coupons.put(id, c);
        return c;
    }

    private static void coupons(Store s, LocalDate today) {
        Coupon c1 = coupon(s, 5001, "첫 체험 3,000원 할인", "DOWNLOAD", "PRICE", 3000, 0, today.minusDays(30), today.plusDays(60));
        c1.minApplyPrice = 10000;
        c1.applyTermYn = "Y";
        c1.applyTerm = 30;
        c1.note = "다운로드 후 30일 동안 사용할 수 있어요.";
        Coupon c2 = coupon(s, 5002, "체험 10% 할인", "DOWNLOAD", "RATE", 0, 10, today.minusDays(10), today.plusDays(30));
        c2.applyTargetCode = "SPECIFIC_TYPE";
        c2.goodsTypeCodes = List.of("EXPERIENCE");
        c2.maxDiscountPrice = 5000;
        c2.quantityLimitYn = "Y";
        c2.quantityLimitCount = 100;
        Coupon c3 = coupon(s, 5003, "코드 입력 5,000원 할인", "CODE", "PRICE", 5000, 0, today.minusDays(10), today.plusDays(90));
        c3.code = "SEMO5000";
        c3.minApplyPrice = 20000;
        Coupon c4 = coupon(s, 5004, "아이 등록 축하 2,000원", "CHILDREN", "PRICE", 2000, 0, today.minusDays(365), today.plusDays(365));
        c4.applyTermYn = "Y";
        c4.applyTerm = 14;
        Coupon c5 = coupon(s, 5005, "강연 2,000원 할인", "DOWNLOAD", "PRICE", 2000, 0, today.minusDays(5), today.plusDays(40));
        c5.applyTargetCode = "SPECIFIC_CATEGORY";
        c5.categoryCodes = List.of("001002000");
        coupon(s, 5006, "봄맞이 1,000원 할인", "DOWNLOAD", "PRICE", 1000, 0, today.minusDays(90), today.minusDays(30));
    }

    private static void contents(Store s) {
        s.contents.put(7001, new Content(7001, "BOOK", "PICTURE_BOOK", "그림책", "곤충이 좋아", "숲속 친구들을 만나는 곤충 그림책",
                "<p>풀숲에 사는 곤충들의 하루를 따라가요.</p>", "이숲", Store.B + "images/content-7001.png", "",
                "곤충 탐험 전에 읽기 좋아요", "Y", List.of(1001)));
        s.contents.put(7002, new Content(7002, "BOOK", "PICTURE_BOOK", "그림책", "흙으로 만든 세상", "흙과 불로 그릇이 되기까지",
                "<p>도자기가 만들어지는 과정을 그림으로 보여줘요.</p>", "한도공", Store.B + "images/content-7002.png", "",
                "공방 체험과 함께 읽어요", "Y", List.of(1002)));
        s.contents.put(7003, new Content(7003, "BOOK", "SCIENCE", "과학", "별을 세는 밤", "처음 만나는 별자리",
                "<p>계절마다 보이는 별자리를 소개해요.</p>", "윤하늘", Store.B + "images/content-7003.png", "",
                "", "N", List.of(1006)));
        s.contents.put(7004, new Content(7004, "BOOK", "LANGUAGE", "말놀이", "말놀이 그림책", "소리 내어 읽는 재미",
                "<p>말놀이로 어휘를 키워요.</p>", "김세모", Store.B + "images/content-7004.png", "",
                "작가와의 만남 추천 도서", "Y", List.of(1003, 1004)));
        s.contents.put(7005, new Content(7005, "NOTE", "PLAY", "놀이", "주말에 아이와 숲 산책하기", "준비물부터 관찰 놀이까지",
                "<p>돋보기 하나로 시작하는 숲 산책.</p>", "세모 에디터", Store.B + "images/content-7005.png", "",
                "", "Y", List.of(1001)));
        s.contents.put(7006, new Content(7006, "NOTE", "READING", "읽기", "그림책 함께 읽는 법", "질문하며 읽기",
                "<p>읽고 나서 묻는 세 가지 질문.</p>", "박지혜", Store.B + "images/content-7006.png", "",
                "", "Y", List.of(1004)));
        s.contents.put(7007, new Content(7007, "NOTE", "PARENTING", "육아", "아이 질문에 답하는 요령", "왜? 라는 질문에 답하기",
                "<p>정답보다 함께 찾아보기.</p>", "세모 에디터", Store.B + "images/content-7007.png", "",
                "", "N", List.of()));
    }

    private static BannerDetail banner(int ref, String refType, String badge, String title, String info, int sort) {
        String landing = switch (refType) {
            case "GOODS" -> "/goods/detail/" + ref;
            case "CONTENTS" -> "/contents/detail" + ref;
            default -> "/my/event/detail?eventId=" + ref;
        };
        return new BannerDetail(landing, "", ref, refType, badge, title, info, sort,
                Store.B + "images/banner-" + refType.toLowerCase() + "-" + ref + ".png");
    }

    private static void banners(Store s) {
        s.banners.put("MAIN_TOP", new Banner("MAIN_TOP", "이번 주 추천", "", "", List.of(
                banner(1001, "GOODS", "BEST", "숲속 곤충 탐험대", "경기 양평", 1),
                banner(1003, "GOODS", "강연", "그림책 작가와의 만남", "경기 파주", 2),
                banner(8001, "EVENT", "이벤트", "여름 곤충 탐험 이벤트", "", 3))));
        s.banners.put("MAIN_MIDDLE", new Banner("MAIN_MIDDLE", "", "", "", List.of(
                banner(7005, "CONTENTS", "", "주말에 아이와 숲 산책하기", "", 1))));
        s.banners.put("MY", new Banner("MY", "", "아이를 등록하고 쿠폰 받으세요", "/my/child/add", List.of(
                banner(8001, "EVENT", "이벤트", "여름 곤충 탐험 이벤트", "", 1))));
        s.banners.put("GOODS_TOP", new Banner("GOODS_TOP", "체험 · 강연", "", "", List.of(
                banner(1002, "GOODS", "NEW", "흙놀이 도자기 공방", "서울 마포", 1),
                banner(1006, "GOODS", "", "한밤의 별자리 캠프", "경기 양평", 2))));
        s.banners.put("EXPERIENCE", new Banner("EXPERIENCE", "체험", "", "", List.of(
                banner(1001, "GOODS", "BEST", "숲속 곤충 탐험대", "경기 양평", 1))));
        s.banners.put("LECTURE", new Banner("LECTURE", "강연", "", "", List.of(
                banner(1003, "GOODS", "", "그림책 작가와의 만남", "경기 파주", 1))));
        s.popups.add(Views.o("displayDeviceCode", "APP", "displaySettingCode", "WEEK", "displayTargetCode", "ALL",
                "imagePath", Store.B + "images/popup-1.png", "landingUrl", "/my/event/detail?eventId=8001", "popupDetailId", 1,
                "popupTypeCode", "IMAGE", "referenceId", 8001, "referenceTypeCode", "EVENT", "textButtonName", "자세히 보기",
                "textButtonYn", "Y", "textContents", "여름 곤충 탐험 이벤트에 참여하세요", "titleContents", "여름 이벤트"));
    }

    private static void help(Store s, LocalDate today) {
        String[][] notices = {
                {"Y", "세모 서비스 이용 안내", "체험 예약부터 후기 작성까지 한눈에 보기"},
                {"N", "개인정보 처리방침 개정 안내", "개정된 처리방침은 다음 달 1일부터 적용됩니다."},
                {"N", "추석 연휴 고객센터 운영 안내", "연휴 기간에는 1:1 문의 답변이 늦어질 수 있어요."},
                {"N", "도서 연계 체험 배송 안내", "도서가 포함된 체험은 체험일 3일 전까지 발송됩니다."},
                {"N", "앱 업데이트 안내", "최신 버전으로 업데이트해 주세요."}};
        for (int i = 0; i < notices.length; i++) {
            int id = 6101 + i;
            s.notices.put(id, new Store.Notice(id, notices[i][1], today.minusDays(3L * i + 1).format(Store.D), notices[i][0], notices[i][2]));
        }
        String[][] faqs = {
                {"001001000", "회원번호로 로그인하려면 어떻게 하나요?", "본 앱의 회원이면 별도 가입 없이 자동으로 로그인됩니다."},
                {"001001000", "닉네임은 어디서 바꾸나요?", "마이 > 계정 설정에서 바꿀 수 있어요."},
                {"001002000", "체험 일정은 어떻게 고르나요?", "상품 상세에서 날짜와 시간을 선택하세요."},
                {"001003000", "어떤 결제 수단을 쓸 수 있나요?", "카드, 간편결제, 계좌이체를 쓸 수 있어요."},
                {"001004000", "예약을 취소하면 언제 환불되나요?", "취소 가능일까지 취소하면 전액 환불됩니다."},
                {"001005000", "쿠폰 코드는 어디에 입력하나요?", "마이 > 쿠폰에서 코드를 입력하세요."},
                {"001006000", "알림을 끄고 싶어요.", "마이 > 설정 > 알림에서 끌 수 있어요."},
                {"001007000", "문의는 어디로 하나요?", "1:1 문의를 남겨 주세요."}};
        for (int i = 0; i < faqs.length; i++) {
            int id = 6201 + i;
            s.faqs.put(id, new Store.Faq(id, faqs[i][0], faqs[i][1], faqs[i][2]));
        }
        String[][] terms = {
                {"USE_TERMS", "서비스 이용약관", "-400"}, {"USE_TERMS", "서비스 이용약관", "-30"},
                {"PERSONAL_TERMS", "개인정보 수집 및 이용 동의", "-30"}, {"SEMO_TERMS", "세모 구매약관", "-90"},
                {"MARKETING_TERMS", "마케팅 정보 수신 동의", "-90"}, {"THIRD_PARTY_TERMS", "개인정보 제3자 제공 동의", "-90"}};
        for (int i = 0; i < terms.length; i++) {
            int id = 6301 + i;
            String eff = today.plusDays(Integer.parseInt(terms[i][2])).format(Store.D);
            s.terms.put(id, new Store.Terms(id, terms[i][0], terms[i][1], eff,
                    "제1조 (목적) 이 약관은 세모 서비스의 이용 조건을 정합니다.\n제2조 (시행) 이 약관은 " + eff + "부터 시행합니다."));
        }
    }

    private static void events(Store s, LocalDate today) {
        Event e1 = new Event();
        e1.eventId = 8001;
        e1.title = "여름 곤충 탐험 이벤트";
        e1.start = today.minusDays(10);
        e1.end = today.plusDays(20);
        e1.body = "응모하신 분 중 10가족을 곤충 탐험대에 초대합니다.";
        e1.buttonYn = "Y";
        e1.operators = new Operators("세모생태학교", "이름, 연락처", "당첨자 안내", "이벤트 종료 후 30일");
        Event e2 = new Event();
        e2.eventId = 8002;
        e2.title = "그림책 후기 이벤트";
        e2.start = today.minusDays(3);
        e2.end = today.plusDays(30);
        e2.body = "체험 후기를 남기면 추첨으로 그림책을 드려요.";
        Event e3 = new Event();
        e3.eventId = 8003;
        e3.title = "봄맞이 이벤트";
        e3.start = today.minusDays(60);
        e3.end = today.minusDays(30);
        e3.body = "종료된 이벤트입니다.";
        e3.buttonYn = "Y";
        for (Event e : List.of(e1, e2, e3)) s.events.put(e.eventId, e);
    }

    private static void books(Store s) {
        s.books.add(new Store.Book(9001, "곤충 도감", 7, "NATURE,ANIMAL,CONCENTRATION", "이숲", "세모출판", 15000, "자연"));
        s.books.add(new Store.Book(9002, "세모 그림책 세트", 5, "READING,LITERACY", "여러 작가", "세모출판", 60000, "그림책"));
        s.books.add(new Store.Book(9003, "곤충이 좋아", 5, "NATURE,ANIMAL", "이숲", "세모출판", 13000, "그림책"));
        s.books.add(new Store.Book(9004, "흙으로 만든 세상", 7, "ART,CREATIVITY", "한도공", "세모출판", 14000, "그림책"));
        s.books.add(new Store.Book(9005, "별을 세는 밤", 9, "NATURE,CONCENTRATION", "윤하늘", "별빛", 16000, "과학"));
        s.books.add(new Store.Book(9006, "말놀이 그림책", 4, "READING,LITERACY,EXPRESSION", "김세모", "세모출판", 12000, "말놀이"));
        s.books.add(new Store.Book(9007, "함께 부르는 동요", 3, "MUSIC,SOCIALITY", "노래숲", "별빛", 11000, "음악"));
        s.books.add(new Store.Book(9008, "꼬마 요리사", 6, "COOKING,CONFIDENCE", "정맛나", "별빛", 13500, "생활"));
        s.books.add(new Store.Book(9009, "씩씩한 달리기", 6, "SPORTS,CONFIDENCE,SOCIALITY", "조튼튼", "세모출판", 12500, "생활"));
        s.books.add(new Store.Book(9010, "옛날 옛적 우리 마을", 8, "HISTORY,LITERACY", "한역사", "별빛", 14500, "역사"));
    }

    private static Child child(Store s, Member m, String name, String birthday, String gender, List<Integer> interests, List<Integer> goals) {
        Child c = new Child();
        c.childrenId = s.id();
        c.nickName = name;
        c.birthday = birthday;
        c.gender = gender;
        c.interestIds = new ArrayList<>(interests);
        c.goalIds = new ArrayList<>(goals);
        m.children.add(c);
        return c;
    }

    /** A paid order on a past slot (so it counts as decided) - the review flow starts from these. */
    private static Order pastOrder(Store s, Member m, Goods g, Schedule slot, int qty) {
        Item item = g.items.get(0);
        Option opt = item.options.get(0);
        Order o = new Order();
        o.orderNumber = s.newOrderNumber();
        o.memberId = m.memberId;
        o.goodsId = g.goodsId;
        o.itemId = item.itemId;
        o.itemScheduleId = slot.itemScheduleId;
        o.createdAt = slot.date.minusDays(10).atTime(9, 0);
        o.paidAt = o.createdAt.plusMinutes(3);
        o.status = "PAYED";
        o.payMethod = "CARD";
        o.paymentKey = s.token("pk_");
        o.buyerName = m.memberName;
        o.buyerMobile = m.mobileNumber;
        o.orderName = g.goodsName;
        OrderLine l = new OrderLine();
        l.optionId = opt.optionId;
        l.optionName = opt.name;
        l.orderQuantity = qty;
        l.customerPrice = opt.customerPrice * qty;
        l.salePrice = opt.salePrice * qty;
        l.mandatoryYn = opt.mandatoryYn;
        o.lines.add(l);
        slot.reserved += qty;
        s.orders.put(o.orderNumber, o);
        return o;
    }

    private static void members(Store s, LocalDate today) {
        Member a = s.newMember(DEMO_MEMBER);
        a.nickName = "세모맘";
        a.memberName = "김세모";
        a.mobileNumber = "01012345678";
        a.email = "demo@semo.test";
        a.onboarded = true;
        a.joinDate = today.minusDays(200).format(Store.D);
        a.defaultProfileImageId = 2;
        a.profileImagePath = Store.B + "images/profile-2.png";
        a.address = s.addressBook.get(3).copy();
        a.marketingAgreeYn = "Y";
        a.marketingPushReceiveYn = "Y";
        a.marketingAgreeChangeDate = a.joinDate + " 10:00:00";
        a.marketingPushReceiveChangeDate = a.marketingAgreeChangeDate;
        a.interestIds.addAll(List.of(1, 7));
        a.childrenCouponProvidedYn = "Y";
        child(s, a, "하늘", today.minusYears(6).minusDays(40).format(Store.D), "F", List.of(1, 4), List.of(1, 3));
        DeliveryAddress d = new DeliveryAddress();
        d.id = s.id();
        d.address = s.addressBook.get(3).copy();
        d.address.roadAddressDetail = "3층 301호";
        d.defaultYn = "Y";
        d.deliveryName = "우리집";
        d.receiverName = "김세모";
        d.mobileNumber = "01012345678";
        a.addresses.add(d);
        s.giveCoupon(a, s.coupons.get(5001));
        Store.MemberCoupon expired = new Store.MemberCoupon();
        expired.memberCouponId = s.id();
        expired.couponId = 5006;
        expired.downloaded = today.minusDays(80);
        expired.expires = today.minusDays(30);
        a.coupons.add(expired);

        Member b = s.newMember(OTHER_MEMBER);
        b.nickName = "숲속아빠";
        b.memberName = "이바다";
        b.mobileNumber = "01098765432";
        b.onboarded = true;
        b.joinDate = today.minusDays(150).format(Store.D);
        b.profileImagePath = Store.B + "images/profile-3.png";
        b.defaultProfileImageId = 3;
        child(s, b, "바다", today.minusYears(8).format(Store.D), "M", List.of(4, 6), List.of(2));

        Goods g1 = s.goods.get(1001);
        Goods g2 = s.goods.get(1002);
        Order ob1 = pastOrder(s, b, g1, g1.items.get(0).schedules.get(0), 1);
        Order ob2 = pastOrder(s, b, g2, g2.items.get(0).schedules.get(0), 1);
        pastOrder(s, a, g2, g2.items.get(0).schedules.get(0), 2);
        review(s, b, ob1, 5, "아이가 사슴벌레를 직접 찾고 정말 좋아했어요. 숲 해설도 재미있었습니다.", List.of(101, 102, 201), "Y");
        review(s, b, ob2, 4, "물레가 조금 어려웠지만 완성된 컵을 받고 뿌듯해했어요.", List.of(101, 204), "N");

        Question q = new Question();
        q.questionId = s.id();
        q.memberId = a.memberId;
        q.typeCode = "PRODUCT";
        q.contents = "곤충 탐험대에 동생(4세)도 함께 갈 수 있나요?";
        q.createdAt = s.now().minusDays(4);
        q.updatedAt = s.now().minusDays(3);
        q.answer = "보호자 동반 옵션으로 함께 참여할 수 있어요.";
        q.status = "ANSWERED";
        s.questions.put(q.questionId, q);

        s.notify(a, "후기를 남겨 주세요", "흙놀이 도자기 공방은 어떠셨나요?", "SERVICE", "/my/payment");
        s.notify(a, "쿠폰이 발급되었어요", "첫 체험 3,000원 할인 쿠폰을 확인하세요.", "GIFT", "/my/coupon");
        s.notifications.values().iterator().next().read = true;
    }

    private static void review(Store s, Member m, Order o, int star, String text, List<Integer> tags, String pick) {
        Review r = new Review();
        r.goodsReviewId = s.id();
        r.goodsId = o.goodsId;
        r.memberId = m.memberId;
        r.orderNumber = o.orderNumber;
        r.star = star;
        r.contents = text;
        r.pickYn = pick;
        r.createdAt = o.paidAt.plusDays(11);
        r.reservationDate = s.reservationDay(o).format(Store.D);
        r.tagIds = new ArrayList<>(tags);
        for (Child c : m.children) r.childIds.add(c.childrenId);
        r.imageUrls.add(Store.B + "images/review-" + r.goodsReviewId + ".png");
        r.options.addAll(o.lines);
        s.reviews.put(r.goodsReviewId, r);
        o.goodsReviewId = r.goodsReviewId;
    }
}
