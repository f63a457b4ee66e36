/*
 * Decides, for a WebView, whether each requested URL is loaded in place or handed to another app,
 * the browser or an in-app step, and reports page events to observers through LiveData. Both
 * shouldOverrideUrlLoading overloads funnel into handleUrl, and its result follows the
 * WebViewClient rule: true cancels the WebView's own load and false lets it proceed. The
 * useWhiteList flag is shared by handleUrl, updateWhiteList and onPageStarted; a payment host
 * switches the allow-list check off and a whitelisted host switches it back on. Cookies are synced
 * through the shared CookieSyncTransport before routing and on page start and finish, and
 * CookieManager is flushed when a page finishes.
 */
package app.webview

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.MutableLiveData

import app.auth.AppStoreUtils
import app.core2.MiscUtils
import app.core2.UrlPayloadRouter
import app.prefs.PrefsStore
import app.session.CookieSyncTransport

import java.net.URISyntaxException

import mok.android.R
import mok.android.ui.webview.FenvovikWebView

class UrlWebViewClient(): WebViewClient() {

    /**
     * Holds the last SSL warning so that a new error can dismiss it instead of stacking dialogs.
     */
    var sslDialog: AlertDialog ?= null
    val startedUrls = MutableLiveData<String>()
    val finishedUrls = MutableLiveData<String>()
    /**
     * Carries true when the latest history entry's path is exactly "/", and false otherwise.
     */
    val historyUrls = MutableLiveData<Boolean>()
    /**
     * Despite its name, this receives a package id, not a URL, when an external app is below the
     * required version.
     */
    val pendingUrls = MutableLiveData<String>()
    /**
     * While true, http(s) hosts outside the allow-list are sent to the external browser;
     * updateWhiteList flips it.
     */
    var useWhiteList = true


