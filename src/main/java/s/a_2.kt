/*
 * Multi-role holder in which the integer a selects a role and the fields b and c hold that role's
 * state. Each constructor sets a and fills b and c, and each method casts b or c to the type its
 * role uses, so calling a method outside its role fails at the cast. Roles shown include a
 * depth-sorted node set (kind 7), a color-filter result holder (kind 1), a card padding setter, an
 * event forwarder (kind 3) and a worker-pool launcher. The companion's b walks a node tree, visits
 * modifier nodes that carry the 0x100 flag, and clears B on every node it reaches.
 */
package s

import android.graphics.PorterDuffColorFilter
import android.os.Handler
import android.os.Looper
import androidx.cardview.widget.CardView
import androidx.lifecycle.f0_2
import d6.j_2
import app.core2.x7_2
import java.util.concurrent.ThreadPoolExecutor
import jb.w7_2
import jb.x5_2
import jb.x6_2
import kotlin.jvm.internal.l_2
import md.o
import p0.d_2
import s5.s_2
import s5.u_2
import s5.v_2
import sd.n_2
import app.tasks.g
import app.tasks.h_2
import app.tasks.q_2
import billing.i0_2
import y1.b1_2
import y1.d0_2
import y1.f_2
import y1.m_2
import y1.o1_2
import y1.p_2
import z0.k_2

open class a_2 : g, v_2 {

    /**
     * Role selector: the single-int constructor branches on it, and toString checks it for 7 and
     * 10.
     */
    @JvmField
    val a: Int

    @JvmField
    var b: Any? = null

    @JvmField
    var c: Any? = null

    /**
     * Generic role: stores target in c, leaves b null and uses kind as a.
     */
    constructor(target: Any?, kind: Int) {
        this.a = kind
        this.c = target
    }

    /**
     * Kind 9: keeps state in b and fetcher in c.
     */
    constructor(
        state: c0.c_2,
        fetcher: c0.q_2,
        options: c0.f0_2
    ) {
        this.a = 9
        this.b = state
        this.c = fetcher
    }

    /**
     * Kind 4: both functions are cast to l_2, so a function that is not an l_2 fails during
     * construction.
     */
    constructor(first: Function1<*, *>, second: Function1<*, *>) {
        this.a = 4
        this.b = first as l_2
        this.c = second as l_2
    }

    /**
     * Kind 6: wraps source in an i0_2 reference, registers a tj.k_2 built from that reference with
     * source.a, then stores the reference in b and the callback in c.
     */
    constructor(source: o, callback: je.c_2) {
        this.a = 6
        val ref = i0_2()
        ref.a = source
        source.a(tj.k_2(ref, 5))
        this.b = ref
        this.c = callback
    }

    /**
     * Kind 1: c holds the filter that c(info) returns, and b is the reusable info object that d
     * fills.
     */
    constructor(filter: PorterDuffColorFilter) {
        this.a = 1
        this.b = s6.b_2()
        this.c = filter
    }

    /**
     * Kind 2: c is the n_2 controller that g calls into.
     */
    constructor(controller: n_2, other: h_2) {
        this.a = 2
        this.c = controller
        this.b = other
    }

    /**
     * Kinds 3, 5, 7, 8 and 11 get dedicated initial state; any other kind gets an s6.b_2 in b and
     * null in c.
     */
    constructor(kind: Int) {
        this.a = kind
        when (kind) {
            3 -> {
                this.b = f0_2()
                this.c = j_2()
                // This call must stay after the assignments above, because i casts both b and c.
                i(v_2.m0)
            }
            5 -> {
                this.b = Any()
            }
            7 -> {
                b = x5_2.a(ph.f_2.NONE, y1.n_2.d)
                val comparator = b1_2(1)
                // c becomes the o1_2 set ordered by a b1_2 comparator; a, e and toString all rely
                // on it.
                c = o1_2(comparator)
            }
            // b starts as a d_2 with room for 16 d0_2 entries.
            8 -> this.b = d_2(arrayOfNulls<d0_2>(16))
            11 -> {
            }
            else -> {
                this.b = s6.b_2()
                this.c = null
            }
        }
    }

