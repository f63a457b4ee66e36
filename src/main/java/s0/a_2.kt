/*
 * Immutable map entry with the key in a and the value in b; it follows the Map.Entry contract, so
 * it equals any entry that has an equal key and value.
 */
package s0

open class a_2<K, V>(@JvmField val a: K, @JvmField val b: V) : Map.Entry<K, V> {

    final override val key: K get() = a

    final override fun toString(): String {
        return "$key=$value"
    }

    final override fun equals(other: Any?): Boolean {
        return (other is Map.Entry<*, *>
                && other.key == key
                && other.value == value)
    }

    override val value: V get() = b

    final override fun hashCode(): Int {
        // A null key or value contributes 0 to the xor.
        return (key?.hashCode() ?: 0) xor
                (value?.hashCode() ?: 0)
    }

}
