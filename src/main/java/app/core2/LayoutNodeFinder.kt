/*
 * Searches a layout node's chain of z0.k_2 entries for the first y1.k1_2, descending into the
 * delegate chains of y1.m_2 entries, and either wraps the match in an e2.m_2 or returns it, the
 * second search also requiring Q() to hold. Both functions run the same traversal: the outer loop
 * follows f links from layoutNode.u.f, and the inner loop examines entries whose c flags have bit
 * 8 set. Entries from branching delegate chains go to a p0.d_2 created only when needed, and
 * y1.f_2.f(stack) supplies the next entry to examine.
 */
package app.core2

object LayoutNodeFinder {
    @JvmStatic
    fun createLayoutWrapper(layoutNode: y1.d0_2, merged: Boolean): e2.m_2 {
        val head = layoutNode.u.f as z0.k_2
        var found: z0.k_2? = null
        // Walk the node chain (and delegates) for the first node of kind 8 that is a y1.k1_2.
        if (head.d and 8 != 0) {
            var node: z0.k_2? = head
            outer@ while (node != null) {
                if (node.c and 8 != 0) {
                    var current: z0.k_2? = node
                    var stack: p0.d_2<z0.k_2>? = null
                    while (current != null) {
                        if (current is y1.k1_2) {
                            found = current
                            break@outer
                        }
                        if (current.c and 8 != 0 && current is y1.m_2) {
                            var delegate: z0.k_2? = current.o_2
                            var count = 0
                            while (delegate != null) {
                                if (delegate.c and 8 != 0) {
                                    // Only delegates with bit 8 in c count: with delegates A
                                    // (set), B (clear), C (set), A first becomes current, then at
                                    // C both A and C go to stack.b and current is cleared.
                                    count++
                                    if (count == 1) {
                                        current = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = p0.d_2(arrayOfNulls<z0.k_2>(16))
                                        }
                                        if (current != null) {
                                            stack.b(current)
                                            current = null
                                        }
                                        stack.b(delegate)
                                    }
                                }
                                delegate = delegate.f
                            }
                            // A single matching delegate is followed directly without touching the
                            // stack; zero or several fall through to y1.f_2.f(stack), and the
                            // inner loop ends when that yields null.
                            if (count == 1) {
                                continue
                            }
                        }
                        current = y1.f_2.f(stack)
                    }
                }
                if (node.d and 8 == 0) break
                node = node.f
            }
        }
        // Throws NullPointerException when no y1.k1_2 is found or layoutNode.o() is null, so
        // callers must pass a node known to hold one.
        return e2.m_2(found!!.a, merged, layoutNode, layoutNode.o()!!)
    }

    @JvmStatic
    fun findFirstQualifiedNode(layoutNode: y1.d0_2): y1.k1_2? {
        val head = layoutNode.u.f as z0.k_2
        var found: y1.k1_2? = null
        // Same walk, but only a y1.k1_2 whose Q() holds is accepted.
        if (head.d and 8 != 0) {
            var node: z0.k_2? = head
            outer@ while (node != null) {
                if (node.c and 8 != 0) {
                    var current: z0.k_2? = node
                    var stack: p0.d_2<z0.k_2>? = null
                    while (current != null) {
                        if (current is y1.k1_2) {
                            // A y1.k1_2 failing Q() is neither taken nor searched into; the walk
                            // moves on through y1.f_2.f(stack).
                            if (current.Q()) {
                                found = current
                                break@outer
                            }
                        } else if (current.c and 8 != 0 && current is y1.m_2) {
                            var delegate: z0.k_2? = current.o_2
                            var count = 0
                            while (delegate != null) {
                                if (delegate.c and 8 != 0) {
                                    count++
                                    if (count == 1) {
                                        current = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = p0.d_2(arrayOfNulls<z0.k_2>(16))
                                        }
                                        if (current != null) {
                                            stack.b(current)
                                            current = null
                                        }
                                        stack.b(delegate)
                                    }
                                }
                                delegate = delegate.f
                            }
                            if (count == 1) {
                                continue
                            }
                        }
                        current = y1.f_2.f(stack)
                    }
                }
                if (node.d and 8 == 0) break
                node = node.f
            }
        }
        return found
    }
}
