/*
 * A WebView subclass that configures everything during construction through initWebView. This
 * covers settings, a User-Agent with app fields and the stored auto-login flag, cookies, a
 * URL-checking client and four JavaScript bridges. The chrome client is separate and set later
 * with setCommonChromeClient, which needs an activity, so commonChromeClient must not be read
 * before that call. checkShowingPopupLayer reports to its listener whether the page is at the top
 * with no dialog open. It answers directly in some cases and otherwise asks the page with
 * JavaScript, finishing asynchronously in onShowingPopupLayerChecked. Both paths write the shared
 * isShowingPopupLayer flag.
 */
package mok.android.ui.webview

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.handlers.AppConfig
import app.prefs.PrefsStore
import app.text.matchesUrl
import app.webview.AnalyticsBridge
import app.webview.AnalyticsBridge2
import app.webview.IapBridge
import app.webview.NativeBridge
import app.webview.UrlWebViewClient
import app.webview.WebChromeClientImpl
import download.DownloadRequest
import mok.android.common.MainApplication

/**
 * WebView 공통 클래스
 */
class FenvovikWebView : WebView {
    // android bridge
    lateinit var androidBridge: NativeBridge

    // IAP bridge
    lateinit var iapBridge: IapBridge

    // webView chromeClient
    lateinit var commonChromeClient: WebChromeClientImpl

    // webView Client
    lateinit var commonViewClient: UrlWebViewClient

    //GA Web Interface
    lateinit var gaBridge: AnalyticsBridge2

