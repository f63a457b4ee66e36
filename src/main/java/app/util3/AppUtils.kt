/*
 * Bundles unrelated callbacks and helpers in one class that implements many interfaces: bitmap
 * allocation and recycling, a SHA-256 digest factory, progress callbacks that only log, a
 * three-way comparison of two strategy results, media data sources from byte buffers, and
 * two-element array unpacking. The companion holds stateless helpers for piecewise-linear
 * interpolation, clamping a byte pool size, building text and button models from card data with
 * validation, and opening HTTP GET connections. buildButtonModel builds on newTextBuilder, and
 * applyCardPadding syncs the card's background drawable before it derives padding from that
 * drawable.
 */
package app.util3

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import androidx.cardview.widget.CardView
import androidx.core.widget.l_2
import app.core2.StringDecoder
import app.device.ConfigStore
import extras.ExtrasKey
import app.launcher.ProgressListener
import app.log.DebugLog
import app.buffer.r_2
import hk.h_2
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import kotlin.math.ceil
import me.b0_2
import me.u_2
import me.w_2
import app.analytics.r0_2
import ud.b1_2
import app.tasks.q_2
import g7.a0_2
import g7.z_2

open class AppUtils : a7.b_2, ab.d_2, ExtrasKey, u7.a_2, l_2, ProgressListener, a0_2, vb.g, tg.c_2 {
    /**
     * Allocates a new bitmap of the given size and config; the body is the same as createBitmap
     * below.
     */
    override fun b(i: Int, i2: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(i, i2, config)
    }

    /**
     * Frees the bitmap's pixel memory, so the caller must not draw or read this bitmap afterwards.
     */
    override fun c(bitmap: Bitmap) {
        bitmap.recycle()
    }