    /**
     * Returns true when the load was handled here or dropped. Returns false only when the WebView
     * should load the page itself or the scheme URI could not be parsed. Any branch that does not
     * return earlier falls through to the final true.
     */
    fun handleUrl(view: WebView?, url: String, uri: Uri?): Boolean {
        if (UrlPayloadRouter.isOutLinkUrl(url)) {
            msgLog("outlink url: " + url)
            // Outlinks are opened with a plain ACTION_VIEW intent; if no app handles it, the
            // failure is logged and the WebView still skips the load.
            view?.context?.let { context ->
                try {
                    context.startActivity(Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = Uri.parse(url)
                    })
                } catch (e: Exception) {
                    msgLog(e.message)
                }
            }
        } else {
            //cookie
            val host = uri?.host?.let { it } ?: ""

            // The transport is created on first use and stored as the shared instance, so later
            // calls reuse it.
            view?.context?.let { context ->
                val cookieSync = CookieSyncTransport.instance
                    ?: CookieSyncTransport(context).also { CookieSyncTransport.instance = it }
                cookieSync.syncCookies(uri, url)
            }

            when {
                // Blank pages are swallowed, so nothing is loaded or launched.
                url.isEmpty() || url.startsWith("about:blank") -> {
                    return true
                }

                // dynamic links are opened outside of the WebView
                url.startsWith("https://mokyobo.page.link") || url.startsWith("https://mkyobo.page.link") -> {
                    view?.context?.let { context ->
                        AppStoreUtils.openBrowser(context, url)
                    }
                    return true
                }

                // Web links go through, in order, the one-time tutorial parameter, the allow-list
                // update, the external-viewer path and the allow-list check.
                url.startsWith("http://") || url.startsWith("https://") -> {
                    val context = view?.context

                    var loadUrl = ""

                    // MY ROOM TUTORIAL PARAM SETTING ================================================================================
                    if(uri?.host == null || uri.host?.startsWith("my.") == true) {
                        // Runs only for hosts starting with "my." or URIs without a host. When
                        // MiscUtils.isEmptyUpper rejects the stored value, the value is
                        // overwritten with "Y" and the tutorial parameter is appended.
                        if(context != null) {
                            if (PrefsStore.instance == null) {
                                PrefsStore.instance = PrefsStore(context)
                            }
                            val prefs = PrefsStore.instance!!
                            val myRoomParam = prefs.preferences.getString("myRoomTutorialYn", "N")?.let{ it } ?: ""
                            msgLog("first my room yn : $myRoomParam")
                            if (!MiscUtils.isEmptyUpper(myRoomParam)) {
                                // PARAM SAVE ============================================================================
                                prefs.putString("myRoomTutorialYn", "Y")

                                loadUrl = if (uri?.queryParameterNames?.isNotEmpty() == true) "&" + context.getString(R.string.my_room_tutorial_param)
                                else                                  "?" + context.getString(R.string.my_room_tutorial_param)
                            }
                        }
                    }
                    // END MY ROOM TUTORIAL PARAM SETTING ================================================================================

                    if(loadUrl.isNotEmpty()) {
                        // The rewritten URL is loaded directly and the method returns true, so the
                        // original request is cancelled in favour of it.
                        loadUrl = url + loadUrl
                        msgLog("first access my room : $loadUrl")
                        view?.loadUrl(loadUrl)
                    } else {
                        // This runs before the checks below so that a payment host can disable the
                        // allow-list for this same request.
                        updateWhiteList(host)
                        // Matching URLs close the WebView window and are opened with ACTION_VIEW
                        // instead of being displayed here.
                        if (uri?.toString()?.contains("kyobobook.co.kr/pdf/pdt") == true) {
                            (view as FenvovikWebView).closeWindow()
                            view.context?.let {
                                try {
                                    it.startActivity(Intent().apply {
                                        action = Intent.ACTION_VIEW
                                        data = Uri.parse(url)
                                    })
                                } catch (e: Exception) {
                                    msgLog(e.message)
                                }
                            }
                            return true
                        }

                        // Hosts not on the allow-list close the window and open in the external
                        // browser. Returning false is the only path that lets the WebView load a
                        // web URL itself.
                        if (useWhiteList && !UrlPayloadRouter.isWhiteListUrl(host)) {
                            msgLog("$url is not white list, open browser")
                            (view as FenvovikWebView?)?.closeWindow()

                            view?.context?.let {
                                AppStoreUtils.openBrowser(it, url)
                            }
                        } else return false
                    }
                }

                // Only the "openBrowser" host with a "url" query parameter does anything; other
                // app-scheme links are swallowed.
                url.startsWith ("mok://") -> {
                    if (uri?.host == "openBrowser") {
                        val landingUrl = uri.getQueryParameter("url")
                        if (landingUrl != null) {
                            view?.context?.let {
                                AppStoreUtils.openBrowser(it, landingUrl.toString())
                            }
                        }
                    }
                }

                // tel: opens with ACTION_VIEW, while sms: and mailto: below use ACTION_SENDTO.
                url.startsWith ("tel:") -> {
                    view?.context?.let {
                        it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                }

                url.startsWith ("sms:") -> {
                    view?.context?.let {
                        it.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))
                    }
                }

                url.startsWith("mailto:")  -> {
                    view?.context?.let {
                        it.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))
                    }
                }

                else -> {
                    view?.context?.let { context ->
                        try {
                            // Any other scheme is treated as an intent URI; its package and data
                            // supply the target app and an optional minVer query value.
                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            val urlScheme = intent.scheme
                            // A null result means no installed activity handles the intent. For
                            // some payment schemes the app id is then replaced with a fixed
                            // package, so launchAppOrStore has a target. "vguardend" returns true
                            // without launching anything.
                            val installApp = context.packageManager.resolveActivity(intent, 0)
                            var appId = intent.`package` ?: ""
                            // A non-numeric minVer throws NumberFormatException, which the generic
                            // catch turns into a false return.
                            var minVer = intent.data?.getQueryParameter("minVer")?.toLong() ?: 0L
                            // true when the installed app version has to be checked against minVer
                            var pendingYn = when (urlScheme) {
                                "tocsoda", "kyoboebook" -> appId == "com.fenvovik.ebook.common.b2c" || appId == "com.fenvovik.tocsoda"
                                "kftc-bankpay" -> {
                                    appId = if (installApp == null) "com.kftc.bankpay.android" else appId
                                    false
                                }
                                "ispmobile" -> {
                                    appId = if (installApp == null) "kvp.jjy.MispAndroid320" else appId
                                    false
                                }

                                "lguthepay" -> {
                                    appId = if (installApp == null) "com.lguplus.paynow" else appId
                                    false
                                }
                                "vguardend" -> return true
                                "intmoney" -> {
                                    appId = ""
                                    false
                                }
                                else -> false
                            }

                            // Only the two app ids matched above reach the version check; every
                            // other scheme goes straight to launch.
                            if(pendingYn) {
                                // An uninstalled package yields -1, which any positive minVer
                                // exceeds.
                                val currentVerCode: Long = try {
                                    val pi = context.packageManager.getPackageInfo(appId, PackageManager.GET_ACTIVITIES)
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        pi.longVersionCode
                                    } else {
                                        pi.versionCode.toLong()
                                    }
                                } catch (e: java.lang.Exception) {
                                    msgLog(e.message)
                                    -1L
                                }

                                msgLog("minVer : $minVer, currentVer : $currentVerCode")
                                // A missing minVer of 0 is replaced by a fixed per-app floor. For
                                // other ids it stays 0, and since 0 > -1, an uninstalled app is
                                // still marked pending.
                                if (minVer.toInt() == 0) {
                                    if (appId == "com.fenvovik.ebook.common.b2c") {
                                        minVer = 3078
                                    } else if (appId == "com.fenvovik.tocsoda") {
                                        minVer = 138
                                    }
                                    msgLog("#forced minVer : $minVer, currentVer : $currentVerCode")
                                }

                                // Example: minVer 3078 with installed version 3000 gives true;
                                // with version 3100 it gives false and the app is launched.
                                pendingYn = (minVer > currentVerCode)
                            }

                            if (pendingYn && minVer > -1) {
                                // Observers get the package id, so they can prompt for an update
                                // instead of launching an outdated app.
                                pendingUrls.setValue(appId)
                            } else {
                                AppStoreUtils.launchAppOrStore(context, url, appId)
                            }
                            return true
                        } catch (e: URISyntaxException) {
                            msgLog("Bad URI " + url + " : " + e.message)
                            // Returning false lets the WebView attempt the URL itself.
                            return false
                        } catch (e: Exception) {
                            msgLog("URI Error " + url + " : " + e.message)
                            return false
                        }
                    }
                }
            }
        }
        return true
    }


    /**
     * Acts as a latch: a payment host turns the allow-list off, and it stays off across other
     * hosts until a whitelisted host turns it back on.
     */
    fun updateWhiteList(host: String) {
        try {
            if (useWhiteList) {
                if (UrlPayloadRouter.isPaymentUrl(host)) {
                    useWhiteList = false
                }
            } else {
                if (UrlPayloadRouter.isWhiteListUrl(host)) {
                    useWhiteList = true
                }
            }

            msgLog("useWhiteList = $useWhiteList")
        } catch (e: Exception) {
            msgLog(e.message)
        }

    }


    /**
     * This is the pre-API-24 overload; a null URL is routed as "".
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        msgLog("url(deprecation) : " + url)
        return handleUrl(view, url ?: "", Uri.parse(url))
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A missing request gives "", which handleUrl swallows as a blank page.
        val url = request?.url?.toString() ?: ""
        msgLog("url : " + url)
        return handleUrl(view, url, Uri.parse(url))
    }

    /**
     * super is not called, so the outcome is left to the listeners attached to the dialog buttons,
     * which receive the handler.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, e: SslError) {
        try {
            view?.context?.let {
                // Dismisses an earlier dialog still on screen, so only the newest error is shown.
                sslDialog?.let {
                    when(it.isShowing) {
                        true -> sslDialog?.apply {
                            dismiss()
                        }
                        false -> {}
                    }
                }

                AlertDialog.Builder(it).apply {
                    setMessage(view?.context?.getString(R.string.notification_error_ssl_cert_invalid))
                    setPositiveButton(view?.context?.getString(R.string.button_ok), SslErrorClickListener(handler, 1))
                    setNegativeButton(view?.context?.getString(R.string.button_stop), SslErrorClickListener(handler, 1))
                }.run {
                    sslDialog = create()
                    sslDialog?.apply {
                        show()
                    }
                }
            }
        } catch (e: Exception) {
            msgLog(e.message)
        }
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        val isHome = Uri.parse(url).path == "/"
        historyUrls.setValue(isHome)
    }

    /**
     * WebView 페이지 로딩 완료
     *
     * @param view      WebView
     * @param url       string(url)
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        msgLog("url : " + url)

        //cookie ================================================================================================================
        view?.context?.let { context ->
            if (url != null) {
                val cookieSync = CookieSyncTransport.instance
                    ?: CookieSyncTransport(context).also { CookieSyncTransport.instance = it }
                // The finished URL is stored in the transport's version property.
                cookieSync.version = url
            }
        }
        // Writes in-memory cookies to persistent storage so they survive the process.
        CookieManager.getInstance().flush()
        finishedUrls.setValue(url ?: "")
    }

    /**
     * WebView 페이지 로딩 시작
     *
     * @param view          WebView
     * @param url           string(url)
     * @param favicon       object(아이콘, 즐겨찾기)
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        msgLog("url : " + url)
        //cookie ================================================================================================================
        view?.context?.let { context ->
            if (url != null) {
                val cookieSync = CookieSyncTransport.instance
                    ?: CookieSyncTransport(context).also { CookieSyncTransport.instance = it }
                cookieSync.syncCookies(Uri.parse(url), url)
            }
        }

        // Outlinks started here go to ACTION_VIEW and the method returns early, so startedUrls,
        // the allow-list update and super are all skipped for them.
        if(!(url.isNullOrEmpty())) {
            if (UrlPayloadRouter.isOutLinkUrl(url)) {
                msgLog("outlink url: " + url)
                view?.context?.let { context ->
                    try {
                        context.startActivity(Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = Uri.parse(url)
                        })
                    } catch (e: Exception) {
                        msgLog(e.message)
                    }
                }
                return
            }
        }

        // Observers receive "" when the URL is null.
        startedUrls.setValue(url ?: "")

        if (url != null) {
            val host = Uri.parse(url)?.host ?: ""
            // Page starts also drive the allow-list latch. This covers loads started by loadUrl,
            // which do not pass through shouldOverrideUrlLoading.
            updateWhiteList(host)
        }
        super.onPageStarted(view, url, favicon)
    }


}
