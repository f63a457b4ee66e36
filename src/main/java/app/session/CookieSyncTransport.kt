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
 * Each constructor fills the shared fields differently, chosen by kind, and every method casts
 * them back to that kind's types. Calling a method on an instance built for another kind fails at
 * the cast.
 */
class CookieSyncTransport : r2_2 {
    @JvmField
    val kind: Int

    @JvmField
    val pendingTasks: Any?

    @JvmField
    var version: Any? = null

    @JvmField
    var value = false

    /**
     * Kind 5: pendingTasks is the Context and version is the page that was shown before the
     * current one.
     */
    constructor(context: Context) {
        kind = 5
        pendingTasks = context
        version = ""
    }

    /**
     * Kind 3 tracks callbacks in a weak set and a strong list. Kind 4 has only a lock object. Any
     * other kind gets a y_2 map and a callback list with 16 initial slots.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                pendingTasks = Collections.newSetFromMap(WeakHashMap<Any?, Boolean>())
                version = ArrayList<Any?>()
            }
            4 -> {
                pendingTasks = Any()
            }
            else -> {
                e0_2.a
                pendingTasks = y_2<Any?, Any?>()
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
        value = false
        pendingTasks = transport
    }

    constructor(target: Any?) {
        kind = 2
        pendingTasks = target
    }

    /**
     * Runs only for hosts ending in ".store.example" when neither page is an SSO logout URL. A
     * null uri gives an empty host and does nothing.
     */
    fun syncCookies(uri: Uri?, afterPage: String) {
        val context = pendingTasks as Context
        val domain = uri?.host ?: ""
        if (domain.endsWith(".store.example") && !(version as String).contains("/sso/logout") && !afterPage.contains("/sso/logout")) {
            // PrefsStore is created lazily before each read, because the singleton may not exist
            // yet.
            if (PrefsStore.instance == null) {
                PrefsStore.instance = PrefsStore(context)
            }
            val refreshToken = PrefsStore.instance!!.getString("refresh_token", "")
            if (PrefsStore.instance == null) {
                PrefsStore.instance = PrefsStore(context)
            }
            val refreshExpires = PrefsStore.instance!!.getString("refresh_token_expires", "")
            val cookieExpires = convertExpiry(refreshExpires)
            if (PrefsStore.instance == null) {
                PrefsStore.instance = PrefsStore(context)
            }
            val autoLogin = PrefsStore.instance!!.getString("auto-login", "Y")
            // Cookies are written only when afterPage has no refreshToken cookie, and only when
            // both the stored token and its converted expiry are non-empty.
            if (!hasRefreshCookie(afterPage)) {
                if (refreshToken.length > 0 && cookieExpires.length > 0) {
                    val cm: CookieManager = CookieManager.getInstance()
                    val cookieDomain = ".store.example"
                    val refreshCookie = "refreshToken=" + refreshToken + "; Domain=" + cookieDomain + "; Path=/; Expires=" + cookieExpires + ";"
                    cm.setCookie(cookieDomain, refreshCookie)
                    val autoLoginCookie = "autoLogin=" + autoLogin + "; Domain=" + cookieDomain + "; Path=/; Expires=" + cookieExpires + ";"
                    cm.setCookie(cookieDomain, autoLoginCookie)
                    // Persists the cookies written above to storage instead of leaving them only
                    // in memory.
                    cm.flush()
                    val crashlytics = od.c_2.a()
                    logCookieEvent(crashlytics, afterPage)
                    // Sent as a non-fatal report so each re-injection records the page before and
                    // the page after.
                    val exception = StatusException("beforePage : ${version as String}, afterPage : $afterPage")
                    crashlytics.b(exception)
                }
            }
        }
    }

    /**
     * A null callback counts as removed. A callback is cleared only if it was in the weak set or
     * the list.
     */
    fun removeCallback(callback: p7.c_2?): Boolean {
        var removed = true
        if (callback == null) {
            return true
        }
        val removedFromSet = (pendingTasks as MutableSet<Any?>).remove(callback)
        if (!(version as ArrayList<Any?>).remove(callback) && !removedFromSet) {
            removed = false
        }
        if (removed) {
            callback.clear()
        }
        return removed
    }

