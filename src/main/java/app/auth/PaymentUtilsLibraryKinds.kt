// Out of the build: the library members R8 merged into PaymentUtils (tab indicator bounds, Crashlytics settings parser, Dynamite module selection, Glide GIF encoder and caches, media source, executors, listeners), as the first commit had them; no app caller uses them, and they need obfuscated library types (buffers.*, gif.*, settings.*, dynamite.*, …).
package app.auth

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import animation.Interpolators
import app.api.ApiClientBuilder
import buffers.BufferFiles
import callbacks.ItemListener
import com.google.android.material.internal.ViewUtils
import com.google.android.material.tabs.TabLayout
import common.FeatureFlags
import common.ResourceHolder
import diskcache.FileCache
import dynamite.VersionCompareResult
import dynamite.VersionComparator
import dynamite.VersionSource
import app.option.CacheKey
import encoding.EncodeOptions
import app.option.FileEncoder
import events.EventItem
import filters.Filter
import gif.AnimatedImage
import gif.FrameLoader
import lifecycle.ListenerRegistry
import lifecycle.StartListener
import app.log.DebugLog
import media.MediaSourceInitializer
import session.SessionSettings
import settings.Settings
import settings.SettingsParser
import shared.SharedResource
import shared.ThreadFactories
import spans.MarkedSequence
import status.StatusListener
import app.core2.StringDecoder
import tasks.PendingTask
import tasks.TaskStep
import time.TimeProvider
import extras.Hook
import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import mok.android.model.BillingVerifyReqModel
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements many unrelated callback interfaces. Each override below answers for one of them, and
 * several are no-ops or fixed answers.
 */