    companion object {
        // Visits the 0x100-flagged modifier nodes of a node in state 5 that is attached, then recurses into its children.
        @JvmStatic
        fun b(node: d0_2) {
            val delegate = node.v
            val state = delegate.c
            var index = 0
            // Visiting happens only when the delegate state is 5, neither e nor d is set, node.C
            // is false and node.D() is true; otherwise control goes straight to clearing B and
            // recursing.
            if (state == 5 && !delegate.e && !delegate.d && !node.C && node.D()) {
                var head: k_2? = node.u.f as k_2
                // If the head's d mask lacks 0x100, the whole chain is skipped.
                if ((head.d and 0x100) != 0) {
                    while (head != null) {
                        if ((head.c and 0x100) != 0) {
                            var current: k_2? = head
                            var stack: d_2? = null
                            // Depth-first walk in which current is the node being handled and
                            // stack holds pending nodes; f_2.f(stack) supplies the next node, and
                            // the walk ends when it yields null.
                            while (current != null) {
                                if (current is p_2) {
                                    // 256 is the same 0x100 flag that selects the nodes.
                                    current.B(f_2.r(current, 256))
                                } else if ((current.c and 0x100) != 0 && current is m_2) {
                                    var child: k_2? = current.o_2
                                    var found = 0
                                    while (child != null) {
                                        if ((child.c and 0x100) != 0) {
                                            // The first flagged child is followed directly without
                                            // using the stack; from the second one on, current and
                                            // each further flagged child are pushed. Example:
                                            // flagged children A and B set current to A, then push
                                            // A and B and set current to null.
                                            if (++found == 1) {
                                                current = child
                                            } else {
                                                if (stack == null) {
                                                    stack = d_2(arrayOfNulls<k_2>(16))
                                                }
                                                if (current != null) {
                                                    stack.b(current)
                                                    current = null
                                                }
                                                stack.b(child)
                                            }
                                        }
                                        child = child.f
                                    }
                                    // With exactly one flagged child, the loop continues on that
                                    // child instead of taking a node from the stack.
                                    if (found == 1) {
                                        continue
                                    }
                                }
                                current = f_2.f(stack)
                            }
                        }
                        // The chain stops at the first head whose d mask no longer carries the
                        // 0x100 bit.
                        if ((head.d and 0x100) == 0) {
                            break
                        }
                        head = head.f
                    }
                }
            }
            // B is cleared on every node reached, whether or not its modifiers were visited.
            node.B = false
            val children = node.u()
            val size = children.c
            // The do-while only runs when size > 0, so an empty child list is never indexed.
            if (size > 0) {
                val items = children.a
                do {
                    b(items[index] as d0_2)
                } while (++index < size)
            }
        }
    }

    /**
     * Stores listener in c, then submits a w7.e_2 task to the shared worker's executor, first
     * calling worker.d() if that executor has terminated. On any exception it logs the message,
     * posts a w7.f_2 to the main looper and calls worker.c().
     */
    open fun f(listener: w7.g, first: String, second: String, option: w7.a_2, third: String) {
        val worker = ib.w7_2.a
        c = listener
        try {
            if ((worker.a as ThreadPoolExecutor).isTerminated) {
                worker.d()
            }
            (worker.a as ThreadPoolExecutor).execute(w7.e_2(this, first, second, option, third, 0))
        } catch (e: Exception) {
            y8.b_2.c(x7_2.a(""), e.message)
            Handler(Looper.getMainLooper()).post(w7.f_2(this, 0))
            worker.c()
        }
    }

    /**
     * Records the padding in cardView.d, then passes CardView.b each side increased by the content
     * padding c. Example: left 4 with a content padding left of 8 gives 12.
     */
    open fun h(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = c as CardView
        cardView.d.set(left, top, right, bottom)
        val contentPadding = cardView.c
        CardView.b(
            cardView,
            left + contentPadding.left,
            top + contentPadding.top,
            right + contentPadding.right,
            bottom + contentPadding.bottom
        )
    }

    /**
     * Every event goes to the f0_2 in b; a u_2 event also goes to layout.i, and an s_2 event
     * passes its a to layout.j. Requires the kind 3 state.
     */
    open fun i(event: x6_2) {
        val layout = c as j_2
        (b as f0_2).i(event)
        if (event is u_2) {
            layout.i(event)
            return
        }
        if (event is s_2) {
            layout.j(event.a)
        }
    }

    /**
     * Only nodes whose C() is true may be added; any other node is logged through w7_2.b and a
     * NullPointerException is thrown.
     */
    open fun a(element: d0_2) {
        if (!element.C()) {
            w7_2.b("DepthSortedSet.add called on an unattached node")
            throw NullPointerException()
        }
        (c as o1_2).add(element)
    }

    /**
     * Same attachment rule as a; returns whatever the set's remove reports.
     */
    open fun e(element: d0_2): Boolean {
        if (!element.C()) {
            w7_2.b("DepthSortedSet.remove called on an unattached node")
            throw NullPointerException()
        }
        return (c as o1_2).remove(element)
    }

    /**
     * value may be null or a Boolean; a bg.e_2 built from this and the flag is passed to the
     * controller's e.p, and its q_2 is returned.
     */
    override fun g(value: Any?): q_2 {
        val flag = value as Boolean?
        return (c as n_2).e.p(bg.e_2(this, flag, 3))
    }

    open fun d(
        start: Float,
        end: Float,
        startValue: Any?,
        endValue: Any?,
        linearProgress: Float,
        progress: Float,
        overallProgress: Float
    ): Any? {
        // The same info object is overwritten on every call, so a caller that keeps it sees the
        // values of later calls.
        val info = b as s6.b_2
        info.a = start
        info.b = end
        info.c = startValue
        info.d = endValue
        info.e = linearProgress
        info.f = progress
        info.g = overallProgress
        return c(info)
    }

    open fun c(info: s6.b_2): Any? {
        // Ignores info and returns the stored filter, or null.
        return c as PorterDuffColorFilter?
    }

    override fun toString(): String {
        // Kind 7 prints the set, kind 10 prints the first nine entries of b's h array in brackets
        // followed by b itself, and every other kind uses the default.
        when (this.a) {
            7 -> {
                return (c as o1_2).toString()
            }
            10 -> {
                var string = "[ "
                val row = b as z2.e_2?
                if (row != null) {
                    var count = 0
                    while (count < 9) {
                        // Reads h[0] through h[8], so an h shorter than nine fails here.
                        string = string + (b as z2.e_2).h[count] + " "
                        count++
                    }
                }
                return string + "] " + (b as z2.e_2?)
            }
            else -> {
                return super.toString()
            }
        }
    }
}
