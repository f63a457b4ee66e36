/*
 * Stand-in for the web pages the sub-app's WebViews load from its backend: the address search
 * page (SearchAddrFragment: BASE_FILE_REL_URL + /contents/web/...-upload.html, which answers
 * through the `android.daumAddress(json)` JS interface), the delivery page (InWebBrowerFragment:
 * BASE_SUB_DOMAIN + /app/delivery), and the pages behind the contentsUrl / goodsDescriptionUrl
 * fields this server hands out (terms, events, notices, FAQ, goods, contents), plus the images
 * and uploaded files those URLs point at.
 */
package stubs.backend;

import static stubs.backend.Router.Auth.PUBLIC;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import stubs.backend.BackendServer.Reply;
import stubs.backend.Router.ApiError;

final class PageHandlers implements Router.Module {

    static final String ADDRESS_PAGE = "contents/web/e842a293-93ef-4b9b-a693-702e2d2bfffa-upload.html";

    private final Map<String, byte[]> images = new HashMap<>();

    @Override
    public void register(Router r, Store s) {
        r.get(ADDRESS_PAGE, PUBLIC, rq -> Reply.html(addressPage(s)));
        r.get("app/delivery", PUBLIC, rq -> Reply.html(deliveryPage(s, rq.q("invoiceNumber"))));
        r.get("pages/terms/{termsId}", PUBLIC, rq -> {
            Store.Terms t = s.terms.get(rq.intParam("termsId"));
            if (t == null) throw ApiError.notFound("약관");
            return Reply.html(page(t.title(), "<p class=\"sub\">시행일 " + esc(t.effectiveDate()) + "</p>" + paragraphs(t.body())));
        });
        r.get("pages/notice/{noticeId}", PUBLIC, rq -> {
            Store.Notice n = s.notices.get(rq.intParam("noticeId"));
            if (n == null) throw ApiError.notFound("공지사항");
            return Reply.html(page(n.title(), "<p class=\"sub\">" + esc(n.displayDate()) + "</p>" + paragraphs(n.body())));
        });
        r.get("pages/faq/{faqId}", PUBLIC, rq -> {
            Store.Faq f = s.faqs.get(rq.intParam("faqId"));
            if (f == null) throw ApiError.notFound("FAQ");
            return Reply.html(page(f.title(), paragraphs(f.contents())));
        });
        r.get("pages/event/{eventId}", PUBLIC, rq -> {
            Store.Event e = s.events.get(rq.intParam("eventId"));
            if (e == null) throw ApiError.notFound("이벤트");
            String body = "<p class=\"sub\">" + e.start.format(Store.D) + " ~ " + e.end.format(Store.D) + "</p>"
                    + "<img src=\"" + Store.B + "images/event-" + e.eventId + ".png\" alt=\"\">" + paragraphs(e.body)
                    + "<button onclick=\"call('goToChildEnroll')\">아이 등록하러 가기</button>"
                    + "<button onclick=\"call('goToBookDetail','9001')\">추천 도서 보기</button>"
                    + "<button onclick=\"call('shareEvent','" + e.eventId + "')\">공유하기</button>"
                    + "<p id=\"log\" class=\"sub\"></p>"
                    + "<script>function call(name,arg){var b=window.SemoBridge||window.android||window.Android;"
                    + "if(b&&b[name]){arg===undefined?b[name]():b[name](arg);}"
                    + "else{document.getElementById('log').textContent=name+'('+(arg||'')+')';}}</script>";
            return Reply.html(page(e.title, body));
        });
        r.get("pages/goods/{goodsId}/description", PUBLIC, rq -> {
            Store.Goods g = s.goods(rq.intParam("goodsId"));
            StringBuilder b = new StringBuilder("<p>" + esc(g.summary) + "</p>");
            for (int i = 1; i < 3; i++) b.append("<img src=\"").append(Store.B).append("images/goods-").append(g.goodsId).append('-').append(i).append(".png\" alt=\"\">");
            if (!g.placeName.isEmpty()) b.append("<h2>장소</h2><p>").append(esc(g.placeName)).append("<br>").append(esc(g.address.roadAddress)).append("</p>");
            return Reply.html(page(g.goodsName, b.toString()));
        });
        r.get("pages/goods/{goodsId}/use-info", PUBLIC, rq -> {
            Store.Goods g = s.goods(rq.intParam("goodsId"));
            return Reply.html(page(g.goodsName + " 이용 안내", paragraphs(g.delivery
                    ? "결제 후 2일 이내 발송됩니다.\n상품 수령 후 7일 이내 반품할 수 있어요."
                    : "이용일 당일 10분 전까지 도착해 주세요.\n이용일 " + g.cancelPossibleTerm + "일 전까지 취소하면 전액 환불됩니다.")));
        });
        r.get("pages/contents/{contentsId}", PUBLIC, rq -> {
            Store.Content c = s.contents.get(rq.intParam("contentsId"));
            if (c == null) throw ApiError.notFound("콘텐츠");
            return Reply.html(page(c.title(), "<p class=\"sub\">" + esc(c.author()) + "</p><img src=\"" + c.thumbnail()
                    + "\" alt=\"\"><p>" + esc(c.summary()) + "</p>" + c.information()));
        });
        r.get("images/{name}", PUBLIC, rq -> new Reply(200, "image/png", image(rq.param("name"))));
        // Banner images under their publisher's folder (the shell's ending banner reads the publisher from it).
        r.get("images/{folder}/{name}", PUBLIC, rq -> new Reply(200, "image/png", image(rq.param("folder") + "/" + rq.param("name"))));
        r.get("files/{name}", PUBLIC, rq -> {
            String name = rq.param("name");
            int dot = name.indexOf('.');
            Store.StoredFile f;
            try {
                f = s.files.get(Integer.parseInt(dot < 0 ? name : name.substring(0, dot)));
            } catch (NumberFormatException e) {
                f = null;
            }
            if (f == null) throw ApiError.notFound("파일");
            return new Reply(200, f.contentType(), f.data());
        });
    }

