// Out of the build: the library classes R8 merged into AppHelper (Compose shape, okio ByteString codecs, emoji span deletion, Crashlytics stack trimming), as the first commit had them; no app caller uses them, and they need obfuscated library types (app.frame, app.tasks, app.span, …).
package app.util4

import android.animation.ValueAnimator
import android.text.Editable
import android.text.Selection
import android.util.Log
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.api.ApiClientBuilder
import app.api.ApiResult
import app.api.ApiResultKind
import app.api.ApiService
import app.billing2.VersionCheckCallback
import app.bytes.RangeChecks
import app.cleanup.Cleanable
import app.config.EmptyConfig
import app.event.EventSink
import app.frame.FrameFactory
import app.hex.HexDigits
import app.input.InputConnectionBatch
import app.lifecycle.Lifecycle
import app.recycle.Recyclable
import app.span.SpanMarker
import app.tasks.Continuation
import app.tasks.Task
import mok.android.model.ProductModel
import okio.ByteString
import java.net.SocketTimeoutException

/**
 * AppHelper implements several interfaces at once: frame factory, cleanup, Compose shape, event
 * sink, recycling, task continuation and lifecycle. The kind value is fixed at construction. Only
 * toString reads it, naming kinds 9 and 21 and falling back to the default text for every other
 * value, so the interface methods below behave the same for every kind.
 */
class AppHelper(val kind: Int) : FrameFactory, Cleanable, Shape, EventSink, Recyclable, Continuation<Any?, Any?>, Lifecycle
{
    // The no-argument constructor fixes kind at 12 and, in its body, builds an EmptyConfig.
    constructor(): this(12)
    {
        EmptyConfig()
    }

    // This constructor fixes kind at 7 whatever array and animator it is given.
    constructor(named: IntArray, values: ValueAnimator): this(7)
    {
    }

    // Layout direction and density do not change the result: the outline is always the full
    // rectangle from the origin to size, so a 100×40 size gives Rect(0, 0, 100, 40).
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline
    {
        return Outline.Rectangle(Rect(Offset.Zero, size))
    }

    override fun reset()
    {
    }

