/*
 * Main screen of the app: a main web view fills the layout, and a drawer holds a second web view
 * for the menu. URLs reach the main web view from the launch intent, from onNewIntent, from three
 * app-internal broadcasts and from the menu callback. onCreate either hands off to
 * IntroSwitchActivity when the phone permission check fails, or builds the page, registers the
 * receiver and sets up the drawer. initMainArea must run before initDrawerMenu, because the menu
 * setup reads the webView and refreshLayout fields it fills. Back presses lead through
 * asyncEndProcess, which shows either an exit ad popup or the two-press exit in normalEndProcess,
 * to shutdownApp. Permission answers come back by request code to onRequestPermissionsResult,
 * which finishes whatever work asked for them.
 */
package mok.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.appsflyer.AppsFlyerLib;
import com.pririra.launcher.PririraConstants;
import com.pririra.launcher.LauncherLinker;
import com.belnovex.android.BelnoVexManager;
import com.belnovex.android.NetworkUtility;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.Transition;
import com.flaviofaria.kenburnsview.TransitionGenerator;
import com.selviza.framework.manager.DebugMenuManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.kakao.ad.tracker.KakaoAdTracker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import mok.android.dialog.ad.AdPopupDialog;
import mok.android.common.ActivityLauncher;
import mok.android.common.DialogHelper;
import mok.android.common.LocationHelper;
import mok.android.common.PermissionHelper;
import mok.android.codereader.ZbarReaderV2Activity;
import mok.android.fcm.MyFirebaseMessagingService;
import mok.android.selviza.AppLog;
import mok.android.selviza.AppSettingActivity;
import mok.android.selviza.BaseWebChromeClient;
import mok.android.selviza.DownloadRetryManager;
import mok.android.selviza.GPLogcatActivity;
import mok.android.selviza.MenuManager;
import mok.android.selviza.ServerManager;
import mok.android.share.Config;
import mok.android.ui.view.LoginableWebView;
import mok.android.ui.view.RefreshLayout;
import mok.android.util.kakao.KaKaoNewtonManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * 웹뷰 관련 broadcast를 받기 위한 BroadcastReceiver
     */
    private class ActionReceiver extends BroadcastReceiver {
        /**
         * 이미지 업로드 결과를 웹뷰의 JS로 전달한다.
         */
        private void callImageUploadJs2(String result) {
            Log.d(TAG, "callImageUploadJs()");
            // %s inserts the result unquoted, so it must already be a JavaScript literal or
            // expression; an empty result gives a call with no arguments.
            String script = String.format("javascript:AppCommonImageUploadResult(%s)", result);
            webView.getWebView().loadUrl(script);
        }

        /**
         * Only the three actions registered in registTo arrive here; each branch routes its
         * payload into the main web view.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "Broadcasted action received: " + action);
            if (getString(R.string.action_redirect_webview_url).equals(action)) {
                Log.d(TAG, "action_redirect_webview_url");
                // With no usable url extra, getUrlFromIntent falls back to the server-mode start
                // URL, so this branch reloads the start page.
                String url = getUrlFromIntent(intent);
                webView.loadUrl(url);

            } else if (getString(R.string.action_image_upload_call_js).equals(action)) {
                Bundle bData = intent.getExtras();
                // A missing result becomes an empty string, which the JS call then receives as no
                // argument.
                String _result = (bData.getString("result") == null) ? "" : bData.getString("result");
                callImageUploadJs2(_result);
            } else if (getString(R.string.action_install_referrer).equals(action)) {
                String installReferrer = null;
                if (intent.getStringExtra("referrer") != null) {
                    try {
                        // The referrer extra is URL-encoded, so it is decoded before being loaded
                        // as a page address.
                        installReferrer = URLDecoder.decode(intent.getStringExtra("referrer"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    webView.loadUrl(installReferrer);
                }
            }

        }

        /**
         * BroadcastReceiver를 등록한다.
         *
         * @param context Context
         */
        public void registTo(MainActivity context) {
            // The same receiver instance is registered once per action; RECEIVER_NOT_EXPORTED
            // limits it to broadcasts from this app.
            ContextCompat.registerReceiver(context, this, new IntentFilter(getString(R.string.action_redirect_webview_url)), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(context, this, new IntentFilter(getString(R.string.action_image_upload_call_js)), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(context, this, new IntentFilter(getString(R.string.action_install_referrer)), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        /**
         * 등록된 BroadcastReceiver를 해제한다.
         *
         * @param context Context
         */
        public void unregisterTo(MainActivity context) {
            // A single unregisterReceiver call removes every filter registered for this receiver,
            // so the three registrations need no separate teardown.
            context.unregisterReceiver(this);
        }
    }

    /**
     * Reads the device advertising ID off the main thread and then stores it as a cookie that the
     * web content can read.
     */
    private class AdIdCookieTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            String adId = "";
            try {
                // The Play services ID lookup blocks, so it runs here in the background; on any of
                // the caught failures the ID stays an empty string.
                adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
                e.printStackTrace();
            }
            return adId;
        }

        @Override
        protected void onPostExecute(String adId) {
            // Runs on the UI thread. It turns on cookies, including third-party cookies for the
            // menu web view, and writes the ID cookie with path "/" for the site's host.
            WebView webView = findViewById(R.id.mainMenuWebView);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            cookieManager.setCookie("http://mobile.bookstore.example", "_ga_GAID=" + adId + "; path=/");
        }
    }

    /**
     * 애니매이션 인터페이스
     */
    private class AlternatingTransitionGenerator implements TransitionGenerator {
        private Transition currentTransition;
        /**
         * Pan length for each transition, read from server settings with 5000 passed as the
         * fallback.
         */
        private final int duration = ServerManager.sharedManager(context).get("duration", 5000);
        private final Interpolator defaultInterpolator = new AccelerateDecelerateInterpolator();
        private long currentDuration = duration;
        private Interpolator interpolator = defaultInterpolator;
        private RectF lastRect;
        /**
         * Flips on every call so that consecutive pans run in opposite directions.
         */
        private boolean reversed;

        public AlternatingTransitionGenerator() {
        }

        private float aspectRatio(RectF rect) {
            // Width over height; isSameAspectRatio treats two rects as matching when their ratios
            // differ by at most 0.01.
            return rect.width() / rect.height();
        }

        private boolean isSameAspectRatio(RectF rect1, RectF rect2) {
            return Math.abs(aspectRatio(rect1) - aspectRatio(rect2)) <= 0.01f;
        }

        /**
         * Builds two viewport-shaped crops at opposite ends of the drawable. Example: a 2000x1000
         * drawable has ratio 2, and a 1080x1920 view has ratio 0.5625. The first branch gives
         * height 1000 and width 562.5, so r1 is (0,0,562.5,1000) and r2 is (1437.5,0,2000,1000): a
         * horizontal pan. A tall drawable takes the else branch and pans vertically.
         */
        @Override
        public Transition generateNextTransition(RectF drawableBounds, RectF viewport) {
            RectF r1, r2;

            float aViewport = aspectRatio(drawableBounds);
            float dViewport = aspectRatio(viewport);

            if (aViewport >= dViewport) {
                // drawable height as filled as possible
                float height = drawableBounds.height();
                float width = height * dViewport;
                r1 = new RectF(0, 0, width, height);
                r2 = new RectF(drawableBounds.width() - width, 0, drawableBounds.width(), height);
            } else {
                // drawable width as filled as possible
                float width = drawableBounds.width();
                float height = width / dViewport;
                r1 = new RectF(0, 0, width, height);
                r2 = new RectF(0, drawableBounds.height() - height, width, drawableBounds.height());
            }

            // On the first call lastRect is null, so the first test is already true and
            // currentTransition, still null, is never read. A changed drawable or a viewport of a
            // different shape resets the direction, so the next pan always starts at r1.
            if (!drawableBounds.equals(lastRect) || !isSameAspectRatio(currentTransition.getDestinyRect(), viewport)) {
                reversed = false;
            }
            reversed = !reversed;

            // Direction alternates: r1 to r2, then r2 to r1, and so on, as long as the bounds and
            // viewport shape stay the same.
            if (reversed) {
                currentTransition = new Transition(
                        r1,
                        r2,
                        currentDuration,
                        interpolator
                );
            } else {
                currentTransition = new Transition(
                        r2,
                        r1,
                        currentDuration,
                        interpolator
                );
            }

            // Stored as a copy so that later changes to the caller's rect cannot affect the
            // equality test above.
            lastRect = new RectF(drawableBounds);

            return currentTransition;
        }
    }

    /**
     * 웹뷰에서 위치정보 허가 요청이 왔을 때 요청창을 띄워주기 위한 기능
     */
    private class MainChromeClient extends BaseWebChromeClient {
        public MainChromeClient(Activity activity) {
            super(activity);
        }

        /**
         * Grants the page's geolocation request at once when fine location is already held (or
         * below Android M). Otherwise it asks the user and answers later in
         * onRequestPermissionsResult.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // 권한 요청 결과를 받은 뒤 응답하도록 callback을 받아둔다.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(MainActivity.this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Only one prompt can be pending: a second request before the answer
                    // overwrites the stored origin and callback.
                    geoOrigin = origin;
                    geoCallback = callback;
                    ArrayList<String> permissionList = new ArrayList<>();
                    if (!PermissionHelper.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    PermissionHelper.checkPermission(MainActivity.this, 10002, permissionList);
                } else {
                    // The third argument false means the grant is not remembered, so the page will
                    // ask again next time.
                    callback.invoke(origin, true, false);
                }
            } else {
                callback.invoke(origin, true, false);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // The bar may not exist yet when early progress events arrive, so null is checked.
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * The constant TAG.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * The Main layout.
     */
    LinearLayout mainLayout;
    /**
     * The Web view.
     */
    LoginableWebView webView;
    /**
     * The Progress bar.
     */
    ProgressBar progressBar;

    /**
     * The Receiver.
     */
    private ActionReceiver receiver;

    /**
     * The Last back press time.
     */
    long lastBackPressTime;
    /**
     * The Permission dialog.
     */
    private AlertDialog permissionDialog;

    /**
     * The Context.
     */
    private Context context;
    /**
     * The Drawer layout.
     */
    protected DrawerLayout drawerLayout;
    /**
     * The Menu layout.
     */
    protected ViewGroup menuLayout;
    /**
     * The Main menu web view.
     */
    protected WebView mainMenuWebView;
    /**
     * The Kakao manager.
     */
    private KaKaoNewtonManager kakaoManager;
    /**
     * The Refresh layout.
     */
    private RefreshLayout refreshLayout;

    /**
     * Set by the first exit attempt; normalEndProcess shuts down only when this is set and the
     * second attempt comes within 2000 ms.
     */
    boolean exitPending = false;

    /**
     * location
     */
    private String geoOrigin = null;
    /**
     * Kept until the location permission result for request code 10002 arrives, then invoked with
     * the user's answer.
     */
    private GeolocationPermissions.Callback geoCallback = null;

    /**
     * intent에서 가져온 URL에서 anchor지정이나 install referrer를 처리한다.
     */
    private String getUrlFromIntent(Intent intent) {
        // Takes the "url" extra, unwraps the custom webview scheme to its own "url" query
        // parameter, and otherwise falls back to the server-mode start URL. A null or empty extra
        // therefore always yields the start URL.
        String url = null;
        Uri intentUri = null;
        // grab intent if there is one
        if (intent.getStringExtra("url") != null && !"".equals(intent.getStringExtra("url")) && intent.getStringExtra("url") != null) {
            intentUri = Uri.parse(intent.getStringExtra("url"));
        }
        // get pure url from that intent first
        if (intentUri != null) {
            url = intentUri.toString();
        } else {
            if (!"".equals(intent.getStringExtra("url")) && intent.getStringExtra("url") != null) {
                url = intent.getStringExtra("url");
            }
        }
        Log.d(TAG, "start webview with url: " + url);
        // support custom scheme
        if (url != null) {
            // For the app's custom webview scheme, the real target is the "url" query parameter,
            // not the scheme URI itself.
            if (url.startsWith("bookstore://webview")) {
                Log.d(TAG, "intent : " + url);
                url = intentUri.getQueryParameter("url");
            }
        }
        // Reached when there is no extra, or when the scheme URI had no "url" parameter; debug
        // builds show the chosen URL as a toast.
        if (url == null) {
            url = ServerManager.sharedManager(context).getServerMode(context);
            if (Config.isDebug)
                Toast.makeText(context, "" + url, Toast.LENGTH_SHORT).show();
            Log.d(TAG, "init url: " + url);
        }
        return url;
    }

    /**
     * init main area
     */
    private void initMainArea() {
        Log.d(TAG, "MainActivity initMainArea");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Inflates main_page into ll_main and fills webView, progressBar and refreshLayout, which
        // initDrawerMenu and the other handlers use later.
        final MainChromeClient mainChromeClient = new MainChromeClient(this);

        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        View mainPage = inflater.inflate(R.layout.main_page, null);

        refreshLayout = (RefreshLayout) mainPage.findViewById(R.id.layout_swipe_refresh);
        webView = (LoginableWebView) mainPage.findViewById(R.id.webView);
        progressBar = (ProgressBar) mainPage.findViewById(R.id.progressbar);
        webView.setWebChromeClient(mainChromeClient);

        kakaoManager = new KaKaoNewtonManager();
        webView.setKakaoManager(kakaoManager);
        mainLayout.addView(mainPage, params);

        boolean isBanner = false;

        // The intro banner is used only when the application's banner model has a key equal to the
        // one ServerManager reports, and has a banner list.
        if (MainApplication.sharedManager().introBannerModel != null && !TextUtils.isEmpty(MainApplication.sharedManager().introBannerModel.key)) {
            if (ServerManager.sharedManager(context).getIntroBannerKey().equals(MainApplication.sharedManager().introBannerModel.key)) {
                if (MainApplication.sharedManager().introBannerModel.banners != null) {
                    ArrayList<File> bannerFiles = new ArrayList<>();
                    bannerFiles.clear();
                    for (int i = 0; i < MainApplication.sharedManager().introBannerModel.banners.size(); i++) {
                        // Banner images are read from the app's internal files directory; entries
                        // whose file is missing are skipped rather than failing.
                        File loadFile = new File(getApplicationContext().getFilesDir(), MainApplication.sharedManager().introBannerModel.banners.get(i).bannerFileName);
                        if (loadFile.exists()) {
                            bannerFiles.add(loadFile);
                        }
                    }

                    if (bannerFiles.size() > 0) {
                        Random random = new Random();
                        // nextInt(n) returns 0..n-1, so with 3 files on disk one of indexes 0, 1
                        // or 2 is shown.
                        int randomNumberRange = random.nextInt(bannerFiles.size());
                        final KenBurnsView kenburnsview = (KenBurnsView) mainPage.findViewById(R.id.kenburnsview);
                        kenburnsview.setVisibility(View.VISIBLE);
                        Picasso.get().load(bannerFiles.get(randomNumberRange)).into(kenburnsview);
                        kenburnsview.setTransitionGenerator(new AlternatingTransitionGenerator());

                        // 배너 노출 후 로딩 바 연결
                        int deleyTime = ServerManager.sharedManager(context).get("delayTime", 3000);
                        // After delayTime (3000 passed as the fallback), the banner is hidden and
                        // only then is the progress bar attached, so it does not show over the
                        // banner.
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                kenburnsview.setVisibility(View.GONE);
                                webView.setLoadingBar(progressBar);
                            }
                        }.sendEmptyMessageDelayed(0, deleyTime);

                        isBanner = true;
                    }
                }
            }
        }

        // Without a banner the progress bar is attached at once; the load below starts in either
        // case.
        if (!isBanner) {
            webView.setLoadingBar(progressBar);
        }

        // grab intent if there is one
        String url = getUrlFromIntent(getIntent());
        // The first page load runs immediately, even while the banner covers the web view.
        webView.loadUrl(url);


    }

    /**
     * Shutdown the app.
     */
    private void shutdownApp() {
        // Unregisters the receiver and then kills the process. The unregister is wrapped because
        // the receiver may already be unregistered, and its exception must not stop the shutdown.
        Log.d(TAG, "MainActivity mobile android app shutdown!");
        try {
            if (receiver != null) {
                receiver.unregisterTo(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        finish();
    }

    /**
     * Async exit dialog
     */
    public void asyncEndProcess() {
        // Fetches exit-ad JSON from the URL in the dialog_exit_adurl resource using a new Volley
        // queue. A usable ad opens AdPopupDialog; any other outcome falls through to the two-press
        // exit in normalEndProcess.
        final RequestQueue queue = Volley.newRequestQueue(this);
        String jsonURL = getString(R.string.dialog_exit_adurl);
        JsonObjectRequest objReq = new JsonObjectRequest(Request.Method.GET,
                jsonURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The queue is created per call and used for this one request, so it is
                        // stopped in both the success and the error callback.
                        queue.stop();
                        try {
                            // Only the first element of "items" is used; a missing array or
                            // missing keys throw JSONException and lead to the normal exit path.
                            JSONObject item = (JSONObject) response.getJSONArray("items").get(0);

                            final String clickUrl = item.getString("click_url");
                            final String ctvUrl = item.getString("ctv_url");

                            String outYsno = "N";
                            // out_ysno stays "N" when the key is missing or JSON null, and is
                            // handed to the popup as is.
                            if (item.has("out_ysno") && !item.isNull("out_ysno")) outYsno = item.getString("out_ysno");

                            // An empty ctv_url means there is no ad. The popup is skipped when the
                            // activity is already finishing, because a dialog cannot attach to a
                            // finishing window.
                            if (ctvUrl != null && !ctvUrl.equals("")) {
                                if (!isFinishing()) {
                                    AdPopupDialog dialog = new AdPopupDialog(MainActivity.this, ctvUrl, clickUrl, outYsno);
                                    dialog.show();
                                }
                            } else {
                                normalEndProcess();
                            }

                        } catch (JSONException e) {
                            Log.e(this.getClass().getName(), "e.getMessage()" + e.getLocalizedMessage());
                            normalEndProcess();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure must not block exiting, so it is treated like having
                // no ad.
                queue.stop();
                Log.e(this.getClass().getName(), "error.toString() " + error.getLocalizedMessage());
                normalEndProcess();
            }
        });

        queue.add(objReq);

    }

    /**
     * 초기 메뉴 설정
     */
    protected void initDrawerMenu() {
        // menu 설정.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed, so the user cannot swipe the drawer open; it opens only through
        // menuCallback.openLeftMenu.
        try {
            drawerLayout.setScrimColor(getResources().getColor(R.color.background_lnb_color));
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // menu layout의 폭을 100%로 설정
        menuLayout = (ViewGroup) findViewById(R.id.menuLayout);
        if (menuLayout != null) {
            DrawerLayout.LayoutParams layoutParam = (DrawerLayout.LayoutParams) menuLayout.getLayoutParams();
            // Sets the drawer panel to the full screen width in pixels.
            layoutParam.width = getResources().getDisplayMetrics().widthPixels;
            menuLayout.setLayoutParams(layoutParam);
        }

        // 메뉴를 위한 WebView 초기화.
        mainMenuWebView = (WebView) findViewById(R.id.mainMenuWebView);
        if (mainMenuWebView != null) {
            // Passes the main web view so that the menu can load pages into it; this depends on
            // initMainArea having already set webView.
            MenuManager.sharedManager().initMenuWebView(mainMenuWebView, this.webView, this);
            MenuManager.sharedManager().webViewManagerCallBack = menuCallback;

            // Menu manager의 swipe layout을 설정하자.
            MenuManager.sharedManager().setSwipeLayout(refreshLayout);
        }
    }

    /**
     * 메뉴에서 로딩요청된 URL을 전체웹뷰에 로딩한다
     */
    MenuManager.MenuCallback menuCallback = new MenuManager.MenuCallback() {
        // Drawer control for MenuManager; both methods check drawerLayout for null because the
        // callback can fire before or without initDrawerMenu.
        @Override
        public void openLeftMenu() {
            AppLog.i("openLeftMenu");
            if (drawerLayout != null) {
                drawerLayout.openDrawer(Gravity.START);
            }
        }

        @Override
        public void closeLeftMenu() {
            AppLog.i("closeLeftMenu");
            if (drawerLayout != null && drawerLayout.isDrawerOpen((Gravity.START))) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        }

        @Override
        public void onLoadMenuToMainWebView(String url) {
            AppLog.i("onLoadMenuToMainWebView : " + url);
            // The drawer is closed before loading, so the chosen page is visible at once.
            closeLeftMenu();
            webView.loadUrl(url);
        }
    };

    public void loadUrl(String url) {
        // Loads directly into the inner WebView, unlike webView.loadUrl, which goes through
        // LoginableWebView.
        webView.getWebView().loadUrl(url);
    }

    /**
     * Normal end process.
     */
    public void normalEndProcess() {
        // Two-press exit: a call at t=0 shows the toast and starts the window; a call at t=1500 ms
        // shuts down; a call at t=2500 ms only restarts the window with another toast.
        if (exitPending) {
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                shutdownApp();
            } else {
                exitPending = true;
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, getString(R.string.msg_double_backbtn_shutdown), Toast.LENGTH_SHORT).show();
            }
        } else {
            exitPending = true;
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, getString(R.string.msg_double_backbtn_shutdown), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onResult");
        // On return for request code 10011 (M and up), storage is requested again when no
        // rationale should be shown; otherwise the "permission required" toast appears.
        if (requestCode == 10011 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ArrayList<String> permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                PermissionHelper.checkPermission(this, 10011, permissionList);
            } else {
                Toast.makeText(this, getText(R.string.msg_webview_required_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 뒤로가기를 두번해야 앱종료되게 처리
     */
    private int backPressCount = 0;

    /**
     * Priority order: close an open menu, then exit when there is no history, then handle page
     * back-navigation.
     */
    @Override
    public void onBackPressed() {
        // 메뉴가 열려 있으면 메뉴를 닫기.
        final boolean isMenuOpened = (drawerLayout != null) && (drawerLayout.isDrawerOpen(Gravity.START));
        if (isMenuOpened) {
            menuCallback.closeLeftMenu();

        } else if (!webView.getWebView().canGoBack()) {
            asyncEndProcess();
        } else {
            // 0.3초 안에 다시 눌리면 종료 처리, 아니면 뒤로 이동
            backPressCount++;

            // Each press posts its own 300 ms check. Example: presses at 0 and 200 ms make the
            // count 2; the check at 300 ms calls asyncEndProcess and resets the count, so the
            // check at 500 ms sees 0 and does nothing. A single press goes back one page.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (backPressCount > 1) { //뒤로가기가 두번 눌러진 상태
                        asyncEndProcess();
                    } else if (backPressCount == 1) { //뒤로가기가 한번 눌러진 상태
                        webView.getWebView().goBack();
                    }
                    // The reset makes later checks from the same burst do nothing.
                    backPressCount = 0;
                }
            }, 300);

        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Opts WebViews into drawing the whole document rather than only the visible part,
            // which the page capture for request code 10010 relies on.
            WebView.enableSlowWholeDocumentDraw();
        }

        // The ad tracker is initialized only once per process, even when this activity is created
        // again.
        if(!KakaoAdTracker.isInitialized()){
            KakaoAdTracker.getInstance().init(this.getApplicationContext(), getString(R.string.kakao_ad_track_id));
        }

        context = this;
        // When the phone permission check fails, the url extra is forwarded to IntroSwitchActivity
        // and this instance finishes without building any views; the code after this if/else still
        // runs.
        if(!PermissionHelper.getPermission(this, PermissionHelper.chkPhonePermission()))  {
            Intent intent = new Intent(this , IntroSwitchActivity.class);
            if(getIntent().getStringExtra("url") != null){
                intent.putExtra("url",getIntent().getStringExtra("url"));
            }
            startActivity(intent);
            finish();
        }

        else {
            Log.d("pririra","initializeSDK");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    LauncherLinker launcherLinker = new LauncherLinker(getApplicationContext());

                    // The launcher SDK is set up only when the server setting showArsAgreeYsno is
                    // "Y" ("N" passed as the fallback); any failure is logged and ignored.
                    if ("Y".equals(ServerManager.sharedManager(context).get("showArsAgreeYsno", "N"))) {
                        launcherLinker.initPririraSDK("YOUR_PRIRIRA_SERVICE_ID", PririraConstants.PRIRIRA_PRODUCTION_SERVER);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Registered before initMainArea, so broadcasts sent from this point on find the
            // receiver in place.
            receiver = new ActionReceiver();
            receiver.registTo(this);

            initMainArea();
            /*
             * FCM 등록 ID를 확인하여 로그로 남긴다.
             */
            new Thread(new Runnable() {
                // Runs on a separate thread so the registration-ID check cannot block onCreate;
                // the result is only logged.
                @Override
                public void run() {
                    try {
                        String FCMstrRegID = null;
                        FCMstrRegID = MyFirebaseMessagingService.register_Check(getApplicationContext());
                        Log.d(TAG, "MainActivity.FCMstrRegID:" + FCMstrRegID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();



            // Must follow initMainArea, because the menu setup uses the webView and refreshLayout
            // it created.
            initDrawerMenu();
        }

        // Runs in both branches, including right after a finish() call for the intro hand-off; the
        // callbacks only log.
        BelnoVexManager fPush = BelnoVexManager.getInstance(context);

        fPush.setDevice(new NetworkUtility.ObjectListener() {
            @Override
            public void onComplete(String code, String message, JSONObject obj) {
                Log.d(TAG, "onComplete code :" + code);
                Log.d(TAG, "onComplete message :" + message);
            }

            @Override
            public void onError(String code, String message) {
                Log.d(TAG, "onError code :" + code);
                Log.d(TAG, "onError message :" + message);
            }
        });

        AppsFlyerLib.getInstance().start(this.getApplicationContext());

        // Runs in both branches; onPostExecute calls findViewById on the layout set at the top of
        // onCreate.
        new AdIdCookieTask().execute();

        // Uses the context field assigned above.
        setDebug();
    }

    @Override
    protected void onDestroy() {
        // The receiver is null when onCreate took the intro branch, and unregistering may throw
        // when shutdownApp already unregistered it.
        try {
            if (receiver != null) {
                receiver.unregisterTo(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dismissed and cleared so that the dialog's window does not outlive the activity.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }

        if (kakaoManager != null) {
            kakaoManager.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "MainActivity onNewIntent");

        // Handles a URL sent to the existing instance: a null or empty extra is ignored, the
        // custom scheme is unwrapped, and any other value is loaded as it is.
        if (intent.getStringExtra("url") != null) {
            // grab intent if there is one
            Uri intentUri = null;
            if (intent.getStringExtra("url").equals("")) {
                intentUri = null;
            } else {
                intentUri = Uri.parse(intent.getStringExtra("url"));
            }
            Log.d(TAG, "onNewIntent:" + intentUri);
            if (intentUri != null) {
                Log.d(TAG, "uri not null");
                String action = intentUri.toString();
                // Loads the "url" query parameter of the custom scheme through the
                // LoginableWebView wrapper.
                if (action.startsWith("bookstore://webview")) {
                    webView.loadUrl(intentUri.getQueryParameter("url"));
                } else {
                    String targetUrl = intent.getStringExtra("url");

                    if (targetUrl != null && !targetUrl.equals("")) {
                        Log.d(TAG, "onNewIntent url " + targetUrl);
                        // Plain URLs go through loadUrl(String), which loads into the inner
                        // WebView directly.
                        loadUrl(targetUrl);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "MainActivity pause");
        super.onPause();
        if (webView != null) {
            // pauseTimers pauses JavaScript timers and layout for every WebView in the process,
            // including the menu web view; onResume resumes them.
            webView.getWebView().pauseTimers();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d(TAG, "MainActivity onRequestPermissionsResult " + requestCode);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean isOkPermission = false;
        // Each request code belongs to the feature that asked for the permission, and that
        // feature's work finishes here once the answer is in.
        switch (requestCode) {

            case 10001://바코드 카메라
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    // Only the CAMERA entry matters: granted opens the barcode reader, denied
                    // shows a dialog with a button that opens settings.
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            ActivityLauncher.launchActivity(this, ZbarReaderV2Activity.class);
                        } else {
                            permissionDialog = DialogHelper.showNotiPopupConfirm(MainActivity.this,
                                    getString(R.string.noti_popup_title),
                                    getString(R.string.barcode_camera_permission_error), getString(R.string.button_ok), getString(R.string.button_permission_setting_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            permissionDialog.dismiss();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            try {
                                                permissionDialog.dismiss();
                                                // Opens this app's details page in system settings,
                                                // where the user can grant the permission.
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                        .setData(Uri.parse("package:" + getPackageName()));
                                                startActivity(intent);

                                            } catch (ActivityNotFoundException e) {
                                                permissionDialog.dismiss();
                                                e.printStackTrace();
                                                // Falls back to the general app list when the
                                                // details screen is not available.
                                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                                startActivity(intent);


                                            }
                                        }
                                    });
                            if (permissionDialog != null) {
                                permissionDialog.show();
                            }


                        }
                    }

                }
                break;

            // The Kakao manager made this request and evaluates its own result.
            case 10009:
                kakaoManager.resultPermissionsCheck(this, requestCode, permissions, grantResults);
                break;

            case 10002://웹뷰 위치정보
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    // Answers the pending web geolocation prompt from MainChromeClient; if the
                    // callback is null, nothing is waiting for an answer.
                    if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            if (this.geoCallback != null) {
                                this.geoCallback.invoke(this.geoOrigin, true, false);
                            }
                        } else if (this.geoCallback != null) {
                            this.geoCallback.invoke(this.geoOrigin, false, false);
                        }
                    }
                }
                break;

            case 10003://GPS 정보 전달
                // Every requested permission must be granted; a single denial stops the GPS
                // hand-off.
                isOkPermission = true;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isOkPermission = false;
                        break;
                    }
                }

                if (isOkPermission) {
                    String gpsString = LocationHelper.getLocation(getApplicationContext());
                    // The location string is put inside single quotes in the JS call, so the page
                    // receives it as a string.
                    webView.getWebView().loadUrl("javascript:setAppGpsData('" + gpsString + "')");
                }

                break;

            case 10010:
                Log.d(TAG, "MY_PERMISSION_STORAGE");
                isOkPermission = true;
                if (permissions.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            isOkPermission = false;
                            break;
                        }
                    }
                }

                if (isOkPermission) {
                    // Captures the current page and draws it into an ARGB_8888 bitmap the size of
                    // the picture.
                    Picture picture = webView.getWebView().capturePicture();
                    Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    picture.draw(c);
                    // The file name is the current local time to the second as 14 digits, so two
                    // saves within the same second write to the same file.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    String mDate = sdf.format(new Date());
                    FileOutputStream fos = null;
                    try {
                        new File(Environment.getExternalStorageDirectory(), "mBookstore").mkdirs();
                        fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/mBookstore/" + mDate + ".png");
                        // PNG is lossless, so the quality value 90 is ignored; the stream is
                        // closed before the scan broadcast so the scanner reads a complete file.
                        b.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.close();

                        // The media scanner broadcast makes the new image visible to gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/mBookstore/" + mDate + ".png")));
                        Toast.makeText(context, "파일이 저장되었습니다.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case 10011:
                Log.d(TAG, "WEBVIEW_PERMISSION_STORAGE_WRITE");
                // An empty result array leaves isOkPermission false, so nothing is retried; one
                // denial shows the toast and stops the loop.
                if (permissions.length > 0) {

                    isOkPermission = true;
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            isOkPermission = false;
                            Toast.makeText(this, getText(R.string.msg_webview_required_permission), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }

                    if (isOkPermission) {
                        // With storage granted, the download that needed it is started again.
                        DownloadRetryManager.sharedManager().retryDownload(this);
                    }
                }
                break;

            default:

                break;
        }
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "MainActivity restart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "MainActivity resume");
        if (webView != null) {
            webView.getWebView().resumeTimers();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "MainActivity start");
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The dialog is dismissed but kept; onDestroy clears the reference.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        super.onStop();
    }

    public void setDebug() {

        // Only when Config.isDebug is set are the two debug buttons added, opening host settings
        // and a logcat viewer.
        if (Config.isDebug) {
            DebugMenuManager.sharedManager(context).initialize();
            DebugMenuManager.sharedManager(context).addButton("HostSetting", new DebugMenuManager.OnButtonClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(MainActivity.this.context, AppSettingActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            });
            DebugMenuManager.sharedManager(context).addButton("LogCat", new DebugMenuManager.OnButtonClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(MainActivity.this.context, GPLogcatActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            });
        }
    }

}