    /** A search over the server's address list; picking one calls android.daumAddress(JSON) like the Daum postcode page. */
    private static String addressPage(Store s) {
        List<Object> list = new ArrayList<>();
        for (Store.Address a : s.addressBook) {
            String jibun = a.regionDepthName1 + " " + a.regionDepthName2 + " " + a.regionDepthName3;
            // The entries use the field names of a Daum postcode result, but this stub fills some
            // of them with fixed or reduced values: addressType and userSelectedType are always R,
            // buildingName is always empty, apartment is always N, and jibunAddress holds only the
            // three region names with no lot number. The Daum service sets these from the chosen
            // address, for example J for a lot-number pick and Y for an apartment. The stub also
            // adds latitude and longitude, which a Daum postcode result does not carry.
            list.add(Views.o("zonecode", a.postNumber, "address", a.roadAddress, "roadAddress", a.roadAddress,
                    "autoRoadAddress", a.roadAddress, "jibunAddress", jibun, "autoJibunAddress", jibun,
                    "addressType", "R", "userSelectedType", "R", "bcode", a.bcode, "buildingCode", a.hcode,
                    "buildingName", "", "apartment", "N", "sido", a.regionDepthName1, "sigungu", a.regionDepthName2,
                    "bname", a.regionDepthName3, "latitude", a.latitude, "longitude", a.longitude));
        }
        String data = BackendServer.GSON.toJson(list).replace("</", "<\\/");
        String body = "<input id=\"q\" placeholder=\"도로명, 지번, 건물명 검색\" oninput=\"show()\" autofocus>"
                + "<button onclick=\"pick('')\">닫기</button><ul id=\"list\"></ul><pre id=\"out\"></pre>"
                + "<script>var ADDR=" + data + ";"
                + "function show(){var q=document.getElementById('q').value.trim().split(/\\s+/);var ul=document.getElementById('list');"
                + "ul.innerHTML='';ADDR.forEach(function(a,i){var t=a.zonecode+' '+a.roadAddress+' '+a.jibunAddress;"
                + "if(q.every(function(w){return t.indexOf(w)>=0;})){var li=document.createElement('li');"
                + "li.textContent='('+a.zonecode+') '+a.roadAddress;li.onclick=function(){pick(JSON.stringify(Object.assign({query:document.getElementById('q').value},a)));};"
                + "ul.appendChild(li);}});}"
                + "function pick(json){if(window.android&&window.android.daumAddress){window.android.daumAddress(json);}"
                + "else{document.getElementById('out').textContent=json||'(closed)';}}show();</script>";
        return page("주소 검색", body);
    }

    private static String deliveryPage(Store s, String invoice) {
        StringBuilder b = new StringBuilder("<form><input name=\"invoiceNumber\" placeholder=\"송장번호\" value=\"")
                .append(esc(invoice)).append("\"><button>조회</button></form>");
        if (!invoice.isEmpty()) {
            Store.Order order = null;
            for (Store.Order o : s.orders.values()) if (invoice.equals(o.invoiceNumber)) order = o;
            if (order == null) {
                b.append("<p>배송 정보를 찾을 수 없습니다.</p>");
            } else {
                b.append("<h2>").append(esc(s.goods(order.goodsId).goodsName)).append("</h2><p class=\"sub\">주문번호 ")
                        .append(order.orderNumber).append(" · ").append(esc(s.bookStatus(order))).append("</p><ul>");
                String[][] steps = {{"0", "집화처리"}, {"6", "간선상차"}, {"24", "간선하차"}, {"40", "배송출발"}, {"48", "배달완료"}};
                for (String[] st : steps) {
                    java.time.LocalDateTime at = order.paidAt.plusHours(Long.parseLong(st[0]));
                    if (order.canceledAt != null || at.isAfter(s.now())) break;
                    b.append("<li>").append(at.format(Store.DT)).append(" ").append(st[1]).append("</li>");
                }
                b.append("</ul>");
            }
        }
        return page("배송 조회", b.toString());
    }

    private static String page(String title, String body) {
        return "<!doctype html><html lang=\"ko\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;line-height:1.5}img{max-width:100%;display:block;margin:8px 0}"
                + ".sub{color:#888;font-size:13px}button{margin:4px 4px 4px 0;padding:8px 12px}input{padding:8px;width:60%}"
                + "li{padding:10px 0;border-bottom:1px solid #eee;list-style:none}ul{padding:0}</style></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String paragraphs(String text) {
        StringBuilder b = new StringBuilder();
        for (String line : text.split("\n")) b.append("<p>").append(esc(line)).append("</p>");
        return b.toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small placeholder PNG whose colour follows the name, so each image URL shows something. */
    private byte[] image(String name) {
        return images.computeIfAbsent(name, n -> {
            int h = n.hashCode();
            int w = 240;
            int ht = 160;
            byte[] bg = {(byte) (0x80 | (h & 0x7f)), (byte) (0x80 | ((h >> 8) & 0x7f)), (byte) (0x80 | ((h >> 16) & 0x7f))};
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < ht; y++) {
                raw.write(0); // filter: none
                for (int x = 0; x < w; x++) {
                    boolean dot = (x - 120) * (x - 120) + (y - 80) * (y - 80) < 50 * 50;
                    for (int c = 0; c < 3; c++) raw.write(dot ? ((bg[c] & 0xff) + 255) / 2 : bg[c] & 0xff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(ht).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", ihdr.array());
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            d.end();
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        });
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
