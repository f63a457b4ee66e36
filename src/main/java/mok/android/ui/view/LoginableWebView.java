/*
 * Hosts a WebView and an error overlay in one layout and routes the page's navigation, script
 * calls and load events through the app. Construction builds the WebView, attaches
 * LocalWebViewClient and the AppJavascriptInterface bridge under the name Android, then adds the
 * hidden error view on top. Each navigation passes through interceptUrlLoading2, which hands
 * custom schemes, payment and outside links to other activities or to MenuManager, and lets the
 * server's own pages load in place. Page scripts raise pending flags (appDataPending,
 * autoLoginPending) that onPageFinished consumes to push data back into the page and to start FCM
 * token registration on a background thread.
 */
package mok.android.ui.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belnovex.android.BelnoVexManager;
import com.belnovex.android.NetworkUtility;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mok.android.R;
import mok.android.common.ActivityLauncher;
import mok.android.common.AppMode;
import mok.android.common.AppVersion;
import mok.android.common.DialogHelper;
import mok.android.common.ErrorReport;
import mok.android.common.LocationHelper;
import mok.android.common.NetworkUtil;
import mok.android.common.PermissionHelper;
import mok.android.codereader.ZbarReaderV2Activity;
import mok.android.fcm.MyFirebaseMessagingService;
import mok.android.selviza.AppLog;
import mok.android.selviza.MenuManager;
import mok.android.selviza.ServerManager;
import mok.android.image.ImageUploadActivity;
import mok.android.share.PreferencesHolder;
import mok.android.util.kakao.KaKaoNewtonManager;

import org.json.JSONObject;

/**
 * Layout whose two children are the WebView and, added after it, the error overlay.
 * setWebChromeClient must be called before an outer link is intercepted, because
 * interceptUrlLoading2 calls onCloseWindow on the stored client while lastNonLoginUrl is null.
 * setKakaoManager must be called before a voicesearch link arrives, since that branch uses the
 * manager without a null check.
 */
public class LoginableWebView extends RelativeLayout {

    protected static final String TAG = LoginableWebView.class.getSimpleName();
    /**
     * Compared with the parsed intent scheme; when no activity resolves it, the store page for
     * ISP_PACKAGE_NAME is opened instead.
     */
    public static final String ISP_PROTOCOL_START = "ispmobile";
    /**
     * Checked with startsWith, so any scheme that begins with this text is consumed by
     * interceptUrlLoading2 and nothing is launched or loaded.
     */
    public static final String VGUARD_PROTOCOL_START = "vguardend";
    /**
     * Like the ISP scheme, an unresolved link with this scheme opens the store page for
     * BANKPAY_PACKAGE_NAME.
     */
    public static final String BANKPAY_SCHEME = "kftc-bankpay";
    public static final String ISP_PACKAGE_NAME = "kvp.jjy.MispAndroid320";
    public static final String BANKPAY_PACKAGE_NAME = "com.kftc.bankpay.android";
    /**
     * The three package names below are checked with isInstalled; the first and last are also
     * compared by versionCode in digitalAppVersionCheck.
     */
    public static final String PACKAGE_NAME_EBOOK = "com.fenvovik.ebook.common.b2c";
    public static final String PACKAGE_NAME_SMILEAPP = "com.mysmilepay.app";
    public static final String PACKAGE_NAME_TOCSODA = "com.fenvovik.tocsoda";

    /**
     * Read only in interceptUrlLoading2; while it is null, an intercepted outer link first closes
     * the window through the chrome client.
     */
    private String lastNonLoginUrl = null;

    /**
     * Static, so every instance shares one queue; saveErrorLog creates it lazily from the
     * application context, so the queue holds no Activity reference.
     */
    private static RequestQueue errorLogQueue;

    /**
     * Inflated from R.layout.webview_error and kept INVISIBLE until a load error or HTTP auth
     * request shows it.
     */
    private View errorView;
    private WebView webView;
    private WebChromeClient chromeClient;
    private ProgressBar loadingBar;
    /**
     * Holds the push_alram and push_alram_order flags written by isAutoLogin and read by
     * onPageFinished for the settings page.
     */
    SharedPreferences sharedPreferences;

    /**
     * Set by setAppData from the page; onPageFinished clears it and sends appData back through the
     * page's setAppData function.
     */
    boolean appDataPending = false;
    String appData = "";

    /**
     * Raised by isAutoLogin for any argument without an event: or order: prefix; the next
     * onPageFinished clears it and calls registerFcmToken(1).
     */
    boolean autoLoginPending = false;
    /**
     * Filled by registerFcmToken(1) as deviceId|token, then read by the Handler when it calls
     * ftnAfterLoginForAppToken.
     */
    String fcmToken = "";
    /**
     * Poll counter for the token thread in registerFcmToken; it is reset at each call and ends
     * polling once it passes 30.
     */
    int retryCount = 0;
    /**
     * Read once in the constructor and reused for setDeviceInfo and as the prefix of fcmToken.
     */
    String deviceId = "";

