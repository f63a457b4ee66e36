/*
 * Holds a text and a selection whose start and end are each passed through u8_2.c against 0 and
 * the text length at construction. Equality and hashing use text, selection and composition, and
 * composition is always null.
 */
package ui.text

import g2.b0_2
import g2.c_2
import app.core2.e8_2
import app.core2.u8_2

class TextFieldValue(
    @JvmField val text: c_2,
    selection: Long,
) {

    // The selection is clamped to the bounds of the text.
    @JvmField val selection: Long

    init {
        val length = text.a.length
        // Start is the upper 32 bits of selection and end the lower 32.
        val start = (selection shr 32).toInt()
        val end = (selection and 0xffffffffL).toInt()
        val clampedStart = u8_2.c(start, 0, length)
        val clampedEnd = u8_2.c(end, 0, length)
        // A new value is built only if either bound changed; otherwise the given selection is kept
        // as is.
        this.selection = if (clampedStart != start || clampedEnd != end) {
            e8_2.a(clampedStart, clampedEnd)
        } else {
            selection
        }
    }

    @JvmField val composition: b0_2? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldValue) return false
        return selection == other.selection &&
                composition == other.composition &&
                text == other.text
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + selection.hashCode()
        result = 31 * result + (if (composition != null) composition.a.hashCode() else 0)
        return result
    }

    override fun toString(): String {
        return "TextFieldValue(text='$text', selection=${b0_2.a(selection)}, " +
                "composition=$composition)"
    }

}