class PaymentUtils : VersionComparator, Hook, FileCache, ItemListener, MediaSourceInitializer, SharedResource,
    FileEncoder, ListenerRegistry, StatusListener, TaskStep, Filter, SettingsParser {

    companion object {
        // instance and the keystore ciphers stand in PaymentUtils.kt, which is built.
        @JvmStatic
        fun calculateIndicatorBounds(layout: TabLayout, view: View?): RectF {
            // A null view gives an empty rectangle with all four edges at zero.
            if (view == null) {
                return RectF()
            }
            // Unless the indicator spans the full tab, it hugs the content, centred on the tab.
            // Example: left 100, right 300, top 0, bottom 100, content 40 by 20 and minimum 48 px
            // give width 48 and centre 200, 50, so the edges are 176, 40, 224 and 60.
            if (!layout.isTabIndicatorFullWidth && view is TabContentView) {
                val contentWidth = view.getContentWidth()
                val contentHeight = view.getContentHeight()
                // Narrow content is widened to at least 24 dp, converted to pixels for this view's
                // density.
                val minWidth = ViewUtils.dpToPx(view.context, 24).toInt()
                val width = if (contentWidth < minWidth) minWidth else contentWidth
                val left = view.left
                val centerX = (view.right + left) / 2
                val top = view.top
                val centerY = (view.bottom + top) / 2
                // Integer halving drops the odd pixel, so a 49-px width spans 48.
                val halfWidth = width / 2
                val contentTop = centerY - contentHeight / 2
                val contentBottom = contentHeight / 2 + centerY
                return RectF(
                    (centerX - halfWidth).toFloat(),
                    contentTop.toFloat(),
                    (halfWidth + centerX).toFloat(),
                    contentBottom.toFloat()
                )
            }
            // Otherwise the indicator covers the tab view's own bounds.
            return RectF(view.left.toFloat(), view.top.toFloat(), view.right.toFloat(), view.bottom.toFloat())
        }
    }

    /**
     * Only writes a debug log entry, with no other effect. onItem and onStatus do the same.
     */
    override fun onHook() {
        DebugLog.log(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * Calls onStart at once and keeps no reference, which is why removeListener has nothing to
     * undo.
     */
    override fun addListener(listener: StartListener) {
        listener.onStart()
    }

    @Throws(JSONException::class)
    override fun parse(timeProvider: TimeProvider, json: JSONObject): Settings {
        // settings_version is read but not used.
        json.optInt("settings_version", 0)
        val cacheDuration = json.optInt("cache_duration", 3600)
        val uploadRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val backoffBase = json.optDouble("on_demand_backoff_base", 1.2)
        val backoffStepSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60)
        val session: SessionSettings
        // Without a session object, reading an empty JSONObject yields the default of 8 events.
        if (json.has("session")) {
            val maxEvents = json.getJSONObject("session").optInt("max_custom_exception_events", 8)
            session = SessionSettings(maxEvents)
        } else {
            val maxEvents = JSONObject().optInt("max_custom_exception_events", 8)
            session = SessionSettings(maxEvents)
        }
        // features is required. Unlike the opt reads, getJSONObject throws JSONException when it
        // is missing.
        val features = json.getJSONObject("features")
        val collectReports = features.optBoolean("collect_reports", true)
        val collectAnrs = features.optBoolean("collect_anrs", false)
        val collectBuildIds = features.optBoolean("collect_build_ids", false)
        val flags = FeatureFlags(collectReports, collectAnrs, collectBuildIds)
        // Without expires_at, expiry is now plus cache_duration seconds. The default 3600 adds
        // 3,600,000 ms, computed in Long to avoid Int overflow.
        val expiresAt = if (json.has("expires_at")) json.optLong("expires_at") else cacheDuration * 1000L + System.currentTimeMillis()
        return Settings(expiresAt, session, flags, uploadRate, backoffBase, backoffStepSeconds)
    }

    /**
     * Each call makes a new cached thread pool, and close below shuts a given pool down.
     */
    override fun create(): Any {
        return Executors.newCachedThreadPool(ThreadFactories.named(""))
    }

    override fun onItem(item: EventItem, value: String) {
        DebugLog.log(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * put stores nothing and get returns null, so this cache never hits.
     */
    override fun put(key: CacheKey, writer: DiskCacheWriter) {}

    override fun selectModule(context: Context, moduleId: String, versions: VersionSource): VersionCompareResult {
        val result = VersionCompareResult()
        result.localVersion = versions.getLocalVersion(context, moduleId)
        val remoteVersion = versions.getRemoteVersion(context, moduleId, true)
        result.remoteVersion = remoteVersion
        val localVersion = result.localVersion
        // When both versions are zero, selection is 0 and no comparison is made.
        if (localVersion == 0 && remoteVersion == 0) {
            result.selection = 0
            return result
        }
        // Ties go to the local side: local 7 and remote 7 give -1, while local 5 and remote 7 give
        // 1.
        result.selection = if (localVersion >= remoteVersion) -1 else 1
        return result
    }

    override fun removeListener(listener: StartListener) {}

    override fun get(key: CacheKey): File? {
        return null
    }

    override fun getEncodeStrategy(options: EncodeOptions): Int {
        return 1
    }

    /**
     * The offset and length limit reading to this asset's region of a file descriptor that may
     * hold others.
     */
    override fun initialize(retriever: MediaMetadataRetriever, source: Any) {
        val descriptor = source as AssetFileDescriptor
        retriever.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
    }

    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val image = (data as ResourceHolder).get() as AnimatedImage
        return try {
            // asReadOnlyBuffer gives its own position and limit, so writing does not move the
            // decoder's buffer.
            BufferFiles.writeToFile((image.state.loader as FrameLoader).decoder.data.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    override fun onTaskDone(task: PendingTask): Any? {
        return null
    }

    /**
     * instance must be an ExecutorService, such as one create returns. Running tasks are not
     * interrupted.
     */
    override fun close(instance: Any) {
        (instance as ExecutorService).shutdown()
    }

    fun isMarked(sequence: CharSequence): Boolean {
        return sequence is MarkedSequence
    }

    // verifyBilling stands in PaymentUtils.kt, which is built.

    fun updateIndicator(layout: TabLayout, startTitle: View?, endTitle: View?, fraction: Float, indicator: Drawable) {
        // Both tabs' bounds are computed the same way, then the left and right edges are each
        // interpolated by fraction. Top and bottom keep the indicator's current values.
        val startIndicator = calculateIndicatorBounds(layout, startTitle)
        val endIndicator = calculateIndicatorBounds(layout, endTitle)
        val startLeft = startIndicator.left.toInt()
        val endLeft = endIndicator.left.toInt()
        val linear: LinearInterpolator = Interpolators.LINEAR
        // Example: start left 100, end left 300 and fraction 0.25 give round(200 × 0.25) + 100 =
        // 150. Fractions 0 and 1 give the start and end edges.
        val left = Math.round((endLeft - startLeft) * fraction) + startLeft
        val top = indicator.bounds.top
        val startRight = startIndicator.right.toInt()
        indicator.setBounds(
            left,
            top,
            Math.round(fraction * (endIndicator.right.toInt() - startRight)) + startRight,
            indicator.bounds.bottom
        )
    }

    /**
     * Accepts every item, null included.
     */
    override fun test(item: Any?): Boolean {
        return true
    }

    override fun onStatus(name: String, code: Int, message: String) {
        DebugLog.log(StringDecoder.decode(""), StringDecoder.decode(""))
    }
}