    /**
     * Preferences and device id are set before any view exists. initErrorView runs after
     * initWebView, so the overlay is the later child and draws above the WebView.
     */
    public LoginableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMode.staticMode();
        if (sharedPreferences == null) sharedPreferences = PreferencesHolder.getPreferences(context);
        deviceId = LocationHelper.getDeviceId(getContext());
        initWebView();
        initErrorView();
    }

    /**
     * Delegates to the attribute constructor with null attributes, so preferences are already set
     * when the null check below runs.
     */
    public LoginableWebView(Context context){
        this(context, null);
        if (sharedPreferences == null) sharedPreferences = PreferencesHolder.getPreferences(context);
    }

    /**
     * Accepts only dialog positions 0 and 1; any other position chosen from
     * image_upload_dialog_items is refused with a toast in showImageUploadDialog.
     */
    private boolean isValidImageUploadType(int ynType){
        return ynType == 0 || 1 == ynType;
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '-' || c == '_' || c == ':' || c == '/' || c == '?' || c == '=' || c == '&' || c == ',') {
                sb.append(c);
            } else {
                // %04x gives exactly four lowercase hex digits because a char never exceeds
                // 0xffff; a character outside the BMP is written as two escapes, one per
                // surrogate, which JavaScript joins back together.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Scans the full installed-application list for an exact package-name match and stops at the
     * first hit. An empty list or an empty name gives false. packageName must not be null, because
     * equals is called on it.
     */
    public static boolean isInstalled(Context mContext, String packageName) {
        PackageManager pm = mContext.getPackageManager();

        List<ApplicationInfo> packageinfo = pm.getInstalledApplications(PackageManager.GET_META_DATA); // 설치되어있는 패키지 목록 가져옴
        boolean checkInstalled = false;

        for (ApplicationInfo packageInfo : packageinfo) {
            if (packageName.equals(packageInfo.packageName)) { // 패키지명 비교
                checkInstalled = true; // 패키지명이 존재하면
                break;
            }
        }

        return checkInstalled; // 설치여부 반환
    }

    /**
     * Builds the WebView in code, gives it the fixed id view_webview, applies MenuManager's shared
     * settings and reuses this layout's background.
     */
    private void initWebView() {
        //webView
        webView = new WebView(this.getContext());
        webView.setId(R.id.view_webview);
        MenuManager.sharedManager().setWebSetting(webView);
        webView.setBackgroundDrawable(this.getBackground());

        // The client and the bridge are attached before the view is added, so every later page
        // load goes through LocalWebViewClient and can call window.Android.
        LocalWebViewClient wvc = new LocalWebViewClient(webView.getContext());
        webView.setWebViewClient(wvc);
        webView.addJavascriptInterface(new AppJavascriptInterface(), "Android");
        // Requests focus on the first touch so that fields in the page can receive keyboard input.
        // Returning false leaves the touch to the WebView's own handling.
        webView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                }
                return false;
            }
        });

        LayoutParams webParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(webView, webParams);
        // When the page is scrolled back to the top, the RefreshLayout popup flag is cleared;
        // other scroll positions leave the flag unchanged.
        webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if( webView.getScrollY() == 0 )
                    RefreshLayout.setIsPopup(false);
            }
        });
    }

    /**
     * Inflated without a parent, wired, hidden and only then added, so it never appears before an
     * error. The reload button reloads the current page and hides the overlay again.
     */
    private void initErrorView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        errorView = inflater.inflate(R.layout.webview_error, null);
        errorView.setId(R.id.view_webview_error);

        errorView.findViewById(R.id.btn_reload).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reload();
                hideErrorView();
            }
        });
        hideErrorView();

        LayoutParams errorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(errorView, errorParams);
    }

    public void reload() {
        webView.reload();
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * Makes the overlay visible above the WebView; it stays visible until loadUrl or the reload
     * button hides it.
     */
    private void showErrorView(String errorMessage) {
        errorView.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the overlay in the layout, but an invisible view receives no touches, so the
     * WebView underneath stays usable.
     */
    private void hideErrorView() {
        try {
            errorView.setVisibility(INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setKakaoManager(KaKaoNewtonManager kakaoManager) {
        this.kakaoManager = kakaoManager;
    }

    private KaKaoNewtonManager kakaoManager;

    /**
     * Kept in a field so the confirm listener can dismiss the camera permission dialog it belongs
     * to.
     */
    private AlertDialog permissionDialog = null;

    @SuppressLint("ShowToast")
    private void showImageUploadDialog(final Intent data){
        try{
            final String parameter = data.getData().getQuery();
            Log.d(TAG, "queryString is : " + parameter);
            // The cast assumes the view lives in an Activity; a finishing Activity gets no dialog.
            if(getContext() == null || ((Activity) getContext()).isFinishing()) return;
            new AlertDialog.Builder(getContext())
                    .setTitle("이미지 업로드")
                    .setItems(R.array.image_upload_dialog_items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Map<String, String> intentMap = new HashMap<>();
                            if(isValidImageUploadType(which)) {
                                intentMap.put("type", String.valueOf(which));
                                intentMap.put("parameter", parameter);
                                ActivityLauncher.launchActivity(getContext(), intentMap, ImageUploadActivity.class);
                            }else{
                                Toast.makeText(getContext(), "비 정상적인 접근으로 인해 이미지 업로드를 실행 할 수 없습니다.", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Methods exposed to page scripts as window.Android. Bridge calls arrive on a WebView
     * background thread rather than the UI thread, so the methods that load JavaScript or touch
     * views wrap that work in post(); methods without post run on the calling thread.
     */
    class AppJavascriptInterface {
        @JavascriptInterface
        public void imgCapture() {
            LoginableWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    PermissionHelper.checkPermission((Activity) LoginableWebView.this.getContext(), 10010, permissions);
                }
            });

        };

        @JavascriptInterface
        public void smilepayapp() {
            LoginableWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    String isSmilePay = "N";
                    isSmilePay = isInstalled(LoginableWebView.this.getContext(), PACKAGE_NAME_SMILEAPP) ? "Y" : "N";

                    webView.loadUrl("javascript: setEnableSmilePayApp('"+ isSmilePay +"')");
                }
            });
        };

        @JavascriptInterface
        public void killSoftKey() {
            hideKeyboard();
        }

        @JavascriptInterface
        public void getGpsLocation() {
            LoginableWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    final String result = LocationHelper.getLocation(LoginableWebView.this.getContext());
                    webView.loadUrl("javascript:setAppGpsData('" + result + "')");
                }
            });
        }

        /**
         * OS Push 체크
         */
        @JavascriptInterface
        public void checkOsPushOnOff(final String event) {
            Log.d(TAG, "NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled():" + NotificationManagerCompat.from(getContext()).areNotificationsEnabled());

            if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
                if (getContext() != null && !((Activity) getContext()).isFinishing()) new AlertDialog.Builder(getContext())
                        .setTitle(R.string.title_alert)
                        .setMessage(R.string.msg_app_os_push_notification)
                        .setCancelable(true)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try{
                                    // The package: URI targets this app's details page in system
                                    // settings; if no activity handles it, the exception is only
                                    // printed.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getContext().getPackageName()));
                                    getContext().startActivity(intent);
                                }catch(ActivityNotFoundException anfe) {
                                    anfe.printStackTrace();
                                }
                            }
                        }).setNegativeButton("취소", null).create().show();
            } else {
                Log.d(TAG, "javascript:getOSPushOnOff()");
                if( event != null && !event.trim().equals("") ) {
                    LoginableWebView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            // Splits on a literal pipe, since | is a regex metacharacter and has
                            // to be escaped.
                            final String[] p = event.split("\\|");
                            if ("event".equals(p[0])) {
                                BelnoVexManager.getInstance(getContext()).setPushAlive("Y".equals(p[1]),
                                        new NetworkUtility.ObjectListener() {
                                            @Override
                                            public void onComplete(String s, String s1, JSONObject jsonObject) {
                                                Log.d(TAG, "setPushAlive code:" + s + ", message:" + s1);
                                            }

                                            @Override
                                            public void onError(String s, String s1) {
                                                Log.d(TAG, "setPushAlive code:" + s + ", message:" + s1);
                                            }
                                        });
                            }

                            // Removing the keys instead of writing true lets the default true in
                            // onPageFinished apply to both push types.
                            if ("Y".equals(p[1])) {
                                if (sharedPreferences != null && (sharedPreferences.contains("push_alram") || sharedPreferences.contains("push_alram_order"))) {
                                    SharedPreferences.Editor sharedEdit = sharedPreferences.edit();
                                    sharedEdit.remove("push_alram");
                                    sharedEdit.remove("push_alram_order");
                                    sharedEdit.commit();
                                }
                                webView.loadUrl("javascript:getOSPushOnOff()");
                            }

                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void digitalAppVersionCheck(final String checkDigitalAppUrl) {
            LoginableWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    String result = "false";
                    try{

                        String pakageName = "";
                        int versionCode = 0;
                        PackageManager packageManager = getContext().getPackageManager();
                        if( checkDigitalAppUrl.contains("m.ebookstore.example") ) {
                            pakageName = PACKAGE_NAME_EBOOK;//com.fenvovik.ebook.common.b2c
                            versionCode = 3078;
                        }  else if( checkDigitalAppUrl.contains("www.novels.example") ) {
                            pakageName = PACKAGE_NAME_TOCSODA;
                            versionCode = 138;
                        }


                        if( isInstalled(getContext(), pakageName) ) {
                            PackageInfo packageInfo = packageManager.getPackageInfo(pakageName, 0);
                            // versionCode is compared, not versionName. Example: an installed 3080
                            // against the minimum 3078 gives true, and 3000 gives false.
                            if (packageInfo.versionCode >= versionCode) {
                                result = "true";
                            }
                        } else {
                            result = "not_install";
                        }
                    } catch(Exception e) {
                        Log.d(TAG, "digitalAppVersionCheckExcept");
                    }

                    // The URL goes through escapeJsString, so it cannot break out of the quoted
                    // argument.
                    webView.loadUrl("javascript:digitalAppLink('" + result + "', '" + escapeJsString(checkDigitalAppUrl) + "')");
                }
            });
        }


        @JavascriptInterface
        public void netpionMemberSync(final String mmbrNmbr) {

            Log.d(TAG, "netpionMemberSync mmbrNmbr:code(" + mmbrNmbr + ")");
            BelnoVexManager.getInstance(getContext()).setUniqueIdentity(mmbrNmbr, false, null, new NetworkUtility.ObjectListener() {
                @Override
                public void onComplete(String s, String s1, JSONObject jsonObject) {
                    Log.d(TAG, "netpionMemberSync onComplete:code(" + s + "),message(" + s1 + ")");
                }

                @Override
                public void onError(String s, String s1) {
                    Log.d(TAG, "netpionMemberSync onError:code(" + s + "),message(" + s1 + ")");
                }
            });
        }

        /**
         * 시스템 알림 창 기능
         */
        @JavascriptInterface
        public void systemAlert(final String event) {
            final String[] p = event.split("\\|");
            Log.d(TAG, event);
            Log.d(TAG, String.valueOf(p.length));

            if (p.length == 3) {
                AlertDialog.Builder alertbox = new AlertDialog.Builder(getContext());
                alertbox.setMessage(p[0]).setCancelable(false).setPositiveButton(p[2], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getContext().getString(R.string.config_url_market) + getContext().getPackageName())));
                        dialog.cancel();
                    }
                }).setNegativeButton(p[1], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog dialog = alertbox.create();
                if (!((Activity) getContext()).isFinishing()) {
                    dialog.show();
                }
            } else {
                Log.d(TAG, "입력값 오류입니다.");
            }
        }

        @JavascriptInterface
        public void isAutoLogin(String str) {
            try{
                Log.d(TAG, "1====@@@@==========Java Script========>"+str);

                if(str == null) return;
                if(str.startsWith("event:")) {
                    // replace removes every occurrence of the text, not only the leading one; trim
                    // then drops spaces around the value before it is compared with 0.
                    str = str.replace("event:", "");

                    boolean isOn = str.trim().equals("0");
                    Log.d(TAG, "****1-0==============Java Script=Normal Push=======>"+str);
                    SharedPreferences.Editor sharedEdit = sharedPreferences.edit();
                    sharedEdit.putBoolean("push_alram", isOn);
                    sharedEdit.commit();

                }
                else if(str.startsWith("order:")) {
                    str = str.replace("order:", "");

                    boolean isOn = str.trim().equals("0");
                    Log.d(TAG, "****1-0==============Java Script=ORDER Push=======>"+str);
                    SharedPreferences.Editor sharedEdit = sharedPreferences.edit();
                    sharedEdit.putBoolean("push_alram_order", isOn);
                    sharedEdit.commit();
                }
                else {
                    autoLoginPending = true;
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void callAppShare(String title, String msg) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            getContext().startActivity(Intent.createChooser(intent, null));
        }

        @JavascriptInterface
        public void setIsPopupOpen(final boolean isPopup)
        {
            RefreshLayout.setIsPopup(isPopup);
        }

        @JavascriptInterface
        public void setAppData(String str) {
            if( str != null && !str.trim().equals("") ) {
                appDataPending = true;
                appData = str;
            }
        }

        @JavascriptInterface
        public void checkOsGPS() {
            LoginableWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:setGPSEnable()");;
                }
            });
        }

    }

    /**
     * Clears the back stack when url is a home page, so Back cannot return past it. There are
     * three tests: the server root, where the path is empty or / under the current server mode; an
     * exact match with any main_url_parttern_1 entry, or for the first entry only, that entry
     * followed by ? or /; and a prefix match with any main_url_parttern_2 entry. Example: with
     * first entry X, X?tab=1 matches, but a second entry Y matches only Y itself.
     */
    void clearHistoryForUrl(String url) {
        Log.d(TAG, "clearHistory():"+url);
        if ( url == null ) {
            return;
        }

        // The root test runs first and returns after clearing, so the pattern arrays are not read
        // for the server's own home page.
        if ( url.startsWith(ServerManager.sharedManager(getContext()).getServerMode(getContext())) ) {
            try {
                String path = new URL(url).getPath();

                // URL.getPath is empty for an address with no path and / for a bare trailing
                // slash; both count as root. A query does not affect the path.
                if(path == null || "".equals(path) || "/".equals(path) ) {
                    webView.clearHistory();
                    return;
                }
            } catch (MalformedURLException e1) {
                AppLog.e(e1.getMessage());
            }
        }

        String[] urlParttern1 = LoginableWebView.this.getResources().getStringArray(R.array.main_url_parttern_1);
        if (urlParttern1 == null) {
            return;
        }
        else {
            for ( int i=0 ; i < urlParttern1.length ; i++ ) {
                if ( url.trim().equals(urlParttern1[i]) ) {
                    Log.d(TAG, "clearHistory()1:"+url);
                    webView.clearHistory();
                    break;
                }
                else if ( i == 0 && (url.trim().startsWith(urlParttern1[i]+"?") || url.trim().equals(urlParttern1[i]+"/")) ) {
                    Log.d(TAG, "clearHistory()2:"+url);
                    webView.clearHistory();
                    break;
                }
            }
        }

        String[] urlParttern2 = LoginableWebView.this.getResources().getStringArray(R.array.main_url_parttern_2);
        if (urlParttern2 == null) {
            return;
        }
        else {
            for ( int i=0 ; i < urlParttern2.length ; i++ ) {
                // Unlike the first array, these entries match as prefixes, so every page below one
                // of them clears the history.
                if ( url.trim().startsWith(urlParttern2[i]) ) {
                    Log.d(TAG, "clearHistory()3:"+url);
                    webView.clearHistory();
                    break;
                }
            }
        }
    }

    /**
     * Hides any error overlay first, so a new load starts with the WebView visible; the load
     * itself goes through MenuManager.
     */
    public void loadUrl(String url) {
        Log.d(TAG, "loadUrl("+webView.getId()+"): "+url);
        hideErrorView();
        MenuManager.sharedManager().loadUrl(webView, url);
    }

    /**
     * Optional; onPageStarted and onPageFinished skip the bar while it is null.
     */
    public void setLoadingBar(ProgressBar bar){
        this.loadingBar = bar;
    }

    /**
     * Also kept in the field, because interceptUrlLoading2 closes the window through this client
     * before handing off an outer link.
     */
    public void setWebChromeClient(WebChromeClient wvc) {
        this.chromeClient = wvc;
        webView.setWebChromeClient(wvc);
    }

    /**
     * Drives load feedback, error reporting and navigation interception for this layout's WebView.
     * It holds the WebView's context for dialogs, strings, the input method and the device id.
     */
    private class LocalWebViewClient extends WebViewClient {
        final Animation fadeInAnimation;
        Context context;

        LocalWebViewClient(Context context) {
            this.context = context;
            // Loaded once and reused each time a page finishes and the progress bar fades.
            this.fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            Log.d(TAG, "LocalWebViewClient.init");
        }

        @Override
        public synchronized void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            Log.d(TAG, "onPageFinished() > URL= " + url);
            CookieSyncManager.getInstance().sync();

            if(LoginableWebView.this.loadingBar != null){
                LoginableWebView.this.loadingBar.setProgress(100);
                LoginableWebView.this.loadingBar.startAnimation(this.fadeInAnimation);
                LoginableWebView.this.loadingBar.setVisibility(INVISIBLE);
            }

            // The two search URLs get focus and, 100 ms later, a forced soft keyboard, posted
            // through the WebView.
            if(url !=null && (url.trim().contains("/search?orderClick=Oh4") || url.trim().contains("/search?orderClick=O12"))) {
                Log.d(TAG, "search url = " + url);
                webView.requestFocus();

                final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                view.requestFocus();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imm.showSoftInput(webView, InputMethodManager.SHOW_FORCED);
                    }
                },100);
            }

            clearHistoryForUrl(url);
            CookieSyncManager.getInstance().sync();



            // Both flags default to on; true maps to 0 and false to 1, and the order flag comes
            // first. Example: general on and order off gives 1::0.
            if(url.contains("/settingWeb")) {
                String isAlarm = sharedPreferences.getBoolean("push_alram", true) ? "0" : "1";
                String isOrder = sharedPreferences.getBoolean("push_alram_order", true) ? "0" : "1";
                String isAlarmData = isOrder + "::" +isAlarm;
                webView.loadUrl("javascript:appCheckValue('"+ isAlarmData +"')");
            }

            // The flag is cleared before loading, so a later finished page does not send the same
            // data again.
            if( appDataPending ) {
                appDataPending = false;
                webView.loadUrl("javascript:setAppData('"+ escapeJsString(appData) +"')");
            }

            // Any URL containing /login sends the device id (order 0), and a pending auto-login
            // then sends the token (order 1); both can start on the same load.
            if( url !=null && url.contains("/login") ) {
                registerFcmToken(0);
            }
            if( autoLoginPending ) {
                autoLoginPending = false;
                registerFcmToken(1);
            }

            // The login flag becomes true only for the login page that returns to the left menu.
            // Any other page whose path is not /login sets it false, and other /login pages leave
            // it unchanged. interceptUrlLoading2 reads this flag when the left menu is requested.
            if(url.endsWith("/login?turl=/leftMenu")){
                MenuManager.sharedManager().isLoginState = true;
            }else{
                Uri urlBase = Uri.parse(url);
                AppLog.i("onPageFinished : " + url);
                if( urlBase != null && urlBase.getPath() != null && !urlBase.getPath().equals("/login")){
                    MenuManager.sharedManager().isLoginState = false;
                }
            }
            MenuManager.sharedManager().reloadMenuWebView();
            MenuManager.sharedManager().setRefreshing(false);
            RefreshLayout.setIsPopup(false);
        }

        @Override
        public synchronized void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "LoginableWebView Page started: (" + view.toString() + "): " + url);
            RefreshLayout.setIsPopup(true);
            if(loadingBar != null){
                loadingBar.setProgress(0);
                loadingBar.setVisibility(VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Starts as NONE, so a failed network lookup counts as no network and the error is
            // still reported.
            String network = "NONE";
            try {
                network = NetworkUtil.getConnectedNetwork(view.getContext());
            }
            catch(Exception e) {

            }

            try {
                // With NONE or UNKNOWN, the Activity and error-code tests are skipped, so any
                // error code is reported then.
                if (network.equalsIgnoreCase("NONE") || network.equalsIgnoreCase("UNKNOWN")
                        || (view.getContext() != null && !((Activity) view.getContext()).isFinishing()
                        && this.shouldReportErrorCode(errorCode))) {

                    if(!failingUrl.contains(".jpg") && !failingUrl.contains(".JPG")
                            && !failingUrl.contains(".png") && !failingUrl.contains(".PNG")
                            && !failingUrl.contains(".gif") && !failingUrl.contains(".GIF")) {
                        // The /1/ in the model field marks reports from this legacy path, while
                        // the newer overload uses /2/; method and header are null here.
                        ErrorReport errorReport = new ErrorReport(Integer.toString(errorCode), description, null, null,
                                "ANDROID", android.os.Build.MODEL + "/1/" + network,
                                android.os.Build.VERSION.RELEASE, AppVersion.getPackageVersion(context), failingUrl, LocationHelper.getDeviceId(context));
                        this.saveErrorLog(view, errorReport);
                        showErrorView(description);
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            try {
                if(getContext() == null || ((Activity) getContext()).isFinishing()) {
                    handler.cancel();
                    return;
                }

                // Built on the client's context, the WebView's own, while the finishing check
                // above uses this layout's context.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("중지", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

        }

        @Override
        public synchronized void onReceivedHttpAuthRequest(WebView view,
                                                           HttpAuthHandler handler, String host, String realm) {
            Log.d(TAG, "onReceivedHttpAuthRequest");

            showErrorView(this.context.getString(R.string.err_auth_required));
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            int keyCode = event.getKeyCode();

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && LoginableWebView.this.webView.canGoBack()) {
                LoginableWebView.this.webView.goBack();
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && LoginableWebView.this.webView.canGoForward()) {
                LoginableWebView.this.webView.goForward();
                return true;
            }
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "LoginableWebView.LocalWebViewClient.shouldOverrideUrlLoading url is " + url);
            hideKeyboard();
            return interceptUrlLoading2(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            hideKeyboard();
            Log.d(TAG, "LoginableWebView.LocalWebViewClient.shouldOverrideUrlLoading(@TargetApi(Build.VERSION_CODES.N) url is " + request.getUrl());
            return interceptUrlLoading2(view, request.getUrl().toString());
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//23
                int errorCode = error.getErrorCode();
                String url = request.getUrl().toString();
                String desc = error.getDescription().toString();
                String network = "NONE";
                try {
                    network = NetworkUtil.getConnectedNetwork(view.getContext());
                    Log.e(TAG, String.format("network:%s", network));
                }
                catch(Exception e) {

                }

                try{
                    if (network.equalsIgnoreCase("NONE") || network.equalsIgnoreCase("UNKNOWN") || (view.getContext() != null && !((Activity) view.getContext()).isFinishing() && this.shouldReportErrorCode(errorCode))) {

                        if( !url.contains(".jpg") && !url.contains(".JPG")
                                && !url.contains(".png") && !url.contains(".PNG")
                                && !url.contains(".gif") && !url.contains(".GIF")) {
                            // the report is built but not sent
                            ErrorReport errorReport = new ErrorReport(Integer.toString(error.getErrorCode()), error.getDescription().toString(),
                                    request.getMethod(), request.getRequestHeaders().toString(),
                                    "ANDROID", android.os.Build.MODEL + "/2/" + network,
                                    android.os.Build.VERSION.RELEASE, AppVersion.getPackageVersion(this.context), request.getUrl().toString(), LocationHelper.getDeviceId(context));
                        }
                    }
                }catch(Exception e){
                    Log.e(TAG, e.toString());
                }
            }
            super.onReceivedError(view, request, error);
        }

        /**
         * Only these six connection and URL codes are accepted. Other codes, such as
         * authentication or SSL ones, are reported only when the network reads as NONE or UNKNOWN.
         */
        protected boolean shouldReportErrorCode(int errorCode) {
            return errorCode == WebViewClient.ERROR_BAD_URL//"ERROR_BAD_URL";
                    || errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME//"ERROR_UNSUPPORTED_SCHEME"
                    || errorCode == WebViewClient.ERROR_TIMEOUT//"ERROR_TIMEOUT"
                    || errorCode == WebViewClient.ERROR_FILE_NOT_FOUND//"ERROR_FILE_NOT_FOUND"
                    || errorCode == WebViewClient.ERROR_CONNECT//"ERROR_CONNECT"
                    || errorCode == WebViewClient.ERROR_HOST_LOOKUP;//"ERROR_HOST_LOOKUP"

        }

        /**
         * Posts the report fields as form parameters through the shared queue. Volley calls
         * getParams when it builds the body, reading the final report. Success and failure are
         * only logged.
         */
        private void saveErrorLog(WebView view, final ErrorReport error) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://mobile.bookstore.example/hybridapp/saveAppErrorLog",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.d(TAG, "volley complete");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            Log.d(TAG, "volley error");
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("code", error.getCode());
                    params.put("description", error.getDescription());
                    params.put("method", error.getMethod());
                    params.put("header", error.getHeader());
                    params.put("platformType", error.getPlatformType());
                    params.put("deviceModelName", error.getDeviceModelName());
                    params.put("osVersion", error.getOsVersion());
                    params.put("appVersion", error.getAppVersion());
                    params.put("url", error.getUrl());
                    params.put("deviceId", error.getDeviceId());
                    return params;
                }
            };
            // Created on first use from the application context, then reused by all instances for
            // the life of the process.
            if (errorLogQueue == null) {
                errorLogQueue = Volley.newRequestQueue(getContext().getApplicationContext());
            }
            errorLogQueue.add(stringRequest);
        }

    }


    /**
     * Checks in this order: phone-call and about: links; then parsing as an intent URI, where a
     * parse failure lets the WebView load the URL; mok commands; payment schemes started directly;
     * vguard schemes; schemes with no installed handler, sent to the store when a package is
     * known; other non-web schemes, started as activities; and finally web URLs, which load in
     * place, go to the outer-URL handler or open the left menu. Returning true means the WebView
     * must not load the URL itself.
     */
    private boolean interceptUrlLoading2(WebView view, String url) {

        Log.d(TAG, "interceptUrlLoading() > URL= " + url + ", last non login url: " + lastNonLoginUrl);

        if( url.startsWith("wtai://wp/mc;")) {
            // wtai://wp/mc;<number> is the standard scheme for making a phone call
            String phone = url.substring(13);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
            getContext().startActivity(intent);
            return true;
        }
        // about: URLs such as about:blank are consumed and never loaded.
        if (url.startsWith("about:")) {
            return true;
        }
        if( url.startsWith("tel: scheme Call")){
            Log.d(TAG, "");
            try{
                Intent intent = new Intent(Intent.ACTION_CALL);
                getContext().startActivity(intent);
            }catch(ActivityNotFoundException atf){
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(url));
                getContext().startActivity(intent);
            }

            return true;
        }

        Intent intent = null;

        try {
            // intent: URIs become the intent they describe, and other URLs become a VIEW intent
            // with that data. Adding BROWSABLE and clearing component and selector makes the
            // intent resolve only by action, data and categories, never by an explicit target.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
        } catch (URISyntaxException e) {
            Log.w(TAG, "Bad URI " + url + ": " + e.getMessage());
            return false;
        }

        // A URL without a scheme gives an empty string, so the comparisons below need no null
        // checks.
        String scheme = intent.getScheme() != null ? intent.getScheme() : "";
        Log.d(TAG, "scheme : " + scheme + ", url : " + url + ", intent : " + (intent.getData() != null ? intent.getData().getHost() : null));


        // mok links with a host other than the three below fall through. Being neither http nor
        // https, they are offered to startActivity and, if nothing handles them, reach the web
        // checks at the end.
        if ("mok".equals(scheme)) {

            if( "imageupload".equals(intent.getData().getHost())) {
                showImageUploadDialog(intent);
                return true;
            }

            // Reads siteCode from the query and opens ZbarReaderV2Activity with it. From API 23, a
            // missing camera permission first shows a non-cancelable explanation whose confirm
            // button requests the permission under code 10001 instead of opening the reader.
            if( "codesearch".equals(intent.getData().getHost())) {
                String siteCodes = "";
                try {
                    // A missing parameter gives null, which is passed on as the siteCode extra.
                    siteCodes = intent.getData().getQueryParameter("siteCode");
                    Log.d(TAG, "siteCodes " + siteCodes);
                } catch(Exception e) {
                    Log.d(TAG, e.getLocalizedMessage());
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    final String permission = Manifest.permission.CAMERA;
                    final boolean result = PermissionHelper.checkSelfPermission(view.getContext(), permission);

                    if (!result) {
                        Log.d(TAG, "바코드 퍼미션:거부상태::카메라::"+result);
                        final Context viewContext = view.getContext();
                        permissionDialog = DialogHelper.showPermissionConfirm(view.getContext(), getContext().getString(R.string.request_permission_title), getContext().getString(R.string.permission_camera), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Dismisses its own dialog through the stored field before
                                // requesting the permission.
                                if(permissionDialog != null && permissionDialog.isShowing())
                                    permissionDialog.dismiss();

                                ArrayList<String> permissions = new ArrayList<>();
                                // Checks again at click time, so only a still-missing permission
                                // is requested; if it was granted in the meantime, the list is
                                // empty.
                                if ( !PermissionHelper.checkSelfPermission(viewContext, Manifest.permission.CAMERA) ) {
                                    permissions.add(Manifest.permission.CAMERA);
                                }
                                PermissionHelper.checkPermission((Activity)viewContext, 10001, permissions);

                            } }
                        );
                        permissionDialog.setCancelable(false);
                        permissionDialog.show();
                    }
                    else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("siteCode", siteCodes);
                        ActivityLauncher.launchActivity(getContext(), params, ZbarReaderV2Activity.class);
                    }
                }
                else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("siteCode", siteCodes);
                    ActivityLauncher.launchActivity(getContext(), params, ZbarReaderV2Activity.class);
                }

                return true;
            }

            // Delegates to the manager set through setKakaoManager, passing the context and the
            // WebView, and consumes the link.
            if( "voicesearch".equals(intent.getData().getHost())) {
                kakaoManager.startPermissionsCheck(getContext(), webView);
                return true;
            }

        }
        // App active payment pass.
        if("lguthepay".equals(scheme)) {
            Log.d(TAG, "scheme intent:// : " + scheme);

            try {
                getContext().startActivity(intent);
            }catch (ActivityNotFoundException anfe) {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(getContext().getString(R.string.config_url_market)+"com.lguplus.paynow"));
                intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                getContext().startActivity(intent2);
            }
            return true;

        }
        if( scheme.startsWith(VGUARD_PROTOCOL_START) ) {
            return true;
        }
        // For a scheme that no installed activity resolves, the package comes from the package
        // part of the intent URI, or is fixed for the ISP and bank-pay schemes. With a package,
        // the store page opens and the URL is consumed; without one, the WebView is left to load
        // it.
        if( !("mok".equals(scheme)) && getContext().getPackageManager().resolveActivity(intent, 0) == null) {
            String packageName = intent.getPackage();
            Log.d(TAG, "this scheme : " + scheme + ", packageName is null[" + (packageName == null) + "]");
            if( scheme.equals(ISP_PROTOCOL_START) ) {//ispmobile
                packageName = ISP_PACKAGE_NAME;//"kvp.jjy.MispAndroid320"
            }
            if (scheme.equals(BANKPAY_SCHEME)) {//kftc-bankpay
                packageName =  BANKPAY_PACKAGE_NAME;//"com.kftc.bankpay.android"
            }
            if( packageName != null ) {
                Log.d(TAG, "App not process this package : scheme [" + packageName + "]");

                try {
                    // The store URL is config_url_market followed by the package name; a missing
                    // store app is only printed, and the link still counts as handled.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getContext().getString(R.string.config_url_market) + packageName));
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    getContext().startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }else {
                Log.d(TAG, "package is null : scheme [" + packageName + "]");
                return false;
            }

        }else {
            // From API 19, intmoney is started directly; if that fails, it falls through to the
            // generic non-web handling below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if ("intmoney".equals(scheme)) {
                    Log.d(TAG, "scheme intent:// : " + scheme);
                    try {
                        getContext().startActivity(intent);
                        return true;
                    } catch(ActivityNotFoundException atfe) {
                    }
                }
            }
            // Any other non-web scheme is started as an activity. If none accepts it, the URL is
            // not consumed and goes on to the web checks below.
            if( !("http".equals(scheme)) && !("https".equals(scheme)) ) {
                Log.d(TAG, "http/https expect scheme : " + scheme);

                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                try{
                    getContext().startActivity(intent);
                    return true;
                }catch(ActivityNotFoundException atfe) {

                }
            }
        }

        // From here the URL is treated as a web address: a path starting with / is made absolute
        // against the server, then split into a server prefix and the remaining path.
        String fullUrl = resolveFullUrl(url);
        Log.d(TAG, "convertPathToFullUrl(url):"+fullUrl);
        String serverUrl = MenuManager.sharedManager().extractFenvovikServerUrl(fullUrl);
        Log.d(TAG, "storeServerUrl:"+serverUrl);
        // No recognised server. Outer URLs that MenuManager does not allow go to its outer-URL
        // handler and are consumed, after the window is closed when lastNonLoginUrl is null; any
        // other foreign URL loads in place.
        if ( serverUrl == null ) {
            // outer url that is not white-listed
            if ( MenuManager.sharedManager().isNotWhiteOuterUrl(fullUrl) ) {
                if ( this.lastNonLoginUrl == null ) {
                    this.chromeClient.onCloseWindow(this.webView);
                }
                MenuManager.sharedManager().handleOuterUrl(webView, fullUrl, true);
                return true;
            }
            return false;
        }

        // The path is everything after the server prefix; for example, a full URL of the server
        // prefix plus /a?b gives /a?b.
        String path = fullUrl.substring(serverUrl.length());
        Log.d(TAG, "intercept url : "+fullUrl+", storeServerUrl is null ? : "+(serverUrl==null)+", path : "+path);

        // URLs under config_store_imac_url are loaded through an explicit loadUrl of server plus
        // path and consumed, instead of continuing as the WebView's own navigation.
        if (fullUrl.startsWith(getContext().getString(R.string.config_store_imac_url))) {
            view.loadUrl(serverUrl+path);
            return true;
        }

        Uri uri = Uri.parse(fullUrl);
        if(uri != null && uri.getPath() != null){
            AppLog.i("uri.getPath() : " + uri.getPath());
        }
        // The left-menu path opens the side menu and is consumed. When onPageFinished has marked
        // the login state, the WebView first loads the server root.
        if ( uri != null && uri.getPath().equals(view.getContext().getString(R.string.config_url_leftmenu))) {
            if( MenuManager.sharedManager().isLoginState) view.loadUrl(ServerManager.sharedManager(view.getContext()).getServerMode(view.getContext()));
            MenuManager.sharedManager().webViewManagerCallBack.openLeftMenu();
            return true;
        }

        return false;
    }

    /**
     * Order 0 sends the device id to setDeviceInfo once a token exists. Order 1 stores
     * deviceId|token in fcmToken and sends it to ftnAfterLoginForAppToken after 5 s. A background
     * thread polls register_Check every 300 ms and gives up, sending nothing, after 31 empty
     * tries, about 9.3 s. Nothing starts when push is disabled.
     */
    void registerFcmToken(final int order) {
        try {
            retryCount = 0;
            Log.d("FCM_Register", "FCM_Register : " + MyFirebaseMessagingService.isPushEnabled(getContext()));
            if (MyFirebaseMessagingService.isPushEnabled(getContext())) {
                // The no-argument Handler binds to the calling thread's looper; calls from
                // onPageFinished come from the UI thread, so the loadUrl calls in handleMessage
                // run there.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 0) {
                            webView.loadUrl("javascript:setDeviceInfo('" + deviceId + "')");
                        } else if (msg.what == 1) {
                            webView.loadUrl("javascript:ftnAfterLoginForAppToken('" + fcmToken + "')");
                        }
                    }
                };

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            while (true) {
                                // This local shadows the field of the same name; only the order-1
                                // branch copies it into the field, prefixed with the device id.
                                String fcmToken = MyFirebaseMessagingService.register_Check(getContext());
                                if (fcmToken == null || fcmToken.trim().equals("")) {
                                    Thread.sleep(300);
                                    if (++retryCount > 30) break;
                                } else {
                                    if( order == 0 ) {
                                        handler.sendEmptyMessage(order);
                                        return;
                                    } else {
                                        LoginableWebView.this.fcmToken = deviceId + "|" + fcmToken;
                                        handler.sendEmptyMessageDelayed(order, 5000);
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread, so bridge methods and URL interception can call it from any thread;
     * focus is cleared after the keyboard is hidden.
     */
    private void hideKeyboard() {
        LoginableWebView.this.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
                webView.clearFocus();
            }
        });
    }

    /**
     * Only URLs beginning with / are joined onto the current server mode address. Absolute URLs
     * and relative ones without a leading slash are returned unchanged.
     */
    private String resolveFullUrl(String url) {
        if (url.startsWith("/")) {
            String host = ServerManager.sharedManager(webView.getContext())
                    .getServerMode(webView.getContext());
            url = host + (host.endsWith("/") ? "" : "/") + url;
        }
        return url;
    }

    /**
     * Returns whatever the WebView reports as its current URL, which may be null before the first
     * load.
     */
    public String getUrl() {
        return this.webView.getUrl();
    }
}
