// Out of the build: the library kinds R8 merged into CookieSyncTransport (kinds 1-4 and 6: gRPC subchannel transport listener, request-tracker callbacks, Compose snapshot transaction, listener queue), as the first commit had them; no app caller uses them, and they need obfuscated library types (io.*, fg.*, p0.d_2, y_2, vb.*).
package app.session

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import app.prefs.PrefsStore
import app.util.StatusException
import app.session.c_2
import app.session.o
import app.session.p_2
import fg.h1_2
import fg.z_2
import io.c0_2
import io.j1_2
import io.l1_2
import io.n1_2
import io.r2_2
import app.core2.w5_2
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.WeakHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import jb.w7_2
import t.e0_2
import t.y_2

/**
 * Keeps one object for several unrelated jobs, chosen by the constructor's kind, with the fields
 * pendingTasks, version and value retyped for each. Kind 1 pairs a subchannel (version) with a
 * transport (pendingTasks) and answers the i, j and k callbacks, where j must come before k. Kind
 * 3 tracks callbacks in a weak set and a list that removeCallback and toString read. The default
 * kind holds the state and function list that cancelTransaction and commitTransaction drain.
 * addListener, flush and setScheduledFuture lock on pendingTasks and use value as a busy flag.
 */
class CookieSyncTransport : r2_2 {
    // kind, pendingTasks, version and value, the kind-5 constructor and the cookie sync (kind 5) stand in CookieSyncTransport.kt, which is built.

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                // The set holds its keys weakly, so a callback may be gone from the set but still
                // in the list; removeCallback counts a hit in either as a removal.
                pendingTasks = Collections.newSetFromMap(WeakHashMap<Any?, Boolean>())
                version = ArrayList<Any?>()
            }
            4 -> {
                // A bare object, because addListener, flush and setScheduledFuture synchronize on
                // pendingTasks, which must not be null when they run.
                pendingTasks = Any()
            }
            else -> {
                e0_2.a
                pendingTasks = y_2<Any?, Any?>()
                // cancelTransaction and commitTransaction cast version to this type, and
                // cancelTransaction invokes each stored function, so the array holds callbacks.
                version = p0.d_2(arrayOfNulls<() -> Unit>(16))
            }
        }
    }

    constructor(first: String, second: String, flag: Boolean) {
        kind = 6
        pendingTasks = first
        version = second
        value = flag
    }

    constructor(subchannel: n1_2, transport: j1_2) {
        kind = 1
        version = subchannel
        // value starts false and only j sets it to true; k checks it, so k cannot run first.
        value = false
        pendingTasks = transport
    }

    constructor(target: Any?) {
        kind = 2
        pendingTasks = target
    }

    fun removeCallback(callback: p7.c_2?): Boolean {
        var removed = true
        if (callback == null) {
            return true
        }
        // Both removals always run, the set first, so a callback held in both is dropped from
        // both.
        val removedFromSet = (pendingTasks as MutableSet<Any?>).remove(callback)
        if (!(version as ArrayList<Any?>).remove(callback) && !removedFromSet) {
            removed = false
        }
        if (removed) {
            // clear runs only when something was removed; a null callback returns true with
            // nothing cleared.
            callback.clear()
        }
        return removed
    }

    fun setScheduledFuture(future: ScheduledFuture<*>?) {
        synchronized(pendingTasks!!) {
            // Once value is true the future is ignored and the earlier version stays.
            if (!value) {
                version = future
            }
        }
    }

    override fun i(inUse: Boolean) {
        val subchannel = version as n1_2
        val transport = pendingTasks as j1_2
        subchannel.j.execute(androidx.fragment.app.g(subchannel, transport, inUse))
    }

    override fun j(status: h1_2) {
        val subchannel = version as n1_2
        subchannel.i.h(2, "{0} SHUTDOWN with {1}", (pendingTasks as j1_2).d(), n1_2.h(status))
        value = true
        subchannel.j.execute(c0_2(this, status, 16))
    }

    override fun k() {
        w5_2.k("transportShutdown() must be called before transportTerminated().", value)
        val subchannel = version as n1_2
        val logger = subchannel.i
        val transport = pendingTasks as j1_2
        logger.h(2, "{0} Terminated", transport.d())
        val removed = subchannel.g.c.remove(transport.d().c) as z_2?
        val executor = subchannel.j
        // Both tasks go to the same executor, the in-use update before the l1_2 task.
        executor.execute(androidx.fragment.app.g(subchannel, transport, false))
        executor.execute(l1_2(this, 1))
    }

    fun addListener(listener: vb.o) {
        synchronized(pendingTasks!!) {
            if (version as ArrayDeque<Any?>? == null) {
                version = ArrayDeque<Any?>()
            }
            (version as ArrayDeque<Any?>).add(listener)
        }
    }

    fun flush(task: vb.h_2) {
        synchronized(pendingTasks!!) {
            if (version as ArrayDeque<Any?>? == null || value) {
                return
            }
            // value marks a flush in progress, so a second flush call returns at once instead of
            // draining the queue twice.
            value = true
        }
        while (true) {
            val listener = synchronized(pendingTasks) {
                val next = (version as ArrayDeque<Any?>).poll() as vb.o?
                if (next == null) {
                    // The flag is cleared under the lock, so a listener added after this point
                    // waits for the next flush.
                    value = false
                    return
                }
                next
            }
            // Each listener runs outside the lock, so addListener can queue more during a flush
            // and this loop picks them up.
            listener.d(task)
        }
    }

    override fun toString(): String {
        return when (kind) {
            3 -> super.toString() + "{numRequests=" + (pendingTasks as Set<*>).size + ", isPaused=" + value + "}"
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun cancelTransaction(manager: CookieSyncTransport) {
            (manager.pendingTasks as y_2<Any?, Any?>).a()
            manager.value = false
            val listeners = manager.version as p0.d_2<() -> Unit>
            val size = listeners.c
            if (size > 0) {
                val content = listeners.a
                var i = 0
                do {
                    // The do-while is entered only after the size check above; with size 2 it runs
                    // content[0] and then content[1].
                    content[i]!!.invoke()
                } while (++i < size)
            }
            listeners.i()
        }

        @JvmStatic
        fun commitTransaction(manager: CookieSyncTransport) {
            val states = manager.pendingTasks as y_2<Any?, Any?>
            val keys = states.b
            val metadata = states.a
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var i = 0
                while (true) {
                    var slot = metadata[i]
                    // Skip groups in which no slot is occupied
                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        // count is 8 for every group before the last and 7 for the last. For
                        // example, with lastIndex 2, i = 0 gives inv(-2) = 1, and 1 ushr 31 is 0,
                        // so count is 8; i = 2 gives inv(0) = -1, and -1 ushr 31 is 1, so count is
                        // 7.
                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until count) {
                            // A low byte under 128 marks a slot to commit; shifting slot right by
                            // 8 after each step brings the next slot's byte down.
                            if ((slot and 0xffL) < 128L) {
                                // Group i, slot j maps to key index i*8+j; group 1, slot 3 is key
                                // 11.
                                val node = keys[(i shl 3) + j] as p_2
                                val state = (c_2.E(node).pendingTasks as y_2<Any?, Any?>).e(node) as o?
                                    ?: w7_2.c("committing a node that was not updated in the current transaction")
                                node.p = state
                            }
                            slot = slot shr 8
                        }
                        if (count != 8) {
                            break
                        }
                    }
                    if (i == lastIndex) {
                        break
                    }
                    i++
                }
            }
            // The states are cleared only after every marked node has its state, and then the flag
            // and the callback list are reset.
            states.a()
            manager.value = false
            (manager.version as p0.d_2<*>).i()
        }
    }
}
