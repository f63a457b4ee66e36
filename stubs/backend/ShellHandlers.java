/*
 * Stand-in for the WebView shell's site and REST endpoints (mok.android / app/**): the start page
 * MainActivity loads (it calls the JS bridges "Android", "fenvovikJSBridge" and
 * "AnalyticsWebInterface" as the site does), and the calls of app.api.ApiService that the start
 * flow makes: version check (AppVersionInfoModel), device registration, splash banners, the
 * white/payment lists (WhiteListModel), the refresh-token check (ValidRefreshTokenModel) and the
 * ending dialog (EndingDialogInfoDataModelV2). The paths are the values of the app's api_*
 * resources; the shell reaches them through its `server_url` setting.
 */
package stubs.backend;

import static stubs.backend.Router.Auth.PUBLIC;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.backend.BackendServer.Reply;

public final class ShellHandlers implements Router.Module {

    /** The lowest app version the server accepts; above the app's 3.2.18 the app must update. */
    public volatile String requiredVersion = "3.2.0";
    public volatile String latestVersion = "3.2.18";
    /** When set, the version check answers "9999" (maintenance). */
    public volatile boolean maintenance;
    /** DEVICE_ID headers of the registrations received. */
    public final List<String> registeredDevices = new CopyOnWriteArrayList<>();

    public void reset() {
        requiredVersion = "3.2.0";
        latestVersion = "3.2.18";
        maintenance = false;
        registeredDevices.clear();
    }

    @Override
    public void register(Router r, Store s) {
        r.get("shell", PUBLIC, rq -> Reply.html(startPage()));
        // The site's home ("/"), where the app's page sits in its Lottie pull-to-refresh
        r.get("", PUBLIC, rq -> Reply.html(startPage()));
        r.get("shell/api/app/version", PUBLIC, rq -> json(maintenance
                ? Map.of("resultCode", "9999", "resultMsg", "서버 점검 중입니다.")
                : Map.of("resultCode", "0000", "resultMsg", "성공", "resultData", Map.of(
                        "appVersion", latestVersion, "requiredVersion", requiredVersion,
                        "content", "새 버전이 나왔습니다. 업데이트 후 이용해 주세요."))));
        r.post("shell/api/device/register", PUBLIC, rq -> {
            registeredDevices.add(rq.headers.getOrDefault("device_id", ""));
            return json(Map.of("resultCode", "0000", "resultMsg", "성공"));
        });
        r.get("shell/api/splash/banners", PUBLIC, rq -> json(List.of(Map.of(
                "imgFileUrl", rq.base + "images/event-1.png", "imgAltTagCntt", "봄맞이 기획전",
                "linkUrl", rq.base + "shell?adsno=1", "text", "봄맞이 기획전"))));
        r.get("shell/api/whitelist", PUBLIC, rq -> json(Map.of("resultCode", "0000", "resultMsg", "성공",
                "whiteList", List.of("127.0.0.1", "localhost"), "payList", List.of("pay.example"))));
        r.get("shell/api/refresh-token/valid", PUBLIC, rq -> json(Map.of("resultCode", "0000", "statusCode", 200,
                "resultMessage", "유효하지 않은 토큰입니다.", "data", Map.of("type", "refresh", "token", "", "expires", ""))));
        r.get("shell/api/ending-dialog", PUBLIC, rq -> json(List.of(Map.of(
                "imgFileUrl", rq.base + "images/ending/banner-7.png", "imgAltTagCntt", "종료 배너",
                "linkUrl", rq.base + "?adsno=7", "outUrl", "N", "text", "오늘도 좋은 하루 보내세요"))));
        // The older shell's intro banners (mok.android.IntroSwitchActivity: server setting + intro_adurl).
        r.get("shell/api/intro/banner", PUBLIC, rq -> json(Map.of("key", "intro-1", "delayTime", 3000, "duration", 5000,
                "banners", List.of(Map.of("bannerImageUrl", rq.base + "images/event-1.png", "bannerFileName", "intro_banner_1.png")))));
    }

    private static Reply json(Object body) {
        return new Reply(200, "application/json; charset=utf-8",
                BackendServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** The start page: it greets, then calls the bridges the way the site's script does. */
    static String startPage() {
        return "<!doctype html><html lang=\"ko\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>모바일 홈</title></head>"
                + "<body><h1>모바일 홈</h1><p id=\"greeting\">오늘의 추천 도서를 만나 보세요.</p>"
                + "<button onclick=\"window.fenvovikJSBridge.openIAP('P1001', 0, '')\">이용권 구매</button>"
                + "<p id=\"device\"></p>"
                + "<script>"
                + "function onDeviceInfo(json){document.getElementById('device').textContent=json;}"
                + "window.addEventListener('load',function(){"
                + "if(window.AnalyticsWebInterface){window.AnalyticsWebInterface.setScreenView('모바일 홈',location.href,'');}"
                + "if(window.Android){window.Android.callNative(JSON.stringify({callback:'onDeviceInfo',"
                + "exec:{method:'getDeviceInfo',params:{}}}));}"
                + "});"
                + "</script></body></html>";
    }
}