    /**
     * Each call wraps a fresh SHA-256 MessageDigest; a platform without SHA-256 makes this throw
     * an unchecked RuntimeException.
     */
    override fun create(): Any {
        return try {
            b7.g(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Only writes a debug log entry; neither argument is read.
     */
    override fun onResult(h: ConfigStore, s: String?) {
        DebugLog.d(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun createBitmap(i: Int, i2: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(i, i2, config)
    }

    override fun onComplete() {
        DebugLog.d(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * Status, count and action are ignored; the call only logs.
     */
    override fun onProgress(status: String?, c: Int, action: String?) {
        DebugLog.d(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * result.a holds strategy.n, and result.b holds strategy.h with its flag true only when a is
     * zero.
     */
    override fun f(context: Context, url: String, strategy: ab.b_2): ab.c_2 {
        val result = ab.c_2()

        result.a = strategy.n(context, url)
        if (result.a != 0)
        {
            result.b = strategy.h(context, url, false)
        }
        else
        {
            result.b = strategy.h(context, url, true)
        }

        // Examples: a=0 and b=0 give 0; a=5 and b=5 give -1, since ties fall to the a side; a=0
        // and b=3 give 1.
        result.c = if (result.a == 0 && result.b == 0) 0 else if (result.a >= result.b) -1 else 1
        return result
    }

    /**
     * The argument is ignored, and every call delegates to b1_2.e(true).
     */
    override fun g(t: Void?): q_2 {
        return b1_2.e(true)
    }

    override fun h(c: Int) {

    }

    override fun i() {

    }

    /**
     * buffer must be a ByteBuffer, or the cast throws ClassCastException before any data source is
     * set.
     */
    override fun j(retriever: MediaMetadataRetriever, buffer: Any) {
        retriever.setDataSource(z_2(buffer as ByteBuffer))
    }

    /**
     * Index 0 must be a String or null and index 1 a bf.a_2 or null, or the casts throw; any
     * length other than 2 throws IllegalArgumentException.
     */
    override fun apply(t: Any?): Any {
        val formattedList = t as Array<*>
        if (formattedList.size != 2) {
            throw IllegalArgumentException("Array of size 2 expected but got " + formattedList.size)
        }
        return ve.d_2(formattedList[0] as String?, formattedList[1] as bf.a_2?)
    }

    companion object {
        @JvmStatic
        fun newTextBuilder(cardModel: u_2): r0_2 {
            val builder = r0_2()
            if (!TextUtils.isEmpty(cardModel.e())) {
                val secondary = cardModel.e()
                if (!TextUtils.isEmpty(secondary)) {
                    builder.a = secondary
                }
            }
            return builder
        }

        @JvmStatic
        fun interpolate(fraction: Float, xData: FloatArray, yData: FloatArray): Float {
            val x: Float = Math.abs(fraction)
            val textX = Math.signum(fraction)
            var intIndex = Arrays.binarySearch(xData, x)
            if (intIndex >= 0) {
                return textX * yData[intIndex]
            }
            // A miss from binarySearch returns -(insertionPoint)-1, so after these two steps
            // leftIndex is insertionPoint-1: the last index whose x is below the target, or -1
            // when the target lies below every x.
            intIndex += 1
            val leftIndex = -intIndex - 1
            // Past the last point, extrapolates along the line from the origin through the last
            // point; a last x of 0 yields 0 rather than a division by zero.
            if (leftIndex >= xData.size - 1) {
                val lastX = xData[xData.size - 1]
                val lastY = yData[xData.size - 1]
                return if (lastX == 0f) 0f else textX * x * (lastY / lastX)
            }
            val leftX: Float
            val rightX: Float
            val leftY: Float
            val rightY: Float
            // Below the first point, interpolates from the origin (0,0) to the first point.
            if (leftIndex == -1) {
                leftX = 0f
                leftY = 0f
                rightX = xData[0]
                rightY = yData[0]
            } else {
                leftX = xData[leftIndex]
                rightX = xData[leftIndex + 1]
                leftY = yData[leftIndex]
                rightY = yData[leftIndex + 1]
            }
            // Example: xData [1,2], yData [10,30] and fraction -1.5 give x 1.5, leftIndex 0 and an
            // interval fraction of 0.5, so 10+0.5*20=20, which is returned as -20; equal
            // neighbouring x values give fraction 0 and so leftY.
            val intervalLength = if (leftX == rightX) 0f else rightX - leftX
            val intervalFraction =
                if (intervalLength == 0f) 0f else (x - leftX) / intervalLength
            val xFraction = java.lang.Math.max(0f, intervalFraction.coerceAtMost(1f))
            return textX * (leftY + xFraction * (rightY - leftY))
        }

        @JvmStatic
        fun createByteArrayPool(maxMemory: Int): r_2 {
            // Clamps the size to the range 4096 to 1048576: 500 becomes 4096, 2000000 becomes
            // 1048576 and 65536 stays.
            val poolSize = java.lang.Math.min(1048576, java.lang.Math.max(4096, maxMemory))
            return r_2(poolSize, h_2())
        }

        @JvmStatic
        fun buildButtonModel(cardModel: u_2, buttonModel: w_2): ze.a_2 {
            val textBuilder = newTextBuilder(cardModel)
            // When buttonModel differs from w_2.f(), the button needs non-empty e() text, and h()
            // must be true with a text model whose f() is non-empty; each missing piece throws
            // IllegalArgumentException, and the text model's check runs first.
            if (buttonModel != w_2.f()) {
                val buttonText =
                    if (!TextUtils.isEmpty(buttonModel.e())) buttonModel.e() else null
                var buttonTextModel: ze.l_2? = null
                if (buttonModel.h()) {
                    val textModel = buttonModel.g()
                    val textTitle =
                        if (!TextUtils.isEmpty(textModel.g())) textModel.g() else null
                    val textColor =
                        if (!TextUtils.isEmpty(textModel.f())) textModel.f() else null
                    if (TextUtils.isEmpty(textColor)) {
                        throw IllegalArgumentException("Text model must have a color")
                    }
                    buttonTextModel = ze.l_2(textTitle, textColor)
                }
                if (TextUtils.isEmpty(buttonText)) {
                    throw IllegalArgumentException("Button model must have a color")
                }
                if (buttonTextModel == null) {
                    throw IllegalArgumentException("Button model must have text")
                }
                textBuilder.b = ze.d_2(buttonTextModel, buttonText)
            }
            // When the button branch was skipped, b still holds the builder's default value.
            return ze.a_2(
                textBuilder.a as String?,
                textBuilder.b as ze.d_2?
            )
        }

        @JvmStatic
        fun buildTextModel(textModel: b0_2): ze.l_2 {
            val text =
                if (!TextUtils.isEmpty(textModel.f())) textModel.f() else null
            val color =
                if (!TextUtils.isEmpty(textModel.g())) textModel.g() else null
            if (TextUtils.isEmpty(text)) {
                throw IllegalArgumentException("Text model must have a color")
            }
            return ze.l_2(color, text)
        }

        @JvmField
        var instance: AppUtils? = null

        @JvmStatic
        @Throws(IOException::class)
        fun openConnection2(url: String): o6.a_2 {
            // Non-HTTP URLs such as file: make the cast throw ClassCastException; connect() does
            // blocking network I/O, so on Android this must run off the main thread, and I/O
            // failures surface as IOException.
            val connection = URL(url).openConnection()
            val httpURLConnection = connection as HttpURLConnection
            httpURLConnection.requestMethod = "GET"
            connection.connect()
            return o6.a_2(httpURLConnection)
        }
    }

    fun applyCardPadding(cardView: s.a_2, cornerRadius: Float) {
        val backgroundDrawable = cardView.b as s.b_2
        val card2 = cardView.c as CardView

        val backgroundDrawableProxy = backgroundDrawable
        val compatCardView = card2
        val useCompatPadding = compatCardView.useCompatPadding
        val preventCornerOverlap = compatCardView.preventCornerOverlap
        // The drawable is rebuilt via b(null) and invalidated only when its radius or either
        // padding flag differs from the card, so unchanged values skip the redraw.
        if (cornerRadius != backgroundDrawableProxy.e || backgroundDrawableProxy.f != useCompatPadding || backgroundDrawableProxy.g != preventCornerOverlap) {
            backgroundDrawableProxy.e = cornerRadius
            backgroundDrawableProxy.f = useCompatPadding
            backgroundDrawableProxy.g = preventCornerOverlap
            backgroundDrawableProxy.b(null)
            backgroundDrawableProxy.invalidateSelf()
        }
        // With compat padding on, s.c_2.a and s.c_2.b get the drawable's a, the just-updated e and
        // the corner-overlap flag; both are rounded up (2.1 becomes 3), and the a result fills the
        // first and third slots while the b result fills the second and fourth.
        if (!card2.useCompatPadding) {
            cardView.h(0, 0, 0, 0)
        } else {
            val card3 = cardView.b as s.b_2

            val x: Float = card3.a
            val y = card3.e
            val radius = x
            val addPadding = card2.preventCornerOverlap
            val vOffset2: Float =
                s.c_2.a(y, radius, addPadding)
            val v2: Float =
                s.c_2.b(y, radius, addPadding)
            val hOffset = ceil(vOffset2.toDouble()).toInt()
            val vOffset = ceil(v2.toDouble()).toInt()
            cardView.h(hOffset, vOffset, hOffset, vOffset)
        }
    }
}
