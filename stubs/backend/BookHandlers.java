/*
 * Stand-in for the book-recommendation API that com.fenvovik.semo.network.book.BookApi calls
 * (semo/kid/recommendBook, semo/kid/applyUpdateInfo), served by the same stub server. It checks
 * that an x-api-key header is sent (BookNetworkInterceptor adds one) and answers errors with the
 * errorCode/errorMsg fields that interceptor reads.
 */
package stubs.backend;

import static stubs.backend.Router.Auth.OPTIONAL;
import static stubs.backend.Views.o;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.backend.Router.Req;
import stubs.backend.Store.Book;
import stubs.backend.Store.Child;
import stubs.backend.Store.Preset;

final class BookHandlers implements Router.Module {

    static final int MAX_RECOMMEND = 4;

    @Override
    public void register(Router r, Store s) {
        r.get("semo/kid/recommendBook", OPTIONAL, rq -> {
            BackendServer.Reply denied = checkKey(rq);
            return denied != null ? denied : recommend(s, rq);
        });
        r.get("semo/kid/applyUpdateInfo", OPTIONAL, rq -> {
            BackendServer.Reply denied = checkKey(rq);
            if (denied != null) return denied;
            return new BackendServer.Top().with("total_count_pre_use", s.books.size()).with("max_recom_cnt", MAX_RECOMMEND)
                    .with("update_dt", s.today().format(Store.D));
        });
    }

    private static BackendServer.Reply checkKey(Req rq) {
        if (!rq.header("x-api-key").isEmpty()) return null;
        Map<String, Object> body = BackendServer.envelope(401100, "x-api-key 헤더가 없습니다.", "", false);
        body.put("errorCode", 401100);
        body.put("errorMsg", "x-api-key 헤더가 없습니다.");
        return new BackendServer.Reply(401, "application/json; charset=utf-8",
                BackendServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Scores the book pool by the children's ages and their interest / growth-goal keywords. */
    private static Object recommend(Store s, Req rq) {
        List<Integer> ages = numbers(rq.q("ages"));
        Set<String> goals = codes(s.growthGoals, rq.q("booktarget_keywords"));
        Set<String> interests = codes(s.interests, rq.q("interest_keywords"));
        if (ages.isEmpty() && rq.member != null) {
            // No parameters but a signed-in member: use that member's children.
            for (Child c : rq.member.children) {
                ages.add(java.time.Period.between(java.time.LocalDate.parse(c.birthday), s.today()).getYears());
                for (int id : c.goalIds) goals.addAll(codes(s.growthGoals, String.valueOf(id)));
                for (int id : c.interestIds) interests.addAll(codes(s.interests, String.valueOf(id)));
            }
        }
        List<Integer> exposed = numbers(rq.q("exposed_book_ids"));
        List<Object[]> scored = new ArrayList<>();
        for (Book b : s.books) {
            if (exposed.contains(b.id())) continue;
            int ageScore = ages.isEmpty() ? 1 : -1;
            for (int age : ages) ageScore = Math.max(ageScore, 2 - Math.abs(age - b.age()));
            if (ageScore < 0) continue;
            int keywordScore = 0;
            for (String k : b.keywords().split(",")) if (interests.contains(k) || goals.contains(k)) keywordScore += 3;
            scored.add(new Object[]{b, (double) (ageScore + keywordScore)});
        }
        scored.sort(Comparator.comparingDouble((Object[] x) -> -(double) x[1]).thenComparingInt(x -> ((Book) x[0]).id()));
        List<Object> datas = new ArrayList<>();
        List<Integer> shown = new ArrayList<>(exposed);
        for (Object[] x : scored.subList(0, Math.min(MAX_RECOMMEND, scored.size()))) {
            Book b = (Book) x[0];
            shown.add(b.id());
            datas.add(o("PERCENT_20_YN", b.price() >= 15000 ? "Y" : "N", "id", b.id(), "AGE", b.age(),
                    "ANNT_CNTT", b.title() + " - " + b.category() + " 그림책", "BOOKCOVER", Store.B + "images/book-" + b.id() + ".png",
                    "BOOK_SALE_CMDTID", "S" + b.id(), "BOOK_CMDT_CODE", "97900000" + b.id(), "BOOK_CMDT_NAME", b.title(),
                    "CATEGORY", b.category(), "COMB_CMDT_SALE_CMDTID", "", "DRAW_AUTR", b.author(),
                    "INTN_LINK_M_NAME", "", "KEYWORD", keywordNames(s, b), "PBCM_NM", b.publisher(),
                    "PREDDATE", s.today().minusMonths(b.id() % 12).format(Store.D), "PRICE", b.price(), "SCORE", x[1],
                    "SLS_QNTT_SUM", 100 + b.id() % 97, "TRANSLATE_AUTR", "", "COMPILE_AUTR", "", "WRITE_AUTR", b.author(),
                    "WRITE_DRAW_AUTR", b.author(), "LIST_TAG", b.category()));
        }
        return new BackendServer.Top().with("count", datas.size()).with("datas", datas)
                .with("exposed_book_ids", join(shown)).with("used_ages", join(ages))
                .with("used_booktarget_keywords", String.join(",", goals))
                .with("used_interest_keywords", String.join(",", interests));
    }

    private static String keywordNames(Store s, Book b) {
        List<String> names = new ArrayList<>();
        for (String k : b.keywords().split(",")) {
            String n = Store.presetName(s.interests, k);
            if (n.isEmpty()) n = Store.presetName(s.growthGoals, k);
            names.add(n.isEmpty() ? k : n);
        }
        return String.join(",", names);
    }

    private static List<Integer> numbers(String csv) {
        List<Integer> out = new ArrayList<>();
        for (String p : csv.split(",")) {
            String t = p.trim();
            if (t.matches("-?[0-9]+")) out.add(Integer.parseInt(t));
        }
        return out;
    }

    /** Preset ids ("1,3"), codes or names, as codes. */
    private static Set<String> codes(List<Preset> presets, String csv) {
        Set<String> out = new LinkedHashSet<>();
        for (String p : csv.split(",")) {
            String t = p.trim();
            for (Preset x : presets) {
                if (t.equals(String.valueOf(x.id())) || t.equalsIgnoreCase(x.code()) || t.equals(x.name())) out.add(x.code());
            }
        }
        return out;
    }

    private static String join(List<Integer> ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(b.length() == 0 ? "" : ",").append(id);
        return b.toString();
    }
}
