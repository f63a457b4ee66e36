package app.core2

import android.animation.ObjectAnimator
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import app.handlers.AnimationEndListener
import java.net.URLDecoder

/**
 * Small UI + conversion helpers.
 */
object MiscUtils {
    /**
     * Converts a byte array to its hexadecimal representation.
     *
     * @param input Source bytes.
     * @param includeSpaces Add separators between bytes when true.
     * @return Hex text, or an empty string for null/empty input.
     */
    @JvmStatic
    fun bytesToHex(input: ByteArray?, includeSpaces: Boolean): String {
        if (input == null || input.size <= 0) {
            return ""
        }
        val charsPerByte = if (includeSpaces) 3 else 2
        val builder = CharArray(charsPerByte * input.size)
        var writeIndex = 0
        for (byteValue in input) {
            val high = (byteValue.toInt() and 0xF0) shr 4
            builder[writeIndex++] = (if (high > 9) high + 65 - 10 else high + 48).toChar()
            val low = byteValue.toInt() and 0x0F
            builder[writeIndex++] = (if (low > 9) low + 65 - 10 else low + 48).toChar()
            if (includeSpaces) {
                builder[writeIndex++] = ' '
            }
        }
        return if (includeSpaces) {
            String(builder, 0, builder.size - 1)
        } else {
            String(builder)
        }
    }

    /**
     * Converts up to four bytes into an integer using big-endian byte order.
     *
     * @param bytes Raw bytes.
     * @return Parsed integer.
     * @throws IllegalArgumentException When length is invalid.
     */
    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun bytesToInt(bytes: ByteArray): Int {
        val length = bytes.size
        if (length <= 0 || length > 4) {
            throw IllegalArgumentException("${StringDecoder.decodeString("")}$length")
        }
        var result = 0
        if (bytes.size < length) {
            throw IllegalArgumentException(StringDecoder.decodeString(""))
        }
        for (index in 0 until length) {
            result += (bytes[index].toInt() and 0xFF) shl (8 * (length - index - 1))
        }
        return result
    }

    /**
     * Fades out a view and triggers an action when animation completes.
     *
     * @param view Target view.
     * @param onComplete Callback invoked on animation end.
     */
    @JvmStatic
    fun fadeOutView(view: View, onComplete: () -> Unit) {
        val fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f)
        fadeAnimator.setDuration(1000L)
        fadeAnimator.addListener(AnimationEndListener(onComplete))
        fadeAnimator.start()
    }

    /**
     * Converts a hexadecimal string to bytes.
     *
     * @param input Hex text, optionally containing whitespace.
     * @return Byte array.
     * @throws IllegalArgumentException When the input is null or the sanitized length is odd.
     */
    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun hexToBytes(input: String?): ByteArray {
        if (input == null) {
            throw IllegalArgumentException(StringDecoder.decodeString(""))
        }
        val cleaned = StringBuilder(input)
        var writeIndex = 0
        for (readIndex in 0 until cleaned.length) {
            if (!Character.isWhitespace(cleaned[readIndex])) {
                cleaned[writeIndex++] = cleaned[readIndex]
            }
        }
        cleaned.delete(writeIndex, cleaned.length)
        if (cleaned.length % 2 != 0) {
            throw IllegalArgumentException("${StringDecoder.decodeString("")}$input")
        }
        val bytes = ByteArray(cleaned.length / 2)
        var byteIndex = 0
        var sourceIndex = 0
        while (sourceIndex < cleaned.length) {
            val high = Character.digit(cleaned[sourceIndex], 16) shl 4
            val low = Character.digit(cleaned[sourceIndex + 1], 16)
            bytes[byteIndex++] = (high + low).toByte()
            sourceIndex += 2
        }
        return bytes
    }

    /**
     * Checks whether the uppercased string is the page's "Y" flag.
     *
     * @param input Input text.
     * @return True when the uppercased input is "Y".
     */
    @JvmStatic
    fun isEmptyUpper(input: String): Boolean {
        return input.uppercase() == "Y"
    }

    /**
     * Resolves a media-store URI for an image file path.
     *
     * @param context Application context.
     * @param imagePath Absolute image path.
     * @return Matching image URI, or null when lookup fails.
     */
    @JvmStatic
    fun getImageUri(context: Context, imagePath: String?): Uri? {
        return try {
            val resolver = context.contentResolver
            val selection = "_data = ?"
            val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val cursor = resolver.query(contentUri, null, selection, arrayOf(imagePath), null)
            cursor!!.moveToNext()
            val idColumn = cursor.getColumnIndex("")
            val imageId = cursor.getInt(idColumn)
            ContentUris.withAppendedId(contentUri, imageId.toLong())
        } catch (exception: Exception) {
            exception.message
            null
        }
    }

    /**
     * Returns the page's flag text for a boolean.
     *
     * @param allowEmpty Selects which of the two flag texts is returned.
     * @return "Y" for true, "N" for false.
     */
    @JvmStatic
    fun emptyText(allowEmpty: Boolean): String {
        return if (allowEmpty) "Y" else "N"
    }

    /**
     * Sets or clears one bit in a byte value.
     *
     * @param source Source byte.
     * @param bitIndex Bit position in range 0..7.
     * @param enabled True to set the bit, false to clear it.
     * @return Updated byte value.
     * @throws IllegalArgumentException When the bit index is out of range.
     */
    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun setBit(source: Byte, bitIndex: Int, enabled: Boolean): Byte {
        if (bitIndex < 0 || bitIndex > 7) {
            throw IllegalArgumentException("${StringDecoder.decodeString("")}$bitIndex")
        }
        return if (enabled) {
            (source.toInt() or (1 shl bitIndex)).toByte()
        } else {
            (source.toInt() and (1 shl bitIndex).inv()).toByte()
        }
    }

    /**
     * Shows or hides the software keyboard for an EditText.
     *
     * @param editText Target EditText.
     * @param show True to focus and show keyboard, false to hide and clear focus.
     */
    @JvmStatic
    fun toggleKeyboard(editText: EditText, show: Boolean) {
        val inputMethodManager = editText.context.getSystemService(
            "input_method"
        ) as InputMethodManager
        if (show) {
            editText.requestFocus()
            inputMethodManager.showSoftInput(editText, 0)
        } else {
            inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
            editText.clearFocus()
        }
    }

    /**
     * Shows a short toast message.
     *
     * @param context Context.
     * @param message Text to display.
     */
    @JvmStatic
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * URL-decodes a value using UTF-8.
     *
     * @param encoded Encoded text.
     * @return Decoded text, or empty string on failure.
     */
    @JvmStatic
    fun urlDecode(encoded: String): String {
        return try {
            if (encoded.isNotEmpty()) URLDecoder.decode(encoded, "utf-8") else ""
        } catch (exception: Exception) {
            ""
        }
    }
}
