/*
 * Mutable iterator over an e_2 map's trie that stores the last returned key in e and whether
 * remove is allowed in f. It throws ConcurrentModificationException when the map's change count d
 * differs from its snapshot g. After removing through the map, it uses c to rebuild its path so
 * that iteration resumes at the key that would have come next.
 */
package s0

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

import jb.v6_2

@Suppress("UNCHECKED_CAST")
open class f_2<K, V>(
    @JvmField val d: e_2<K, V>,
    nodes: Array<m_2>

) : d_2<K, V>(d.b, nodes), MutableIterator<Any?> {
    @JvmField
    var e: K? = null

    @JvmField
    var f: Boolean = false

    @JvmField
    var g = d.d

    final override fun next(): Any? {
        if (d.d != g) throw ConcurrentModificationException()
        if (!c) throw NoSuchElementException()
        // The key at the current position is saved before super.next advances.
        e = a[b].a[a[b].c] as K
        f = true
        return super.next()
    }

    final override fun remove() {
        if (!f) throw IllegalStateException()
        // When entries remain, the next key is captured before the removal reshapes the trie, and
        // c then places the path back on that key.
        if (c) {
            if (!hasNext()) throw NoSuchElementException()
            val key = a[b].a[a[b].c] as K
            d.remove(e as K)
            c(key.hashCode(), d.b, key, 0)
        } else d.remove(e as K)
        e = null
        f = false
        // g is resynced so that this iterator's own removal is not treated as a concurrent change.
        g = d.d

    }

    // Rebuilds the iterator path down to the given key after a removal.
    fun c(hash: Int, node: TrieNode<*, *>, key: Any?, level: Int) {
        // Each level consumes 5 hash bits; past depth 30, the node is scanned linearly for the
        // key, moving 2 slots per key-value pair. Example: level 7 gives depth 35.
        val depth = level * 5
        if (depth > 30) {
            a[level].a(node.d, node.d.size, 0)
            while (a[level].a[a[level].c] != key) a[level].c += 2
            b = level
            return
        }
        val index = 1 shl v6_2.d(hash, depth)
        // A key stored directly in this node ends the rebuild at its entry index; otherwise the
        // path descends into the child at keyNodeIndex.
        if (node.h(index)) {
            a[level].a(node.d, Integer.bitCount(node.a) * 2, node.f(index))
            this.b = level
            return
        }
        val keyNodeIndex = node.t(index)
        val keyNode = node.s(keyNodeIndex)
        a[level].a(node.d, Integer.bitCount(node.a) * 2, keyNodeIndex)
        c(hash, keyNode, key, level + 1)
    }
}
