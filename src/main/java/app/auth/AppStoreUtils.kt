package app.auth

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.billing.BridgeDispatcher
import app.prefs.PrefsStore
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import mok.android.common.MainApplication

/**
 * Device, store and link helpers of the WebView shell.
 */
object AppStoreUtils {

    /** Opens [url] in the device's browser; a missing browser is ignored. */
    @JvmStatic
    fun openBrowser(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            e.message
        }
    }

    /** Opens [url] in the in-app browser (SubBrowserActivity). */
    @JvmStatic
    fun openLink(context: Context, url: String) {
        context.startActivity(Intent(context, mok.android.ui.activity.subbrowser.SubBrowserActivity::class.java).putExtra("url", url))
    }

    /** Opens the store page of [packageName], falling back to the store's web page. */
    @JvmStatic
    fun openAppStore(context: Context, packageName: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            openBrowser(context, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    /** Starts the app an `intent:` [url] names; without it, opens the store page of [appId]. */
    @JvmStatic
    fun launchAppOrStore(context: Context, url: String, appId: String) {
        try {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            context.startActivity(intent)
        } catch (e: Exception) {
            if (appId.isNotEmpty()) openAppStore(context, appId)
        }
    }

    /** True when the app may post notifications and the channel [channelId] is not turned off. */
    @JvmStatic
    fun isNotificationEnabled(context: Context, channelId: String): Boolean {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val channel = manager.getNotificationChannel(channelId) ?: return true
        return channel.importance != NotificationManagerCompat.IMPORTANCE_NONE
    }

    /** The intent that opens this app's notification settings. */
    @JvmStatic
    fun startSettings(context: Context): Intent =
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)

    /** True when every one of [permissions] is granted. */
    @JvmStatic
    fun hasPermissions(permissions: Array<String>): Boolean {
        val context = MainApplication.instance.applicationContext
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    @JvmStatic
    fun isTablet(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600 ||
            (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /** The device's id (ANDROID_ID), sent as DEVICE_ID with the app's REST calls. */
    @JvmStatic
    fun getDeviceId(): String =
        Settings.Secure.getString(MainApplication.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * The member number is kept encrypted with the app's key, which is not in this tree: both
     * directions fail, and PrefsStore then keeps the number as it is.
     */
    @JvmStatic
    fun encrypt(plain: ByteArray): String? = throw UnsupportedOperationException("no member-number key")

    @JvmStatic
    fun decodeDecrypted(stored: String): ByteArray = throw UnsupportedOperationException("no member-number key")

    /** The member number encrypted for iap_last_mem_no; null when it is empty or can't be encrypted. */
    @JvmStatic
    fun convertMemberNo(memNo: String?): String? =
        if (memNo.isNullOrEmpty()) null else runCatching { encrypt(memNo.toByteArray(Charsets.UTF_8)) }.getOrNull()

    /** The token a biometric login hands the page: the refresh token the page set (SET_REFRESH_TOKEN). */
    @JvmStatic
    fun getToken(): String = PrefsStore.instance?.getString("refresh_token", "") ?: ""

    /**
     * The page's device info (device id, advertising id, model) as JSON, handed to [callback] from a
     * background thread; without an advertising id the JSON carries none.
     */
    @JvmStatic
    fun fetchDeviceInfo(callback: (Any?) -> Any?) {
        val dispatcher = BridgeDispatcher(getDeviceId(), callback)
        Thread {
            val adInfo = runCatching { AdvertisingIdClient.getAdvertisingIdInfo(MainApplication.instance) }.getOrNull()
            dispatcher.invoke(Pair(adInfo != null, adInfo?.id))
        }.start()
    }
}
