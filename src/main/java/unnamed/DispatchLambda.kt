/*
 * Packs many small zero-argument actions into one function object, with the case number chosen at
 * construction selecting one branch of invoke. Each branch casts target to the type it needs, so a
 * target of the wrong type fails with ClassCastException at that cast. Some cases only act and
 * return Unit, some return true, and the rest return a value built from target. Case 0 and case 8
 * run the two helper methods at the bottom, and every case number not listed, negatives included,
 * runs the observer-draining loop in the else branch.
 */
package unnamed

import android.graphics.Shader
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager

import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.layout.o0_2
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.tooling.ComposeViewAdapter
import androidx.lifecycle.r0_2

import com.google.android.gms.internal.measurement.c3_2
import com.fennetia.lottieswiperefreshlayout.LottieSwipeRefreshLayout

import g1.g0_2

import i4.b0_2

import java.io.File
import java.util.concurrent.CancellationException

import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda

import m1.i0_2

import mok.android.ui.activity.contacts.ContactsActivity
import mok.android.ui.activity.debug.DebugSettingActivity
import mok.android.ui.activity.intro.IntroActivity

import n0.g1_2
import n0.m1_2
import n0.q0_2
import n0.s1_2
import n0.z0_2

import org.koin.androidx.viewmodel.ext.android.getViewModel

import t.y_2

import app.billing2.ContactsViewModel
import app.billing2.DebugServerViewModel
import app.billing2.UpdateCheckViewModel

import w1.m0_2

import y1.d0_2

import z1.e2_2
import z1.p_2

/**
 * caseId never changes, so an instance runs the same branch on every call, and target is cast
 * fresh inside that branch each time.
 */
class DispatchLambda(val target: Any?, val caseId: Int) : Lambda<Any?>(0), () -> Any? {
    /**
     * Always selects case 20 with the brush as target.
     */
    constructor(brush: g0_2, packed: Long) : this(brush, 20)

