package app.core2

import android.net.Uri
import app.handlers.AppConfig
import app.prefs.PrefsStore
import com.google.gson.Gson
import mok.android.R
import mok.android.common.MainApplication

/**
 * URL helpers of the WebView shell: the welcome URL and its host prefix, and the payment, out-link
 * and white lists. The push-overlay SDK's event senders R8 had merged into this object are gone.
 */
object UrlPayloadRouter {
    /**
     * Returns a host marker derived from the welcome URL host.
     *
     * @return Host prefix marker.
     */
    @JvmStatic
    val hostPrefix: String
        get() {
            val host = Uri.parse(welcomeUrl).host
            if (host != null) {
                if (!host.contains("ndev.", ignoreCase = true)) {
                    if (host.contains("", ignoreCase = true)) {
                        return ""
                    }
                    if (host.contains("", ignoreCase = true)) {
                        return ""
                    }
                    if (!host.contains("local", ignoreCase = true)) {
                        return ""
                    }
                    return "ndev."
                }
                return "ndev."
            }
            return ""
        }

    /**
     * Reads welcome URL from the string resources.
     *
     * @return Welcome URL.
     */
    @JvmStatic
    val welcomeUrl: String
        get() = MainApplication.instance.getString(R.string.config_base_welcome_url)

    /**
     * Checks whether a URL belongs to configured payment domains.
     *
     * @param url URL to validate.
     * @return True when the URL contains any stored or bundled payment URL.
     */
    @JvmStatic
    fun isPaymentUrl(url: String?): Boolean {
        val context = MainApplication.instance.applicationContext
        if (PrefsStore.instance == null) {
            PrefsStore.instance = PrefsStore(context)
        }
        val prefs = PrefsStore.instance!!
        val storedList = prefs.preferences.getString("serverPaymentList", "") ?: ""
        val defaultList = prefs.context.resources
            .getStringArray(R.array.payment_url_list).asList()
        var urlList: List<Any?> = defaultList
        try {
            val storedUrls = Gson().fromJson(storedList, List::class.java)
            if (storedUrls != null) {
                urlList = storedUrls + defaultList
            }
        } catch (exception: Exception) {
            // A malformed stored list leaves only the bundled defaults.
        }
        return urlList.any { matchesUrlEntry(url, it as String) }
    }

    /**
     * Checks whether a URL belongs to configured outside-link domains.
     *
     * @param url URL to validate.
     * @return True when the URL belongs to configured outside-link domains.
     */
    @JvmStatic
    fun isOutLinkUrl(url: String): Boolean {
        val outLinkUrls = AppConfig.tabIcons.ifEmpty {
            MainApplication.instance.applicationContext.resources
                .getStringArray(R.array.outlink_urls)
                .also { AppConfig.tabIcons = it }
        }
        return outLinkUrls.any { matchesUrlEntry(url, it) }
    }

    /**
     * Checks whether a URL matches any stored whitelist/server URL.
     *
     * @param url URL to validate.
     * @return True when the URL is in the whitelist or server list.
     */
    @JvmStatic
    fun isWhiteListUrl(url: String?): Boolean {
        val context = MainApplication.instance.applicationContext
        if (PrefsStore.instance == null) {
            PrefsStore.instance = PrefsStore(context)
        }
        val prefs = PrefsStore.instance!!
        val storedList = prefs.preferences.getString("serverWhiteList", "") ?: ""
        val defaultList = prefs.context.resources
            .getStringArray(R.array.white_outer_urls).asList()
        var urlList: List<Any?> = defaultList
        try {
            val storedUrls = Gson().fromJson(storedList, List::class.java)
            if (storedUrls != null) {
                urlList = storedUrls + defaultList
            }
        } catch (exception: Exception) {
            // A malformed stored list leaves only the bundled defaults.
        }
        if (urlList.any { matchesUrlEntry(url, it as String) }) {
            return true
        }

        val serverContext = MainApplication.instance.applicationContext
        if (AppConfig.tabTitles.isEmpty()) {
            AppConfig.tabTitles = serverContext.resources.getStringArray(R.array.server_urls)
            if (PrefsStore.instance == null) {
                PrefsStore.instance = PrefsStore(serverContext)
            }
            // The configured welcome host is trusted as a server URL too.
            val host = Uri.parse(welcomeUrl).host ?: ""
            if (host.isNotEmpty()) {
                AppConfig.tabTitles = AppConfig.tabTitles + host
            }
        }
        return AppConfig.tabTitles.any { server -> matchesUrlEntry(url, server) }
    }

    /**
     * Checks whether the host of a URL is the host of a list entry or one of its subdomains,
     * and, when the entry carries a path, whether the URL path starts with it.
     */
    private fun matchesUrlEntry(url: String?, entry: String): Boolean {
        if (url.isNullOrEmpty() || entry.isEmpty()) {
            return false
        }
        val target = Uri.parse(if (url.contains("://")) url else "https://$url")
        val host = target.host ?: return false
        val entryUri = Uri.parse(if (entry.contains("://")) entry else "https://$entry")
        val entryHost = entryUri.host ?: return false
        if (entryHost.isEmpty()) {
            return false
        }
        if (!host.equals(entryHost, ignoreCase = true) &&
            !host.endsWith(".$entryHost", ignoreCase = true)
        ) {
            return false
        }
        val entryPath = entryUri.path ?: ""
        if (entryPath.isEmpty() || entryPath == "/") {
            return true
        }
        return (target.path ?: "").startsWith(entryPath, ignoreCase = true)
    }
}