    companion object
    {
        /**
         * Decodes standard or URL-safe Base64, skipping whitespace; returns null if the input is not valid.
         */
        fun decodeBase64(s: String): ByteString?
        {
            // Drop trailing padding and whitespace.
            var limit = s.length
            // Scanning from the end stops at the first character that is neither padding nor
            // whitespace, so limit drops the whole trailing run; an '=' earlier in the text is not
            // skipped and later hits the else branch, which returns null.
            while (limit > 0)
            {
                val c = s[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t')
                {
                    break
                }
                limit--
            }

            // Each character carries 6 bits, and the product is computed in Long so long inputs do
            // not overflow Int; interior whitespace is counted too, so the buffer can exceed what
            // is written. For example, 8 characters give room for 6 bytes.
            val out = ByteArray((limit * 6L / 8L).toInt())
            var outCount = 0
            var inCount = 0
            var word = 0
            for (pos in 0 until limit)
            {
                val c = s[pos]
                val bits: Int = when
                {
                    c in 'A'..'Z' -> c - 'A'
                    c in 'a'..'z' -> c - 'a' + 26
                    c in '0'..'9' -> c - '0' + 52
                    c == '+' || c == '-' -> 62
                    c == '/' || c == '_' -> 63
                    // Whitespace is skipped without raising inCount, so the groups of four are
                    // counted over data characters only.
                    c == '\n' || c == '\r' || c == ' ' || c == '\t' -> continue
                    else -> return null
                }

                // The word keeps shifting left and older bits fall off the top of the Int, but
                // every output below reads only the low 24 bits through its shift and toByte.
                word = word shl 6 or bits
                inCount++
                // Every four characters give three bytes.
                if (inCount % 4 == 0)
                {
                    // After a fourth data character the low 24 bits of word hold three bytes,
                    // taken from the top down by shifting 16, 8 and 0.
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }

            // The leftover characters decide the tail: one character holds only 6 bits, too few
            // for a byte, so the whole input is rejected.
            when (inCount % 4)
            {
                1 ->
                {
                    return null
                }
                2 ->
                {
                    // Two characters hold 12 bits; shifting left 12 and then right 16 brings their
                    // top 8 bits into the low byte, and the last 4 bits are dropped.
                    out[outCount++] = (word shl 12 shr 16).toByte()
                }
                3 ->
                {
                    // Three characters hold 18 bits; shifting left 6 makes them a 24-bit group
                    // whose top two bytes are the data and whose last 2 bits are dropped.
                    val shifted = word shl 6
                    out[outCount++] = (shifted shr 16).toByte()
                    out[outCount++] = (shifted shr 8).toByte()
                }
            }

            // A copy is made only when skipped whitespace left the buffer longer than the bytes
            // written.
            val bytes: ByteArray = if (outCount == out.size) out else out.copyOf(outCount)
            return ByteString(bytes)
        }

        fun decodeHex(hexString: String): ByteString
        {
            // An odd length throws IllegalArgumentException before any decoding, since every byte
            // needs exactly two digits.
            require(hexString.length % 2 == 0) { "Unexpected hex string: $hexString" }

            val result = ByteArray(hexString.length / 2)
            for (i in result.indices)
            {
                // The first digit of each pair is the high nibble: digit values 10 and 3 give
                // 10*16+3 = 163, stored as the byte -93.
                val d1 = HexDigits.decodeDigit(hexString[i * 2]) shl 4
                val d2 = HexDigits.decodeDigit(hexString[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return ByteString(result)
        }

        fun encodeUtf8(s: String): ByteString
        {
            val b: ByteArray = s.toByteArray(Charsets.UTF_8)
            val byteProgramToByteString = ByteString(b)
            // The source text is stored on the utf8 property, so the ByteString holds both its
            // bytes and the string they came from.
            byteProgramToByteString.utf8 = s
            return byteProgramToByteString
        }

        fun deleteSpansAroundSelection(
            inputConnection: InputConnectionBatch,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean
        {
            // A null editable or a negative length returns false before any text is read.
            if (editable == null || beforeLength < 0 || afterLength < 0)
            {
                return false
            }
            var selectionStart = Selection.getSelectionStart(editable)
            var selectionEnd = Selection.getSelectionEnd(editable)
            // A position of -1 means the editable has no selection, so nothing is deleted.
            if (selectionStart == -1 || selectionEnd == -1)
            {
                return false
            }
            // Only a collapsed cursor is handled; a range selection returns false and leaves the
            // text as it is.
            if (selectionStart != selectionEnd)
            {
                return false
            }

            var deleteStart = -1
            var deleteEnd = -1
            // In code-point mode a surrogate pair counts as one unit; a broken pair on either side
            // makes a helper return null, leaving -1 and ending the call with false.
            if (inCodePoints)
            {
                run {

                    // Find the start of the range to delete.
                    calculateDeleteStart(selectionStart, beforeLength, editable)?.let {
                        deleteStart = it
                    }
                }

                // Find the end of the range to delete.
                val length = editable.length
                calculateDeleteEnd(selectionEnd, afterLength, length, editable)?.let {
                    deleteEnd = it
                }
                if (deleteStart == -1 || deleteEnd == -1)
                {
                    return false
                }
            } else
            {
                // In char mode the range is simply clamped to the bounds of the text.
                deleteStart = Math.max(selectionStart - beforeLength, 0)
                deleteEnd = Math.min(selectionEnd + afterLength, editable.length)
            }
            val spans: Array<SpanMarker> =
                editable.getSpans(deleteStart, deleteEnd, SpanMarker::class.java) ?: return false
            var deleteAroundSpansStart = deleteStart
            var deleteAroundSpansEnd = deleteEnd
            // If no SpanMarker touches the range, nothing is deleted, even though a range was
            // found.
            if (spans.size <= 0)
            {
                return false
            }
            // A span can reach past the range, so the range grows to cover every span whole. For
            // example, a cursor at 5 with beforeLength 1 gives 4..5, and a span over 2..5 widens
            // that to 2..5, deleting three chars.
            for (span in spans)
            {
                val start = editable.getSpanStart(span)
                val end = editable.getSpanEnd(span)
                deleteAroundSpansStart = Math.min(start, deleteAroundSpansStart)
                deleteAroundSpansEnd = Math.max(end, deleteAroundSpansEnd)
            }
            // Clamping keeps the widened bounds inside the text before delete uses them.
            deleteAroundSpansStart = Math.max(deleteAroundSpansStart, 0)
            deleteAroundSpansEnd = Math.min(deleteAroundSpansEnd, editable.length)
            // The batch edit wraps the delete, so the input connection receives it as one grouped
            // change.
            inputConnection.beginBatchEdit()
            editable.delete(deleteAroundSpansStart, deleteAroundSpansEnd)
            inputConnection.endBatchEdit()
            return true
        }

        /**
         * Walks back [beforeLength] code points from [start]; returns null if [start] is out of range
         * or a surrogate pair is broken.
         */
        private fun calculateDeleteStart(
            start: Int,
            beforeLength: Int,
            editable: Editable
        ): Int?
        {
            if (start < 0 || start > editable.length)
            {
                return null
            }
            // Walking backward, a low surrogate opens a pair and the high surrogate before it
            // closes the pair and counts once. For example, start 3 over 'a' plus a pair at 1..2
            // with beforeLength 2 walks through 2, 1 and 0 and returns 0.
            var off = start
            var remainingInCodePoints = beforeLength
            var seenCodePoint = false
            while (remainingInCodePoints > 0)
            {
                off--
                if (off < 0)
                {
                    if (seenCodePoint)
                    {
                        return null
                    }
                    return 0
                }
                val c = editable[off]
                if (seenCodePoint)
                {
                    if (c.isHighSurrogate())
                    {
                        remainingInCodePoints--
                        seenCodePoint = false
                    } else
                    {
                        return null
                    }
                } else
                {
                    // Walking backward, a high surrogate met first has no low half after it, so
                    // the pair is broken.
                    if (c.isSurrogate())
                    {
                        if (!c.isHighSurrogate())
                        {
                            seenCodePoint = true
                        } else
                        {
                            return null
                        }
                    } else
                    {
                        remainingInCodePoints--
                        seenCodePoint = false
                    }
                }
            }
            return off
        }

        /**
         * Walks forward [afterLength] code points from [end]; returns null if [end] is out of range
         * or a surrogate pair is broken.
         */
        private fun calculateDeleteEnd(
            end: Int,
            afterLength: Int,
            length: Int,
            editable: Editable
        ): Int?
        {
            if (end < 0 || end > length)
            {
                return null
            }
            // For example, end 0 over a surrogate pair followed by 'b', with afterLength 1, moves
            // off to 1 on the high half and to 2 on the low half, returning 2: after the pair and
            // before 'b'.
            var off = end
            var remainingInCodePoints = afterLength
            var seenCodePoint = false
            while (remainingInCodePoints > 0)
            {
                // Reaching the end of the text clamps the result to length, unless a high
                // surrogate is still waiting for its low half.
                if (off >= length)
                {
                    if (seenCodePoint)
                    {
                        return null
                    }
                    return length
                }
                val c = editable[off]
                if (seenCodePoint)
                {
                    if (c.isLowSurrogate())
                    {
                        remainingInCodePoints--
                        off++
                        seenCodePoint = false
                    } else
                    {
                        return null
                    }
                } else
                {
                    if (c.isSurrogate())
                    {
                        // Walking forward, a low surrogate met first has no high half before it,
                        // so null is returned.
                        if (c.isLowSurrogate())
                        {
                            return null
                        } else
                        {
                            // A high surrogate moves off forward but is not counted until its low
                            // half follows.
                            off++
                            seenCodePoint = true
                        }
                    } else
                    {
                        remainingInCodePoints--
                        off++
                        seenCodePoint = false
                    }
                }
            }
            return off
        }

        /**
         * Keeps only the first and last 512 frames of a stack trace longer than 1024 frames.
         */
        private fun Array<StackTraceElement>.trim(): Array<StackTraceElement>
        {
            // A trace of 1024 frames or fewer is returned as the same array, not a copy.
            if (size <= SUSPICIOUS_STACK_TRACE_SIZE)
            {
                return this
            }
            val result = arrayOfNulls<StackTraceElement>(TRIMMED_STACK_TRACE_SIZE)
            // The first 512 frames fill the front; for example, a 3000-frame trace keeps frames
            // 0..511 here.
            System.arraycopy(
                this,
                0,
                result,
                0,
                TRIMMED_STACK_TRACE_HALF
            )
            // The last 512 frames fill slots 512..1023; for the 3000-frame trace these are frames
            // 2488..2999.
            System.arraycopy(
                this,
                size - TRIMMED_STACK_TRACE_HALF,
                result,
                TRIMMED_STACK_TRACE_HALF,
                TRIMMED_STACK_TRACE_HALF
            )
            // The two copies fill all 1024 slots, so the cast array holds no nulls.
            @Suppress("UNCHECKED_CAST")
            return result as Array<StackTraceElement>
        }

        private const val SUSPICIOUS_STACK_TRACE_SIZE = 1024
        // This size is exactly twice the half, which is why the two copies fill the array with no
        // gap.
        private const val TRIMMED_STACK_TRACE_SIZE = 1024
        private const val TRIMMED_STACK_TRACE_HALF = 512

        fun copyOfBytes(bs: ByteArray): ByteString
        {
            // The check uses offset 0 and the array's own size as the count.
            RangeChecks.checkOffsetAndCount(bs.size, 0, bs.size)
            // copyOfRange makes a new array, so later writes to bs do not change the returned
            // ByteString.
            return ByteString(bs.copyOfRange(0, bs.size))
        }
    }

    override fun trimStackTrace(stackTrace: Array<StackTraceElement>): Array<StackTraceElement>
    {
        // The interface call delegates to the companion's trim, which applies the 1024-frame
        // limit.
        return stackTrace.trim()
    }

    override fun onEvent(event: Int, params: Any?)
    {

    }

    override fun run()
    {
    }

    override fun then(task: Task<Any?>): Any?
    {
        // A failed task is logged with its exception under the FirebaseCrashlytics tag and a
        // successful one logs nothing; either way the continuation returns null.
        if (!task.isSuccessful)
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.exception)
        return null
    }
    // queryProductCode and callForResult stand in AppHelper.kt, which is built.

    override fun toString() = when (kind)
    {
        9 -> "RectangleShape"
        21 -> "EmptyAction"
        else -> super.toString()
    }
}
