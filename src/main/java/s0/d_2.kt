package s0

import java.util.NoSuchElementException

abstract class d_2<K, V>(root: TrieNode<K, V>, @JvmField val a: Array<m_2>
) : Iterator<Any?> {

    @JvmField
    var c = true

    @JvmField
    var b = 0

    init {
        a[0].a(root.d, Integer.bitCount(root.a) * 2, 0)
        b = 0
        a()
    }

    final override fun hasNext(): Boolean {
        return c
    }

    override fun next(): Any? {
        if (!c) throw NoSuchElementException()
        val result = a[b].next()
        a()
        return result
    }

    // Moves b to the next level that still has entries; clears c when none is left.
    fun a() {
        var i = b
        if (a[i].c < a[i].b) return

        while (i > -1) {
            var n = b(i)
            if (n == -1 && a[i].c < a[i].a.size) {
                a[i].c++
                n = b(i)
            }
            if (n != -1) {
                b = n
                return
            }
            if (i > 0) a[i - 1].c++
            a[i].a(TrieNode.e.d, 0, 0)
            i--
        }
        c = false
    }

    // Descends through child nodes until a level with entries is found; returns -1 if there is none.
    fun b(i: Int): Int {
        if (a[i].c < a[i].b) return i
        if (a[i].c < a[i].a.size) {
            val node = a[i].a[a[i].c] as TrieNode<*, *>
            if (i == 6) {
                a[i + 1].a(node.d, node.d.size, 0)
            } else {
                a[i + 1].a(node.d, Integer.bitCount(node.a) * 2, 0)
            }
            return b(i + 1)
        }
        return -1
    }

}