    override fun invoke(): Any? {
        return when (caseId) {
            // The helper returns nothing, so Unit is returned explicitly to keep invoke's result
            // non-null.
            0 -> { invokeFirstCase(); Unit }
            1 -> o0_2(target as w0.j_2, qh.t_2.a)
            2 -> r0_2.g(target as ComponentActivity)
            // Needs at least three elements and an Int in index 2, otherwise it throws
            // IndexOutOfBoundsException or ClassCastException.
            3 -> ((target as List<Any?>).get(2) as Int)
            4 -> c0.c_2(0, 0.0f, target as () -> Any?)
            5 -> {
                val lottieView = LottieSwipeRefreshLayout.g(target as LottieSwipeRefreshLayout)
                // PLAY_OPTION is added to n before h.l() is called.
                lottieView.n.add(com.airbnb.lottie.j_2.PLAY_OPTION)
                lottieView.h.l()
                Unit
            }
            6 -> {
                // Cases 6 and 7 follow the same steps on two different target types: clear one
                // field, call three y1.f_2 methods in a fixed order, and report true.
                val target = target as g0.h_2
                target.z = null
                y1.f_2.o(target)
                y1.f_2.n(target)
                y1.f_2.m(target)
                true
            }
            7 -> {
                val target = target as g0.k_2
                target.y = null
                y1.f_2.o(target)
                y1.f_2.n(target)
                y1.f_2.m(target)
                true
            }
            // Registers the file's absolute path in a set shared by every instance before
            // returning it, so a second registration of the same path throws.
            8 -> registerDataStoreFile()
            // Cases 9, 12 and 13 each resolve a view model from Koin, scoped to the cast activity,
            // with no qualifier and no parameters.
            9 -> (target as ContactsActivity).getViewModel(null, ContactsViewModel::class, null)
            10 -> {
                val state = (target as j0.a_2).i
                // Flips the stored Boolean. A null or non-Boolean value throws on the cast.
                state.value = !(state.value as Boolean)
                Unit
            }
            11 -> {
                y1.f_2.m(target as j0.b_2)
                Unit
            }
            12 -> (target as DebugSettingActivity).getViewModel(null, DebugServerViewModel::class, null)
            13 -> (target as IntroActivity).getViewModel(null, UpdateCheckViewModel::class, null)
            // The looked-up service is cast straight to InputMethodManager, so a null result
            // throws on the cast.
            14 -> ((target as c3_2).a_3 as View).context.getSystemService("input_method") as InputMethodManager
            // Passing false builds a connection that is not a full editor.
            15 -> BaseInputConnection((target as mb.c_2).a as View, false)
            16 -> {
                val file = (target as c0.k_2).invoke() as File
                // The file from c0.k_2 is returned only when ki.i_2.G applied to its name gives
                // preferences_pb. Any other result throws with the path in the message.
                if (ki.i_2.G(file.name, "") == "preferences_pb") {
                    file
                } else {
                    throw IllegalStateException(("File extension for file: " + file + " does not match required extension for Preferences file: preferences_pb").toString())
                }
            }
            17 -> {
                val holder = target as i0_2
                val counter = holder.g
                // The counter advances only while it still equals holder.i, so repeated calls
                // advance it once. For example, with i = 4 and e() = 4 the counter becomes 5, and
                // a second call sees 5 and does nothing.
                if (holder.i == counter.e()) {
                    counter.g(counter.e() + 1)
                }
                Unit
            }
            18 -> {
                // Groups the list's entries by key, keeping first-seen key order in the y_2 map,
                // and wraps the result in z0_2.
                val list = (target as g1_2).a
                val map = y_2(list.size)
                val count = list.size
                for (index in 0 until count) {
                    val entry = list.get(index) as n0.r0_2
                    var value: Any? = entry
                    // An entry with a non-null b is keyed by the pair q0_2(a, b), and otherwise by
                    // a alone.
                    val key: Any = if (entry.b != null) q0_2(entry.a, entry.b) else entry.a
                    // d returns the slot of an existing key, or a negative number whose bitwise
                    // inverse is the insertion position.
                    val slot = map.d(key)
                    val isNew = slot < 0
                    val existingValue = if (isNew) null else map.c[slot]
                    // On a duplicate key, a value that is already a mutable list gets the entry
                    // appended. Any other existing value is merged with the entry through
                    // qh.l_2.f.
                    if (existingValue != null) {
                        if (existingValue is MutableList<*>) {
                            val values = existingValue as MutableList<Any?>
                            values.add(value)
                            value = values
                        } else {
                            value = qh.l_2.f(existingValue, value)
                        }
                    }
                    if (isNew) {
                        // For example, slot -3 inverts to position 2, where the key and value are
                        // written.
                        val insertionIndex = slot.inv()
                        map.b[insertionIndex] = key
                        map.c[insertionIndex] = value
                    } else {
                        map.c[slot] = value
                    }
                }
                z0_2(map)
            }
            19 -> {
                val recomposer = target as s1_2
                // The pending awaiter is taken and the recomposer state is checked under the
                // recomposer.b lock, so the two reads agree.
                val awaiter = synchronized(recomposer.b) {
                    val pending = recomposer.x()
                    // Any state at or before ShuttingDown means no frame will come. A
                    // CancellationException carrying the recomposer's stored cause d is thrown
                    // rather than returning null.
                    if ((recomposer.r.value as m1_2).compareTo(m1_2.ShuttingDown) <= 0) {
                        val cause = recomposer.d
                        val exception = CancellationException("Recomposer shutdown; frame clock awaiter will never resume")
                        exception.initCause(cause)
                        throw exception
                    }
                    pending
                }
                // Resumption happens after the lock is released, so resumed code does not run
                // while holding recomposer.b. A null awaiter means nothing is waiting.
                awaiter?.resume(Unit)
                Unit
            }
            20 -> (target as g1.n_2).g
            21 -> {
                val holder = target as p2.b_2
                val sizeState = holder.c
                var shader: Shader? = null
                // A shader is read only when the stored size value is not that constant and
                // f1.f_2.e rejects it. Otherwise null is returned.
                if ((sizeState.value as f1.f_2).a != 9205357640488583168L && !f1.f_2.e((sizeState.value as f1.f_2).a)) {
                    val brush = holder.a
                    val size = (sizeState.value as f1.f_2).a
                    shader = brush.g
                }
                shader
            }
            22 -> (target as i9.b_2).d as mi.x_2
            23 -> (target as r1.f_2).h0()
            24 -> {
                val adapter = target as ComposeViewAdapter
                val composeView = adapter.getChildAt(0) as ComposeView
                // The ComposeView cast throws if the adapter's first child is something else. An
                // inner first child that is not an e2_2 just skips the p_2.n call.
                val owner = composeView.getChildAt(0) as? e2_2
                if (owner != null) {
                    p_2.n((owner as p_2).root)
                }
                var hasPendingChanges = false
                // Only the check runs under the x0.n_2.b lock. x0.n_2.a() is called after the lock
                // is released, and only when the current x0.c_2's h exists and reports h() as
                // true.
                synchronized(x0.n_2.b) {
                    val modified = (x0.n_2.i.get() as x0.c_2).h
                    if (modified != null && modified.h()) {
                        hasPendingChanges = true
                    }
                }
                if (hasPendingChanges) {
                    x0.n_2.a()
                }
                Unit
            }
            25 -> {
                val entry = target as w0.b_2
                val saver = entry.a
                val value = entry.d
                // A null d stops the call with IllegalArgumentException before the saver is
                // reached.
                value ?: throw IllegalArgumentException("Value should be initialized")
                saver.d(entry, value)
            }
            26 -> {
                val layoutState = (target as m0_2).a()
                val node = layoutState.a
                val count = (node.p() as p0.a_2).a.c
                // Work happens only when n differs from the node's current count. Every entry in f
                // is then flagged with d = true, and d0_2.R runs unless node.v.d is already set.
                if (layoutState.n != count) {
                    for (entry in layoutState.f.entries) {
                        (entry.value as w1.m_2).d = true
                    }
                    if (!node.v.d) {
                        d0_2.R(node, false, 7)
                    }
                }
                Unit
            }
            // Runs the callback held in s and reports true.
            27 -> {
                (target as x.q_2).s.invoke()
                true
            }
            28 -> run search@{
                // Looks at the node and its delegates first, then its children, for a node of kind 0x400.
                val focusNode = target as x.d0_2
                val direction = e1.g.g
                var node: z0.k_2? = focusNode.a
                var delegates: p0.d_2? = null
                // This loop walks the node itself. A node with exactly one matching delegate is
                // replaced by that delegate and checked again, while two or more matches go on a
                // stack that y1.f_2.f pops from.
                while (node != null) {
                    if (node is e1.p_2) {
                        // The first e1.p_2 reached decides the result: e1.c_2.i with 7 and the
                        // direction when h0().a is false, and otherwise B's result, with null read
                        // as false.
                        if (!node.h0().a) {
                            return@search e1.c_2.i(node, 7, direction)
                        }
                        return@search e1.c_2.B(node) ?: false
                    }
                    if ((node.c and 0x400) != 0 && node is y1.m_2) {
                        var delegate = node.o_2
                        var matches = 0
                        while (delegate != null) {
                            if ((delegate.c and 0x400) != 0) {
                                matches++
                                if (matches == 1) {
                                    node = delegate
                                } else {
                                    // From the second match on, the candidate held in node is
                                    // moved onto the stack with the new delegate, so none is
                                    // dropped.
                                    if (delegates == null) {
                                        delegates = p0.d_2(arrayOfNulls<z0.k_2>(16))
                                    }
                                    if (node != null) {
                                        delegates.b(node)
                                        node = null
                                    }
                                    delegates.b(delegate)
                                }
                            }
                            delegate = delegate.f
                        }
                        if (matches == 1) {
                            continue
                        }
                    }
                    node = y1.f_2.f(delegates)
                }

                val self = focusNode.a
                // Searching the children needs self.m to be true and throws otherwise.
                if (!self.m) {
                    throw IllegalStateException("visitChildren called on an unattached node")
                }
                // Depth-first stack of child chains. If self has no first child, y1.f_2.b seeds it
                // instead.
                val branches = p0.d_2(arrayOfNulls<z0.k_2>(16))
                val firstChild = self.f
                if (firstChild == null) {
                    y1.f_2.b(branches, self)
                } else {
                    branches.b(firstChild)
                }
                // Each chain is popped from the top. If the popped node's d bits lack 0x400,
                // nothing below holds a match, and y1.f_2.b pushes its children instead.
                while (branches.n()) {
                    val next = branches.p(branches.c - 1) as z0.k_2
                    if ((next.d and 0x400) == 0) {
                        y1.f_2.b(branches, next)
                        continue
                    }
                    var child: z0.k_2? = next
                    // Walks the sibling chain through f until a node whose own c bits carry 0x400,
                    // then resolves its delegates the same way as the first loop.
                    while (child != null) {
                        if ((child.c and 0x400) != 0) {
                            var childDelegates: p0.d_2? = null
                            while (child != null) {
                                if (child is e1.p_2) {
                                    if (child.h0().a) {
                                        return@search e1.c_2.B(child) ?: false
                                    }
                                    return@search e1.c_2.i(child, 7, direction)
                                }
                                if ((child.c and 0x400) != 0 && child is y1.m_2) {
                                    var delegate = child.o_2
                                    var matches = 0
                                    while (delegate != null) {
                                        if ((delegate.c and 0x400) != 0) {
                                            matches++
                                            if (matches == 1) {
                                                child = delegate
                                            } else {
                                                if (childDelegates == null) {
                                                    childDelegates = p0.d_2(arrayOfNulls<z0.k_2>(16))
                                                }
                                                if (child != null) {
                                                    childDelegates.b(child)
                                                    child = null
                                                }
                                                childDelegates.b(delegate)
                                            }
                                        }
                                        delegate = delegate.f
                                    }
                                    if (matches == 1) {
                                        continue
                                    }
                                }
                                child = y1.f_2.f(childDelegates)
                            }
                            // Once a matching sibling is resolved without a decision, the rest of
                            // that chain is skipped.
                            break
                        }
                        child = child.f
                    }
                }
                // Reached only when no e1.p_2 was found in the node or any descendant.
                false
            }
            else -> {
                // Repeats the drain for as long as x0.u_2.a on the same observer returns true.
                do {
                    val observer = target as x0.u_2
                    synchronized(observer.f) {
                        // The c flag stops a nested call on the same observer, under the same
                        // lock, from draining again. A nested call skips the drain, and finally
                        // always clears the flag.
                        if (!observer.c) {
                            observer.c = true
                            try {
                                val maps = observer.f
                                val size = maps.c
                                if (size > 0) {
                                    val content = maps.a
                                    var index = 0
                                    do {
                                        val task = content[index] as x0.t_2
                                        val changed = task.g
                                        val onChanged = task.a
                                        val elements = changed.b
                                        val metadata = changed.a
                                        val lastIndex = metadata.size - 2
                                        if (lastIndex >= 0) {
                                            var i = 0
                                            while (true) {
                                                var slots = metadata[i]
                                                // Each metadata long covers eight slots, one per
                                                // byte. A long for which this test gives the full
                                                // mask is skipped without visiting its slots.
                                                if ((slots.inv() shl 7 and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                    // Gives 8 while i is below lastIndex and 7 at
                                                    // lastIndex. For example, with i = 2 and lastIndex =
                                                    // 2, the inverse of 0 is -1, shifting it gives 1,
                                                    // and 8 - 1 = 7.
                                                    val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                                                    for (j in 0 until slotCount) {
                                                        // A metadata byte below 0x80 marks a used slot.
                                                        if ((slots and 0xffL) < 128L) {
                                                            onChanged.invoke(elements[(i shl 3) + j])
                                                        }
                                                        slots = slots shr 8
                                                    }
                                                    // A short group can only be the last one, so the
                                                    // scan ends there.
                                                    if (slotCount != 8) {
                                                        break
                                                    }
                                                }
                                                if (i == lastIndex) {
                                                    break
                                                }
                                                i++
                                            }
                                        }
                                        // Called after every element of this task has been passed
                                        // to onChanged.
                                        changed.b()
                                    } while (++index < size)
                                }
                            } finally {
                                observer.c = false
                            }
                        }
                    }
                } while (x0.u_2.a(target as x0.u_2))
                Unit
            }
        }
    }

    private fun registerDataStoreFile(): Any {
        // The path comes from the lambda in a, and the check-and-add runs under the shared b0_2.j
        // lock so two callers cannot both pass the check. Nothing here removes the path again.
        val file = (target as b0_2).a.invoke() as File
        val absolutePath = file.absolutePath
        synchronized(b0_2.j) {
            val activeFiles = b0_2.i
            if (activeFiles.contains(absolutePath)) {
                throw IllegalStateException(("There are multiple DataStores active for the same file: " + file + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).").toString())
            }
            activeFiles.add(absolutePath)
        }
        return file
    }

    fun invokeFirstCase() {
        val layout = target as SimpleSwipeRefreshLayout
        val child = layout.q
        val view = child.view
        val layoutParams = view.layoutParams as SimpleSwipeRefreshLayout.LayoutParams
        // For example, a measured height of 100 with margins of 8 and 4 gives 112.
        val measuredHeight = view.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
        // The whole q value is replaced with a copy holding the new padding, not changed in place.
        layout.q = ChildView.copyWithPadding(layout.q, TopChildPadding(0, 0, 0, 0, measuredHeight, 15))
    }
}
