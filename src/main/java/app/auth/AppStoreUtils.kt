package app.auth

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.billing.BridgeDispatcher
import app.prefs.PrefsStore
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.security.Key
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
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

    /** The member-number key's alias in the Android key store. */
    private const val MEMBER_KEY_ALIAS = "member_no_key"

    /** The app's member-number key (AES/GCM, no user authentication: the billing worker uses it), made on first use. */
    private fun memberKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val key: Key? = keyStore.getKey(MEMBER_KEY_ALIAS, null)
        if (key != null) return key as SecretKey
        val builder = KeyGenParameterSpec.Builder(MEMBER_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
        builder.setBlockModes("GCM")
        builder.setEncryptionPaddings("NoPadding")
        builder.setKeySize(256)
        val generator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
        generator.init(builder.build())
        return generator.generateKey()
    }

    /**
     * The member number encrypted with the app's key: Base64 (no padding) of IV(12) + ciphertext +
     * tag(16), 51 characters for a 10-digit number, within Play Billing's 64 for an account id.
     */
    @JvmStatic
    fun encrypt(plain: ByteArray): String? {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, memberKey())
        return Base64.encodeToString(cipher.iv + cipher.doFinal(plain), Base64.NO_PADDING or Base64.NO_WRAP)
    }

    /** What [encrypt] stored, decrypted; throws when it is not such a value. */
    @JvmStatic
    fun decodeDecrypted(stored: String): ByteArray {
        val sealed = Base64.decode(stored, Base64.NO_PADDING or Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, memberKey(), GCMParameterSpec(128, sealed, 0, 12))
        return cipher.doFinal(sealed, 12, sealed.size - 12)
    }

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
