/*
 * Orders two items so that those for which c_2.t is true come before those for which it is false;
 * when both qualify they are ordered at the first point where their chains differ. Each chain
 * starts at the y1.f_2.t result and follows r() until null, and the first differing pair is
 * compared by s(). Pairs that do not both qualify, or that share the same start entry, compare
 * equal.
 */
package app.session

import app.session.c_2
import app.session.p_2
import java.util.Arrays
import java.util.Comparator
import y1.d0_2

object FocusOrderComparator : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        val firstNode: p_2 = a as p_2
        val secondNode: p_2 = b as p_2
        val firstEligible = c_2.t(firstNode)
        var i = 0
        if (firstEligible && c_2.t(secondNode)) {
            var layoutNode1: d0_2? = y1.f_2.t(firstNode)
            var layoutNode2: d0_2? = y1.f_2.t(secondNode)
            if (layoutNode1 != layoutNode2) {
                // Collect the ancestors of each node, root first
                var ancestorsA = arrayOfNulls<d0_2>(16)
                var countA = 0
                while (layoutNode1 != null) {
                    val newSize = countA + 1
                    if (ancestorsA.size < newSize) {
                        // Capacity doubles when full, starting at 16.
                        ancestorsA = Arrays.copyOf(ancestorsA, Math.max(newSize, ancestorsA.size * 2))
                    }
                    if (countA != 0) {
                        // Shifting the filled part right by one and writing at index 0 leaves the
                        // last entry reached at index 0.
                        ancestorsA.copyInto(ancestorsA, 1, 0, countA)
                    }
                    ancestorsA[0] = layoutNode1
                    countA++
                    layoutNode1 = layoutNode1.r()
                }
                var ancestorsB = arrayOfNulls<d0_2>(16)
                var countB = 0
                while (layoutNode2 != null) {
                    val newSize = countB + 1
                    if (ancestorsB.size < newSize) {
                        ancestorsB = Arrays.copyOf(ancestorsB, Math.max(newSize, ancestorsB.size * 2))
                    }
                    if (countB != 0) {
                        ancestorsB.copyInto(ancestorsB, 1, 0, countB)
                    }
                    ancestorsB[0] = layoutNode2
                    countB++
                    layoutNode2 = layoutNode2.r()
                }
                // With chains of 3 and 2 entries, min is 1, so indices 0 and 1 are compared; if
                // they match there, or either chain is empty, the exception below is thrown.
                val min = Math.min(countA - 1, countB - 1)
                if (min >= 0) {
                    while (true) {
                        if (ancestorsA[i] != ancestorsB[i]) {
                            return ancestorsA[i]!!.s().compareTo(ancestorsB[i]!!.s())
                        }
                        if (i == min) {
                            break
                        }
                        i++
                    }
                }
                throw IllegalStateException(
                    "Could not find a common ancestor between the two FocusModifiers."
                )
            }
        } else {
            if (c_2.t(firstNode)) {
                return -1
            }
            if (c_2.t(secondNode)) {
                return 1
            }
        }
        return 0
    }
}
