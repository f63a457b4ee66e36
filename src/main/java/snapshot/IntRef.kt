/*
 * Mutable Int holder whose toString appends its hash code in hexadecimal.
 */
package snapshot

class IntRef {
    var element: Int = 0
    override fun toString(): String {
        return "IntRef(element = $element)@${hashCode().toString(16)}"
    }
}
