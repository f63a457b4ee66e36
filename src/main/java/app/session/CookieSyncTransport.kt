/*
 * Writes the stored refresh token and auto-login flag into WebView cookies when a page whose host
 * ends with the cookie domain has no refreshToken cookie, and reports such events to Crashlytics.
 * syncCookies drives the flow: it reads stored values through the lazily created PrefsStore
 * singleton, asks hasRefreshCookie whether the cookie exists, then writes both cookies with an
 * expiry from convertExpiry. Both reporting paths call logCookieEvent before recordException.
 */
package app.session

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import app.prefs.PrefsStore
import app.util.StatusException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The WebView shell's cookie sync (kind 5): pendingTasks is the Context, version the page shown
 * before the current one, value whether a changed refresh token has been reported.
 */
class CookieSyncTransport {
    @JvmField
    val kind: Int

    @JvmField
    val pendingTasks: Any?

    @JvmField
    var version: Any? = null

    @JvmField
    var value = false

    constructor(context: Context) {
        kind = 5
        pendingTasks = context
        // Starting with an empty string keeps the `as String` casts in syncCookies from failing
        // before any previous page is set.
        version = ""
    }

    fun syncCookies(uri: Uri?, afterPage: String) {
        val context = pendingTasks as Context
        val domain = uri?.host ?: ""
        // A null uri gives an empty host and so does nothing, and a logout path in either page
        // skips the sync, so cookies are not written back during logout.
        if (domain.endsWith(".store.example") && !(version as String).contains("/sso/logout") && !afterPage.contains("/sso/logout")) {
            if (PrefsStore.instance == null) {
                PrefsStore.instance = PrefsStore(context)
            }
            val refreshToken = PrefsStore.instance!!.getString("refresh_token", "")
            if (PrefsStore.instance == null) {
                PrefsStore.instance = PrefsStore(context)
            }
            val refreshExpires = PrefsStore.instance!!.getString("refresh_token_expires", "")
            val cookieExpires = convertExpiry(refreshExpires)
            if (PrefsStore.instance == null) {
                PrefsStore.instance = PrefsStore(context)
            }
            val autoLogin = PrefsStore.instance!!.getString("auto-login", "Y")
            // Cookies are written only when the WebView holds no non-empty refreshToken for
            // afterPage, and this check may itself record a changed-token report.
            if (!hasRefreshCookie(afterPage)) {
                // An empty token or empty converted expiry skips the write, while a stored expiry
                // that fails to parse comes back unchanged and so still passes.
                if (refreshToken.length > 0 && cookieExpires.length > 0) {
                    val cm: CookieManager = CookieManager.getInstance()
                    val cookieDomain = ".store.example"
                    val refreshCookie = "refreshToken=" + refreshToken + "; Domain=" + cookieDomain + "; Path=/; Expires=" + cookieExpires + ";"
                    cm.setCookie(cookieDomain, refreshCookie)
                    val autoLoginCookie = "autoLogin=" + autoLogin + "; Domain=" + cookieDomain + "; Path=/; Expires=" + cookieExpires + ";"
                    cm.setCookie(cookieDomain, autoLoginCookie)
                    // flush persists the new cookies to storage.
                    cm.flush()
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    // Custom keys are set before recordException so they are attached to this
                    // report.
                    logCookieEvent(crashlytics, afterPage)
                    val exception = StatusException("beforePage : ${version as String}, afterPage : $afterPage")
                    crashlytics.recordException(exception)
                }
            }
        }
    }

    /**
     * Returns true as soon as a refreshToken cookie appears, whether or not it matches the stored
     * token. An entry is split at its first "=" and is skipped when no value follows it, so
     * "refreshToken=" is ignored.
     */
    fun hasRefreshCookie(url: String?): Boolean {
        val cookieStr = CookieManager.getInstance().getCookie(url)
        if (cookieStr != null && cookieStr.length != 0) {
            // getCookie joins entries with "; ", so keys keep a leading space until trimmed: for
            // "sid=1; refreshToken=abc" the second entry yields key "refreshToken" and token
            // "abc".
            val cookies = cookieStr.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in cookies.indices) {
                val pair = cookies[i].split("=".toRegex(), 2).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (pair.size == 2) {
                    val key = pair[0].trim()
                    val refreshToken = pair[1].trim()
                    if (key == "refreshToken") {
                        // Report only the first change of the stored token
                        if (!value) {
                            val context = pendingTasks as Context
                            if (PrefsStore.instance == null) {
                                PrefsStore.instance = PrefsStore(context)
                            }
                            if (refreshToken != PrefsStore.instance!!.getString("refresh_token", "")) {
                                val crashlytics = FirebaseCrashlytics.getInstance()
                                logCookieEvent(crashlytics, url)
                                crashlytics.recordException(StatusException("RefreshToken is changed"))
                                // Nothing in this class resets value, so each instance reports at
                                // most one mismatch.
                                value = true
                            }
                        }
                        return true
                    }
                }
            }
        }
        return false
    }

    fun logCookieEvent(crashlytics: FirebaseCrashlytics, afterPage: String?) {
        val params: MutableMap<String, Any?> = HashMap()
        val context = pendingTasks as Context
        if (PrefsStore.instance == null) {
            PrefsStore.instance = PrefsStore(context)
        }
        params["mmbrNum"] = PrefsStore.instance!!.getMemberNum()
        params["beforePage"] = version as String?
        params["afterPage"] = afterPage
        // Null values are sent as empty strings.
        params.forEach { (key, value) -> crashlytics.setCustomKey(key, value?.toString() ?: "") }
    }

    companion object {
        /** The one transport the WebView classes share, made on first use. */
        @JvmStatic
        var instance: CookieSyncTransport? = null

        /**
         * Turns a yyyy-MM-dd'T'HH:mm:ss.SSS'Z' value, read as UTC, into the cookie Expires form
         * EEE, dd-MMM-yyyy HH:mm:ss GMT. Locale.US keeps English day and month names on any
         * device, formatters are made per call so none is shared, and input that fails to parse
         * comes back unchanged.
         */
        @JvmStatic
        fun convertExpiry(input: String): String {
            if (input.length == 0) {
                return ""
            }
            return try {
                val inFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                inFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
                val outFormat = SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US)
                outFormat.setTimeZone(TimeZone.getTimeZone("GMT"))
                val date: Date? = inFormat.parse(input)
                (if (date != null) outFormat.format(date) else null) ?: input
            } catch (e: Exception) {
                input
            }
        }
    }
}
