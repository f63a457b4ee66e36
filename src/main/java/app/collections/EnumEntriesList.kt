/*
 * Exposes an enum's constants as a read-only list, answering contains and indexOf in constant time
 * by using the element's ordinal as the index.
 */
package app.collections

import app.util2.CommonUtils
import java.io.Serializable
import qh.d_2

internal class EnumEntriesList<T : Enum<T>>(
    private val entries: Array<T>
) : d_2(), ObservableList, Serializable {

    override val size: Int
        get() = entries.size

    override fun contains(element: Any?): Boolean {
        if (element is Enum<*>) {
            val ordinal = element.ordinal
            // This relies on entries being in ordinal order; a constant of another enum type with
            // a matching ordinal fails the check, since enum equality is identity.
            return entries.getOrNull(ordinal) == element
        }
        return false
    }

    override fun get(index: Int): Any {
        val length = entries.size
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException(CommonUtils.concat("index: ", index, length, ", size: "))
        }
        return entries[index]
    }

    override fun indexOf(element: Any?): Int {
        if (element is Enum<*>) {
            val ordinal = element.ordinal
            return if (entries.getOrNull(ordinal) == element) ordinal else -1
        }
        return -1
    }

    override fun lastIndexOf(element: Any?): Int {
        return if (element is Enum<*>) indexOf(element) else -1
    }


}
