// Out of the build: the library members R8 merged into CompositeCallback (Firebase component wrapping, profile-installer diagnostics, stack-trace filter, Dynamite versions, typefaces, path sink) and the call-overlay SDK's network-progress callbacks (onComplete, onSuccess, onCompletion), as the first commit had them; no app caller uses them, and they need obfuscated library types and the SDK's missing classes.
package app.compat

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.util.Log
import app.api.ApiClientBuilder
import app.core2.MiscUtils
import app.core2.StringDecoder
import app.device.ConfigStore
import app.handlers.ActionHandler
import app.launcher.ProgressListener
import app.location.LocationListener
import app.log.DebugLog
import app.pool.Sink
import app.push.ComponentWrapper
import dynamite.DynamiteModule
import dynamite.VersionSource
import ae.FrameFactory
import b5.Cleanable
import com.google.firebase.components.ComponentRegistrar
import font.FontFamily
import font.FontWeight
import font.TypefaceLoader
import g7.Reporter
import h5.Producer
import h5.ProducerFactory
import i5.ProducerImpl
import md.Component
import md.ComponentProcessor
import messaging.MessagingState
import m7.TypefaceSource
import t9.StackTraceFilter
import tg.Marker

open class CompositeCallback(
    @JvmField val kind: Int,
) :
    VersionSource, FrameFactory, Cleanable, ProgressListener, Reporter, ProducerFactory,
    TypefaceLoader, TypefaceSource, ComponentProcessor, StackTraceFilter, Sink, Marker {
    override fun onComplete() {
        DebugLog.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
    }

    /**
     * Values handed to accept are discarded.
     */
    override fun accept(t: Any?) {
    }

    /**
     * Each component that has a name is rebuilt with a ComponentWrapper around it as its factory,
     * keeping its interfaces, dependencies, instantiation, type and published events. Unnamed ones
     * pass through as they are, and the list keeps the registrar's order.
     */
    override fun collectComponents(registrar: ComponentRegistrar): MutableList<Component<*>> {
        val wrappedComponents = mutableListOf<Component<*>>()
        val components = registrar.components
        for (component in components) {
            val name = component.name
            val processedComponent = if (name != null) {
                val callback = ComponentWrapper(name, component)
                Component(
                    name,
                    component.providedInterfaces,
                    component.dependencies,
                    component.instantiation,
                    component.type,
                    callback,
                    component.publishedEvents,
                )
            } else {
                component
            }
            wrappedComponents.add(processedComponent)
        }
        return wrappedComponents
    }

    /**
     * Time since boot, counting deep sleep, so it only ever moves forward.
     */
    override fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun onSuccess(store: ConfigStore, model: String) {
        DebugLog.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
    }

    override fun onResultRecieved() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Codes outside the listed ones, such as 9, map to an empty message.
     */
    override fun onDiagnosticReceived(code: Int, data: Any?) {
        val diagnosticMessage = when (code.toString()) {
            "1" -> "RESULT_INSTALL_SUCCESS"
            "2" -> "RESULT_ALREADY_INSTALLED"
            "3" -> "RESULT_UNSUPPORTED_ART_VERSION"
            "4" -> "RESULT_NOT_WRITABLE"
            "5" -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            "6" -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            "7" -> "RESULT_IO_EXCEPTION"
            "8" -> "RESULT_PARSE_EXCEPTION"
            "10" -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            "11" -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with data as their throwable, so data must then be
        // a Throwable or null or the cast throws. Every other code is logged at debug level.
        if (code.toString() == "6" || code.toString() == "7" || code.toString() == "8") {
            Log.e("ProfileInstaller", diagnosticMessage, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", diagnosticMessage)
        }
    }

    /**
     * Shortens traces of deep recursion by keeping at most 10 back-to-back copies of a repeated
     * block of frames. A block starts where a frame is met again: its length is the distance back
     * to that frame's last index, and it counts only if the same frames follow. For 12 copies of
     * [A, B], the first copy is added singly and nine more are copied in, so 20 of the 24 frames
     * are kept.
     */
    override fun filterStackTrace(array: Array<StackTraceElement?>): Array<StackTraceElement?> {
        val seenIndices = mutableMapOf<StackTraceElement?, Int>()
        val buffer = arrayOfNulls<StackTraceElement>(array.size)
        var bufferSize = 0
        val maxRepeats = 10
        var repeatCount = 1
        var skipCount = 0
        var i = 0
        while (i < array.size) {
            val element = array[i]
            val lastIndex = seenIndices[element]
            var isRepeat = false

            if (lastIndex != null) {
                val repeatLength = i - lastIndex
                // The block must fit in what is left of the array before it is compared.
                if (i + repeatLength <= array.size) {
                    isRepeat = true
                    for (j in 0 until repeatLength) {
                        if (array[lastIndex + j] != array[i + j]) {
                            isRepeat = false
                            break
                        }
                    }
                    if (isRepeat) {
                        // The loop then jumps over the rest of the block, whether or not it was
                        // copied.
                        skipCount = repeatLength - 1
                        // The first copy was added frame by frame, so this lets nine more through;
                        // any later ones are dropped.
                        if (repeatCount < maxRepeats) {
                            System.arraycopy(array, i, buffer, bufferSize, repeatLength)
                            bufferSize += repeatLength
                            repeatCount++
                        }
                    }
                }
            }

            // A frame that starts no repeat ends the run, so the next repeat is counted from one
            // again.
            if (!isRepeat) {
                buffer[bufferSize] = array[i]
                bufferSize++
                repeatCount = 1
                skipCount = 0
            }
            // Only the frame at a block's start gets its index updated; frames inside a skipped
            // block keep their earlier one.
            seenIndices[element] = i
            // Repeated blocks are skipped as a whole
            i += skipCount + 1
        }

        val finalBuffer = arrayOfNulls<StackTraceElement>(bufferSize)
        System.arraycopy(buffer, 0, finalBuffer, 0, bufferSize)
        // When nothing was dropped, the original array is returned rather than the copy.
        return if (finalBuffer.size < array.size) finalBuffer else array
    }

    override fun resolveVersion(context: Context, moduleId: String, queryLocalCopies: Boolean): Int {
        return DynamiteModule.loadVersion(context, moduleId, queryLocalCopies)
    }

    /**
     * The family is ignored; every call loads sans-serif with the given weight and slant.
     */
    override fun loadTypeface(
        fontFamily: FontFamily,
        weight: FontWeight,
        slant: Int,
    ): Typeface {
        return createTypeface("sans-serif", weight, slant)
    }

    override fun setSource(retriever: MediaMetadataRetriever, data: Any) {
        // data must be a ParcelFileDescriptor, or the cast throws ClassCastException.
        retriever.setDataSource((data as ParcelFileDescriptor).fileDescriptor)
    }

    override fun release(frameFactory: Any?) {
    }

    /**
     * Each MessagingState field is cast to the type ProducerImpl takes; a field of another type
     * throws.
     */
    override fun createProducer(source: MessagingState): Producer {
        return ProducerImpl(
            source.context as Context,
            source.token as String,
            source.callback as LocationListener,
            source.scope
        )
    }

    /**
     * A null family makes createTypeface start from Typeface.DEFAULT.
     */
    override fun load(style: FontWeight, variant: Int): Typeface {
        return createTypeface(null, style, variant)
    }

    /**
     * Unlike resolveVersion, no flag for local copies is passed.
     */
    override fun getLocalVersion(context: Context, moduleId: String): Int {
        return DynamiteModule.getLocalVersion(context, moduleId)
    }
    // toString, getSignatures and the billing requests stand in CompositeCallback.kt, which is built.

    open fun isPlaceholder() = this is LoaderThread

    companion object {
        @JvmStatic
        fun createTypeface(family: String?, weight: FontWeight, variant: Int): Typeface {
            // Normal style and weight with no family name need no new typeface, so the shared
            // default is returned.
            if (variant == Typeface.NORMAL && weight == FontWeight.NORMAL && (family == null || family.isEmpty())) {
                return Typeface.DEFAULT
            }
            val base = if (family == null) {
                Typeface.DEFAULT
            } else {
                // A named family is loaded in its normal style first; the weight and italic
                // setting are applied to it afterwards.
                Typeface.create(family, Typeface.NORMAL)
            }

            return Typeface.create(base, weight.weight, variant == 1)
        }
    }

    open fun moveTo(x1: Float, x2: Float, y2: Float, sink: PathBuilder) {
        sink.lineTo(x1, 0.0f)
    }

    override fun onCompletion(data: String, code: Int, message: String) {
        DebugLog.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
    }
}