    // GA Web Interface
    lateinit var analyticsBridge: AnalyticsBridge

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, i: Int) : super(context, attrs, i) {
        initWebView()
    }

    var isShowingPopupLayer = false

    /**
     * The script returns true when any element carries both the dialog_wrapper and open classes,
     * and evaluateJavascript delivers that result as the string "true" or "false".
     */
    private val checkPopupLayerScript = "(function() { return document.getElementsByClassName('dialog_wrapper open').length > 0; })()"

    fun changeLayerType(layerType: Int) {
        this.setLayerType(layerType, null)
    }

    fun checkShowingPopupLayer(listener: (Boolean) -> Unit) {
        // A false result means the page cannot scroll further up, that is, it is at the top. If
        // the page is scrolled down, the flag is set and the listener receives false straight
        // away.
        if(this.canScrollVertically(-1) == false) {
            // On the player URL no script is run, and the page is treated as if a layer were
            // showing.
            if (this.url != null && this.url!!.matchesUrl(AppConfig.playerUrl)) {
                isShowingPopupLayer = true
                listener(!isShowingPopupLayer)
            } else {
                // The answer arrives later on the callback, so the listener is not called before
                // this method returns.
                this.evaluateJavascript(checkPopupLayerScript) { res -> onShowingPopupLayerChecked(this, listener, res) }
            }
        } else {
            isShowingPopupLayer = true
            listener(!isShowingPopupLayer)
        }
    }

    fun initWebView() {
        val setting = settings
        setting.setSupportMultipleWindows(true)
        setting.setGeolocationEnabled(true)
        setting.loadWithOverviewMode = true
        setting.useWideViewPort = true
        setting.javaScriptEnabled = true
        setting.domStorageEnabled = true
        setting.databaseEnabled = true
        setting.textZoom = 100
        setting.javaScriptCanOpenWindowsAutomatically = true
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY)
        setting.setPluginState(WebSettings.PluginState.ON)

        // User-Agent 설정
        val userAgentString = setting.userAgentString
        // The base User-Agent is extended with app identity, app version, OS version and channel
        // fields, and then with the auto-login preference, which defaults to "Y" when no value is
        // stored.
        val buffer = StringBuffer(userAgentString)
            .append("; x-mok-app:kyobobookapp; x-mok-app-version:3.2.18; x-mok-app-os-type:android")
            .append("; x-mok-app-os-version:" + Build.VERSION.RELEASE)
            .append("; /GA_Android; mmbr-chnl-code:138")
        val applicationContext = MainApplication.instance.applicationContext
        // The preference store singleton is created here if nothing has created it yet, so reading
        // the auto-login flag does not hit a null instance.
        if (PrefsStore.instance == null) {
            PrefsStore.instance = PrefsStore(applicationContext)
        }
        val prefs = PrefsStore.instance!!
        setting.userAgentString = buffer.append("; auto-login:" + prefs.getString("auto-login", "Y")).toString()
        "user : ${setting.userAgentString}"

        // 줌기능 설정
        setting.builtInZoomControls = true
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        setting.displayZoomControls = false


        // 캐시 설정
        setting.setCacheMode(WebSettings.LOAD_DEFAULT)

        // 텍스트 인코딩
        setting.setDefaultTextEncodingName("utf-8")

        // cookie설정
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(this, true)
        // Compatibility mode lets an HTTPS page load some HTTP subresources, following the
        // WebView's own rules for which ones.
        getSettings().mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        val cookieSyncManager = CookieManager.getInstance()
        if (cookieSyncManager != null) {
            cookieSyncManager.setAcceptCookie(true)
            cookieSyncManager.setAcceptThirdPartyCookies(this, true)
        }

        enableSlowWholeDocumentDraw()
        setWebViewFocus()

        // webViewCLient
        commonViewClient = UrlWebViewClient()
        setWebViewClient(commonViewClient)

        // android Bridge 설정
        androidBridge = NativeBridge()
        iapBridge = IapBridge()

        //GA Bridge 설정
        gaBridge = AnalyticsBridge2(context)
        analyticsBridge = AnalyticsBridge(context)

        // The second argument is the global object name that page scripts call, so renaming it
        // breaks every page script that uses it.
        addJavascriptInterface(androidBridge, "Android")
        addJavascriptInterface(iapBridge, "fenvovikJSBridge")
        addJavascriptInterface(gaBridge, "kyobogascriptAndroid")
        addJavascriptInterface(analyticsBridge, "AnalyticsWebInterface")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * 모든 쿠키를 삭제한다.
     */
    fun removeAllCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(ValueCallback<Boolean> {
            "remove all cookies : $it"
        })
    }

    /**
     * 화이트리스트 검사 사용 여부를 설정한다.
     */
    fun setUseCheckWhiteList(useWhiteList: Boolean) {
        // commonViewClient is assigned in initWebView during construction, so this can be called
        // any time after the view exists.
        commonViewClient.useWhiteList = useWhiteList
    }

    fun closeWindow() {
        this.evaluateJavascript("javascript:window.close()", ValueCallback<String> {
        })
    }

    /**
     * WebView에 Focus를 준다
     */
    fun setWebViewFocus() {
        // Focus 처리
        isFocusable = true
        isFocusableInTouchMode = true
        // The view is made focusable in touch mode first, so this focus request can take effect
        // while the device is in touch mode.
        requestFocus(View.FOCUS_DOWN)
    }

    /**
     * 커스텀 ChromeClient 설정
     */
    fun setCommonChromeClient(act: AppCompatActivity) {
        // Until this runs, reading commonChromeClient throws UninitializedPropertyAccessException.
        commonChromeClient = WebChromeClientImpl(act)
        setWebChromeClient(commonChromeClient)
    }

    //webchrome 관련 이벤트.
    var jsObserver: Observer<String?> = Observer { event -> onJsMessage(event) }

    var downloadObserver: Observer<DownloadRequest> = Observer { msg -> onDownloadEvent(msg) }

    var popupLayerObserver: Observer<Boolean> = Observer { isShowing -> onPopupLayerObserved(isShowing) }

    companion object {

        // 웹으로부터 콜백처리를 위한 옵저버 관련
        fun onJsMessage(evt: String?) {
        }

        fun onPopupLayerObserved(isShowing: Boolean) {
        }

        fun onShowingPopupLayerChecked(view: FenvovikWebView, listener: (Boolean)->Unit, res: String?) {
            // checkShowingPopupLayer 함수 최초 호출시 전달된 콜백이 완료되면 호출됨.
            if(res != null) { // 값이 정상적으로 들어오는 경우
                // Only the exact string "true" counts as a showing layer. If the result is null,
                // neither the flag nor the listener is touched.
                view.isShowingPopupLayer = res == "true"
                if(res == "true") {
                    // 스크롤이 0일 경우에만 +1
                    if(view.scrollY == 0) {
                        // When a layer is showing at scroll position 0, the page is nudged one
                        // pixel down so it no longer sits at the very top.
                        view.scrollY = view.scrollY + 1
                    }
                }
                listener(!view.isShowingPopupLayer)
            }
        }

        // 다운로드 링크 이벤트 처리 핸들러
        fun onDownloadEvent(msg: DownloadRequest) {
        }
    }
}