    /**
     * Returns true as soon as a refreshToken cookie appears, whether or not it matches the stored
     * token. An entry that does not split into exactly two parts on "=" is skipped, so
     * "refreshToken=" is ignored.
     */
    fun hasRefreshCookie(url: String?): Boolean {
        val cookieStr = CookieManager.getInstance().getCookie(url)
        if (cookieStr != null && cookieStr.length != 0) {
            val cookies = cookieStr.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in cookies.indices) {
                val pair = cookies[i].split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (pair.size == 2) {
                    val key = pair[0].trim()
                    val refreshToken = pair[1].trim()
                    if (key == "refreshToken") {
                        // Report only the first change of the stored token
                        if (!value) {
                            val context = pendingTasks as Context
                            if (PrefsStore.instance == null) {
                                PrefsStore.instance = PrefsStore(context)
                            }
                            if (refreshToken != PrefsStore.instance!!.getString("refresh_token", "")) {
                                val crashlytics = od.c_2.a()
                                logCookieEvent(crashlytics, url)
                                crashlytics.b(StatusException("RefreshToken is changed"))
                                value = true
                            }
                        }
                        return true
                    }
                }
            }
        }
        return false
    }

    fun logCookieEvent(crashlytics: od.c_2, afterPage: String?) {
        val params: MutableMap<String, Any?> = HashMap()
        val context = pendingTasks as Context
        if (PrefsStore.instance == null) {
            PrefsStore.instance = PrefsStore(context)
        }
        params["mmbrNum"] = PrefsStore.instance!!.getMemberNum()
        params["beforePage"] = version as String?
        params["afterPage"] = afterPage
        // Store the keys, then schedule a write unless one is already pending
        val customKeys = crashlytics.a.g.d.d as bh.q_2
        synchronized(customKeys) {
            ((customKeys.c as AtomicMarkableReference<Any?>).reference as td.b_2).c(params)
            val marked = customKeys.c as AtomicMarkableReference<Any?>
            marked.set(marked.reference as td.b_2, true)
        }
        // Once the compare-and-set fails, a write is already pending and this one is dropped. The
        // loop retries only if the pending write finished in the meantime.
        val task = com.airbnb.lottie.m_2(customKeys, 4)
        val pendingTask = customKeys.d as AtomicReference<Any?>
        do {
            if (pendingTask.compareAndSet(null, task)) {
                ((customKeys.e as xd.b_2).b as hf.q_2).o(task)
                return
            }
        } while (pendingTask.get() == null)
    }

    /**
     * After value is set, later futures are ignored.
     */
    fun setScheduledFuture(future: ScheduledFuture<*>?) {
        synchronized(pendingTasks!!) {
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

    /**
     * value must be set here, because k() checks that this call came first.
     */
    override fun j(status: h1_2) {
        val subchannel = version as n1_2
        subchannel.i.h(2, "{0} SHUTDOWN with {1}", (pendingTasks as j1_2).d(), n1_2.h(status))
        value = true
        subchannel.j.execute(c0_2(this, status, 16))
    }

    override fun k() {
        // Requires that j() has already run on this instance.
        w5_2.k("transportShutdown() must be called before transportTerminated().", value)
        val subchannel = version as n1_2
        val logger = subchannel.i
        val transport = pendingTasks as j1_2
        logger.h(2, "{0} Terminated", transport.d())
        // The transport is removed from the subchannel's map before the in-use and termination
        // callbacks are posted.
        val removed = subchannel.g.c.remove(transport.d().c) as z_2?
        val executor = subchannel.j
        executor.execute(androidx.fragment.app.g(subchannel, transport, false))
        executor.execute(l1_2(this, 1))
    }

    /**
     * The queue is created lazily under the pendingTasks lock.
     */
    fun addListener(listener: vb.o) {
        synchronized(pendingTasks!!) {
            if (version as ArrayDeque<Any?>? == null) {
                version = ArrayDeque<Any?>()
            }
            (version as ArrayDeque<Any?>).add(listener)
        }
    }

    /**
     * value marks an active drain, so only one caller runs listeners. A call made during a drain
     * returns, and its listeners are picked up by the running loop.
     */
    fun flush(task: vb.h_2) {
        synchronized(pendingTasks!!) {
            if (version as ArrayDeque<Any?>? == null || value) {
                return
            }
            value = true
        }
        while (true) {
            // Each listener is polled under the lock but called outside it, so a listener can add
            // more listeners without deadlocking.
            val listener = synchronized(pendingTasks) {
                val next = (version as ArrayDeque<Any?>).poll() as vb.o?
                if (next == null) {
                    // The flag is cleared under the same lock that found the queue empty, so a
                    // listener added later starts a new drain.
                    value = false
                    return
                }
                next
            }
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
        @JvmField
        var instance: CookieSyncTransport? = null

        /**
         * Drops all recorded states, then runs each queued callback in insertion order, then
         * clears the queue.
         */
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
            // Metadata words hold 8 one-byte slot tags each. A tag below 128 marks an occupied
            // slot.
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var i = 0
                while (true) {
                    var slot = metadata[i]
                    // Skip groups in which no slot is occupied
                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        // Gives 8 for every word before lastIndex and 7 at lastIndex.
                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until count) {
                            if ((slot and 0xffL) < 128L) {
                                // Word i, slot j maps to key index i*8+j, so i=2, j=3 reads
                                // keys[19].
                                val node = keys[(i shl 3) + j] as p_2
                                val state = (c_2.E(node).pendingTasks as y_2<Any?, Any?>).e(node) as o?
                                    ?: w7_2.c("committing a node that was not updated in the current transaction")
                                // The node adopts the state recorded for it in this transaction. A
                                // node with no recorded state goes to w7_2.c.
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
            // Once every state is applied, the map, the flag and the callback queue are reset for
            // the next transaction.
            states.a()
            manager.value = false
            (manager.version as p0.d_2<*>).i()
        }

        /**
         * SimpleDateFormat is not thread-safe, so new formatters are made on every call. Empty
         * input returns empty. Input that fails to parse, or parses to null, is returned
         * unchanged.
         */
        @JvmStatic
        fun convertExpiry(input: String): String {
            if (input.length == 0) {
                return ""
            }
            return try {
                val inFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                inFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
                val outFormat = SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US)
                outFormat.setTimeZone(TimeZone.getTimeZone("GMT"))
                val date: Date? = inFormat.parse(input)
                (if (date != null) outFormat.format(date) else null) ?: input
            } catch (e: Exception) {
                input
            }
        }
    }
}
