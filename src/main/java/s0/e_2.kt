/*
 * Mutable map backed by a persistent trie whose root is b. Every write replaces b with the node
 * that the trie operation returns, while e holds the size and d counts changes so that iterators
 * can detect them. Trie operations receive this map, so they can leave a displaced value in c and
 * report a new size through a.
 */
package s0

@Suppress("UNCHECKED_CAST")
abstract class e_2<K, V> : AbstractMutableMap<K, V>() {

    @JvmField
    var a: u0.b_2? = null

    lateinit var b: TrieNode<K, V>

    @JvmField
    var c: Any? = null

    @JvmField
    var d = 0

    @JvmField
    var e = 0

    final override val values: MutableCollection<V>
        get() = i_2(this)

    final override val size: Int
        get() = e

    /**
     * Sets the size and increments the change counter d that iterators compare against.
     */
    fun a(e1: Int) {
        e = e1
        d++
    }


    final override fun clear() {
        b = TrieNode.e as TrieNode<K, V>
        a(0)
    }


    override fun containsKey(key: K): Boolean {
        return b.d(key.hashCode(), 0, key)
    }

    override fun get(key: K): V? {
        return b.g(key.hashCode(), 0, key) as V?
    }


    /**
     * c is cleared first so that a put of a new key returns null rather than a value left from an
     * earlier call.
     */
    final override fun put(key: K, value: V): V? {
        c = null
        b = b.l(key.hashCode(), key, value, 0, this)
        return c as V?
    }


    final override fun putAll(from: Map<out K, V>) {
        // Fast path only for a c_2 or another e_2, whose trie is merged node by node while counter
        // collects the number of shared keys. Example: 3 existing keys merged with 4, one of them
        // shared, gives 4 + 3 - 1 = 6.
        val map = from as? c_2 ?: (from as? e_2<*, *>)?.let { (it as v0.c_2).b() }
        if (map != null) {
            val counter = u0.a_2()
            counter.a = 0
            val oldSize = e
            val oldRoot = b
            b = oldRoot.m(map.a as TrieNode<K, V>, 0, counter, this)
            val newCount = map.b + oldSize - counter.a
            // The size and d change only when the count differs.
            if (oldSize != newCount) a(newCount)
            return
        }
        super.putAll(from)
    }


    final override fun remove(key: K, value: V): Boolean {
        val oldSize = e
        // A null result means the map became empty, so the shared empty node takes its place.
        b = b.o(key.hashCode(), key, value, 0, this) ?: TrieNode.e as TrieNode<K, V>
        // True only if the size changed, that is, the pair was present.
        return oldSize != e
    }


    override fun remove(key: K): V? {
        c = null
        b = b.n(key.hashCode(), key, 0, this) ?: TrieNode.e as TrieNode<K, V>
        return c as V?
    }

    final override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = g(0, this)

    final override val keys: MutableSet<K>
        get() = g(1, this)
}
