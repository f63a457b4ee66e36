// Out of the build: the library members R8 merged into PaymentService (Rx error hook, locale provider, Crashlytics settings and analytics stubs, Dynamite version query) and the call-overlay SDK's progress callbacks, as the first commit had them; no app caller uses them, and they need obfuscated library types and the SDK's missing classes.
package billing2

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import app.api.ApiClientBuilder
import app.api.ApiService
import com.google.android.gms.internal.play_billing.l2_2
import common.ErrorReporter
import common.Splitter
import app.core2.StringDecoder
import app.core2.UrlPayloadRouter
import app.device.ConfigStore
import dynamite.VersionCheck
import dynamite.VersionCompareResult
import dynamite.VersionSource
import errors.ErrorHandler
import extras.ExtrasKey
import flags.FeatureFlags
import app.handlers.AppConfig
import helpers.HelperCallback
import image.ImageTarget
import io.reactivex.exceptions.OnErrorNotImplementedException
import java.util.Locale
import app.launcher.ProgressListener
import lifecycle.LifecycleObserver
import listeners.ResultListener
import localization.LocaleConfig
import localization.LocaleHolder
import localization.LocaleProvider
import app.log.DebugLog
import mok.android.R
import mok.android.model.OfferSubsReqModel
import org.json.JSONObject
import app.pool.Sink
import app.prefs.PrefsStore
import responses.ResponseHandler
import results.DownloadRequest
import session.CustomExceptionSettings
import settings.AppSettings
import settings.SettingsProvider
import app.util4.AppHelper

/**
 * One object stands in for many callback interfaces. Its members either do nothing, only log, or
 * pass their input through a single call, and no member keeps any state between calls.
 */
class PaymentService : VersionCheck, ExtrasKey, ResultListener, ProgressListener, HelperCallback,
                       LocaleProvider, ErrorHandler, ResponseHandler, Sink, LifecycleObserver,
                       SettingsProvider {

    override fun onComplete() {
        // Nothing from the completed work reaches the log. The same fixed decoded pair is logged
        // here as in onProgress and onResult.
        DebugLog.debug(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
    }

    /**
     * The value is cast before it is wrapped, so a null or non-Throwable argument throws at the
     * cast and nothing is reported.
     */
    override fun accept(throwable: Any?) {
        ErrorReporter.report(OnErrorNotImplementedException(throwable as Throwable))
    }

    /**
     * The caller's own list is emptied in place, and nothing is returned.
     */
    override fun accept2(clearable: Any?) {
        (clearable as MutableList<*>).clear()
    }

    /**
     * The value must be an l2_2. The result is whatever its b() returns.
     */
    override fun apply(value: Any?): Any? {
        return (value as l2_2).b()
    }

    override fun getDefaultValue(): String? {
        return null
    }

    /**
     * The default locale is read again on each call, so a later change to it shows in the next
     * result.
     */
    override fun getLocaleConfig(): LocaleConfig {
        val locale = LocaleHolder(Locale.getDefault())
        return LocaleConfig(Splitter.wrap(locale))
    }

    override fun parseLocale(languageTag: String): Locale {
        // Locale.forLanguageTag does not throw on a malformed tag. The caller always gets a Locale
        // back, even when the error below is logged.
        val locale = Locale.forLanguageTag(languageTag)
        if (locale.toLanguageTag() == "") {
            Log.e("Locale", "The language tag " + languageTag + " is not well-formed." + " Locale is resolved to Undetermined." + " Note that underscore '_' is not a valid subtags delimiter and must be replaced with '-'.")
        }
        return locale
    }

    // requestOfferSubs stands in PaymentService.kt, which is built.

    override fun logAnalyticsEvent(event: Bundle) {
        // Level 3 is Log.DEBUG, so the notice appears only when debug logging is enabled for this
        // tag. The event bundle is never read.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d(
                "FirebaseCrashlytics",
                "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
                null
            )
        }
    }

    /**
     * This callback, the first onProgress, onDone and onStart do nothing.
     */
    override fun onImageLoaded(imageId: ImageTarget, bitmap: Bitmap) {
    }

    override fun onProgress(value: Long, id: String) {
    }

    override fun onProgress(stage: String, percent: Int, msg: String) {
        DebugLog.debug(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
    }

    override fun onResult(java: ConfigStore, str: String) {
        DebugLog.debug(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
    }

    override fun onDone() {
    }

    override fun onStart() {
    }

    /**
     * The JSON argument is ignored. The result depends only on the current time.
     */
    override fun parseRetryPolicy(content: AppHelper, settingsId: JSONObject): AppSettings {
        val retryPolicy = createRetryPolicy(content)
        return retryPolicy
    }

    /**
     * The local version takes priority. For example, local 3 gives selection -1 and the remote
     * version is never fetched, while local 0 with remote 5 gives selection 1. If both are 0,
     * selection is left as VersionCompareResult built it.
     */
    override fun queryStatus(context: Context, headers: String, source: VersionSource): VersionCompareResult {
        val result = VersionCompareResult()
        result.localVersion = source.getLocalVersion(context, headers)
        if (result.localVersion != 0) {
            result.selection = -1
            return result
        }
        result.remoteVersion = source.getRemoteVersion(context, headers, true)
        if (result.remoteVersion != 0) {
            result.selection = 1
        }
        return result
    }

    // requestFetchWhiteList stands in PaymentService.kt, which is built.

    companion object {
        @JvmStatic
        fun createRetryPolicy(content: AppHelper): AppSettings {
            val retryConfig = CustomExceptionSettings(8)
            val performanceMetricSettings = FeatureFlags(true, false, false)
            // 60 * 60 * 1000 is 3,600,000 ms, so the settings expire one hour after they are
            // built.
            val expiryTime = System.currentTimeMillis() + 60 * 60 * 1000
            val retryPolicy = AppSettings(
                expiryTime,
                retryConfig, performanceMetricSettings, 10.0, 1.2, 0x3c
            )
            return retryPolicy
        }
    }
}
