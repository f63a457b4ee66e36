/*
 * Adapter that plays many callback roles, where the type code chosen by each constructor decides
 * what target holds and which methods apply to it. Each method casts target to the single type it
 * expects, so calling a method that does not match how the instance was built fails at that cast.
 * putValue, removeValue and removeScope edit a t.y_2 map in place, holding either one value per
 * key or a MutableScatterSet when a key has several. takeStream clears target after one use, and
 * toString differs from the default only for type 20.
 */
package app.service

import android.app.Notification
import android.content.ClipDescription
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.n2_2
import androidx.collection.MutableScatterSet
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase

import com.pririra.payment.exception.CommunicationException
import com.pririra.service.visualars.webview.WVService
import com.google.android.gms.internal.measurement.c3_2

import apdu.ApduCommand
import apdu.StatusWord

import app.core2.z8_2

import nfc.transport.NfcTransceiver

import notification.NotificationCallback

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections
import java.util.HashMap

import k0.u_2
import k0.w_2
import k0.x_2

import t.e0_2

import z6.y_2

/**
 * 여러 콜백 인터페이스를 구현하고 [type]에 따라 [target]을 다르게 해석하는 어댑터.
 */
class MultiplexAdapter(
    var target: Any?,
    val type: Int
) : pg.h_2, n2_2, androidx.appcompat.widget.o, z3.r_2, oc.a_2, x6.b_2, NotificationCallback, g1.s_2, l7.a_2, tj.m_2, vb.a_2, qe.k_2 {

    /**
     * The flag is ignored and target stays null.
     */
    constructor(type: Int, flag: Boolean) : this(null, type)

    constructor(source: androidx.appcompat.app.y_2) : this(
        source.b as com.google.android.gms.internal.play_billing.e_2,
        7
    )

    /**
     * The callback argument is ignored; only the context is kept as target.
     */
    constructor(
        context: ha.j_2,
        callback: ka.i_2
    ) : this(context, 22)

    /**
     * Copies source.a into a fresh HashMap before wrapping it, so later changes to source.a do not
     * show through this adapter.
     */
    constructor(source: tf.c_2) : this(Collections.unmodifiableMap(HashMap(source.a)), 8)

    constructor(context: Context) : this(
        target = b7.d_2(context, false),
        type = 6
    )

    /**
     * The delegated call stores null first, and this body then replaces target.
     */
    constructor(type: Int) : this(null, type) {
        target = when (type) {
            26 -> ArrayList<Any?>()
            // Type 28 reads e0_2.a before it builds the t.y_2 map that putValue, removeValue and
            // removeScope cast target to.
            28 -> {
                e0_2.a
                t.y_2()
            }
            else -> d7.n_2(500L)
        }
    }

    /**
     * Type 20 stores a flat array of alternating names and values, which toString prints in pairs.
     */
    constructor(builder: ig.d_2) : this(builder.a.toArray(arrayOfNulls<String>(builder.a.size)), 20)

    /**
     * Type 29 attaches a text watcher to the field and installs one editable factory that every
     * instance shares.
     */
    constructor(editText: EditText) : this(null, 29) {
        val helper = c3_2()
        helper.a_3 = editText
        val watcher = q4.g(editText)
        helper.b = watcher
        editText.addTextChangedListener(watcher)
        // 편집 가능 텍스트 팩토리는 한 번만 만든다.
        if (q4.a_2.b == null) {
            synchronized(q4.a_2.a) {
                // This second check runs under the lock, so two threads that both passed the outer
                // check cannot each build a factory.
                if (q4.a_2.b == null) {
                    val factory = q4.a_2()
                    try {
                        q4.a_2.c = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            q4.a_2::class.java.classLoader
                        )
                    }
                    catch (e: Throwable) {}
                    q4.a_2.b = factory
                }
            }
        }
        editText.setEditableFactory(q4.a_2.b)
        target = helper
    }

    /**
     * Type 10 picks d4.f_2 on SDK 25 and above and te.e_2 below it, passing the same URIs and
     * description to either one.
     */
    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?) : this(null, 10) {
        target = if (Build.VERSION.SDK_INT >= 25) {
            d4.f_2(contentUri, description, linkUri)
        } else {
            te.e_2(contentUri, description, linkUri, 13)
        }
    }

    /**
     * Notifies the listener with AUTO only when state.j is set and a listener exists. oe.e_2.a
     * runs in every case afterwards.
     */
    override fun a() {
        val owner = target as oe.c_2
        val state = owner.h
        if (state.j != null) {
            val listener = state.k
            if (listener != null) {
                (listener as ve.m_2).d(me.q_2.AUTO)
            }
        }
        oe.e_2.a(state, owner.f)
    }

    /**
     * b, c, onComplete and onError all work through an ah.b_2 target; the value and terminal calls
     * are forwarded to its b field.
     */
    override fun b(disposable: rg.b_2) {
        ug.a_2.e(target as ah.b_2, disposable)
    }

    override fun c(value: Any?) {
        ((target as ah.b_2).b as pg.h_2).c(value)
    }

    /**
     * A null input returns null at once; otherwise g7.c_2 converts the data using the held
     * Resources.
     */
    override fun d(data: y_2?, options: x6.g): y_2? {
        val resources = target as Resources
        if (data == null) {
            return null
        }
        return g7.c_2(resources, data)
    }

    fun putValue(key: Any?, entry: Any?) {
        val map = target as t.y_2
        val index = map.d(key)
        val isAbsent = index < 0
        val oldValue = if (isAbsent) null else map.c[index]
        var entry = entry
        // 같은 키에 값이 여러 개면 MutableScatterSet으로 묶는다.
        if (oldValue != null) {
            if (oldValue is MutableScatterSet<*>) {
                (oldValue as MutableScatterSet<Any?>).add(entry)
                entry = oldValue
            } else if (oldValue !== entry) {
                val set = MutableScatterSet<Any?>()
                set.add(oldValue)
                set.add(entry)
                entry = set
            } else {
                entry = oldValue
            }
        }
        if (isAbsent) {
            // d returns a negative index for a missing key, and its bitwise inverse is the slot to
            // fill. For example, -5 writes slot 4.
            val i = index.inv()
            map.b[i] = key
            map.c[i] = entry
        } else {
            map.c[index] = entry
        }
    }

    /**
     * Nothing happens unless flags is 0. On SDK 34 and above, the built notification goes to
     * j1.f_2.v instead of startForeground.
     */
    override fun startForegroundService(builder: Notification.Builder, flags: Int) {
        val service = target as WVService
        if (flags == 0) {
            if (Build.VERSION.SDK_INT >= 34) {
                j1.f_2.v(service, builder.build())
                return
            }
            service.startForeground(3000, builder.build())
        }
    }

    /**
     * The next index comes from the pager passed in, but the move is made on provider.d, and only
     * when its r flag is set. The method returns true in every case.
     */
    override fun g(view: View): Boolean {
        val pager = view as ViewPager2
        val provider = target as z5.h_2
        val nextItem = pager.currentItem + 1
        val viewPager = provider.d as ViewPager2
        if (viewPager.r) {
            viewPager.c(nextItem)
        }
        return true
    }

    /**
     * Falls back in order: the node's own color, then the color from the w_2.b lookup, then the
     * color from the k0.m_2.a lookup, skipping any value equal to 16L.
     */
    override fun h(): Long {
        val node = target as k0.o
        // 16L은 지정되지 않은 색을 뜻한다.
        val color = (node.s.b as x_2).b
        if (color != 16L) {
            return color
        }
        val configuration = y1.f_2.i(node, w_2.b) as u_2?
        if (configuration != null) {
            val configuredColor = configuration.a
            if (configuredColor != 16L) {
                return configuredColor
            }
        }
        return (y1.f_2.i(node, k0.m_2.a) as g1.r_2).a
    }

    /**
     * Hands the stream over once. A second call returns null because target is cleared.
     */
    fun takeStream(): InputStream? {
        val result = target as InputStream?
        target = null
        return result
    }

    fun nextJobSchedulerId(maxId: Int): Int {
        var id = 0
        // The lock is on the class object, so calls from all instances are serialized, not just
        // calls on this one.
        synchronized(MultiplexAdapter::class.java) {

            val database = target as WorkDatabase

            database.c()
            // The read and write happen between database.c() and database.f(). f() sits in finally
            // so it runs even if either step throws, and h() is reached only after the write
            // succeeds.
            val nextId: Int = try {

                val idPreference = database.j().q("next_job_scheduler_id")

                // get current ID
                val currentId = if (idPreference != null) idPreference.toInt() else 0

                // prepare for upcoming ID
                val upcomingId = when (currentId) {
                    // Wraps to 0 instead of overflowing when the stored id is the largest Int.
                    Integer.MAX_VALUE -> 0
                    else -> currentId + 1
                }

                database.j().s(b6.c_2(upcomingId, "next_job_scheduler_id"))
                database.h()
                currentId
            }
            finally {
                database.f()
            }
            // 범위를 벗어나면 0을 돌려주고 다음 값을 1로 되돌린다.
            if (nextId in 0..maxId) {
                id = nextId
            } else {
                (target as WorkDatabase).j().s(b6.c_2(1, "next_job_scheduler_id"))
            }
        }
        return id
    }

    /**
     * Copies the whole stream into the file through a pooled 64 KiB buffer. It returns true only
     * if every read, write and the first close succeed.
     */
    override fun l(data: Any?, fp: File, options: x6.g): Boolean {

        val inputStream = data as InputStream
        val arrayPool = target as a7.g
        val buffer = arrayPool.f(ByteArray::class.java, 65536) as ByteArray
        var fos: OutputStream? = null
        var success: Boolean

        try {
            fos = FileOutputStream(fp)
            var length: Int
            while (true) {
                length = inputStream.read(buffer)

                if (length == -1) break
                fos.write(buffer, 0, length)
            }
            fos.close()
            success = true
        }
        catch (e: IOException) {
            // Level 3 is Log.DEBUG, so the failure is logged only when that tag allows debug
            // output.
            when (Log.isLoggable("StreamEncoder", 3)) {
                true -> Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
                else -> {}
            }
            success = false
        }
        finally {
            try {
                fos?.close()
            }
            catch (e: IOException) {}
            // The buffer goes back to the pool on every path, including after an IOException.
            arrayPool.j(buffer)
        }
        return success
    }

    /**
     * Marks the callback with c = true before the comparison. The helper is recomputed with
     * i(false) only when a different Typeface object arrives.
     */
    override fun m(tf: Typeface?) {

        val helper = target as com.google.android.material.internal.b_2
        val callback: oc.b_2? = helper.A

        if (callback != null) {
            callback.c = true
        }
        if (helper.w !== tf) {
            helper.w = tf
            helper.i(false)
        }
    }

    /**
     * Does nothing when task.h() is true. Otherwise it passes a non-null exception to source.a, or
     * completes with d(null) when there is none. It always returns the source's a field.
     */
    override fun n(task: vb.h_2): Any? {
        val source = target as vb.i_2
        if (!task.h()) {
            if (task.d() != null) {
                val exception = task.d()
                if (exception != null) {
                    source.a(exception)
                }
            } else {
                source.d(null)
            }
        }
        return source.a
    }

    /**
     * Returns true only if the entry was removed. Emptying a set also removes the key. A single
     * stored value is matched with ==, unlike removeScope, which uses identity.
     */
    fun removeValue(key: Any?, entry: Any?): Boolean {
        val map = target as t.y_2
        val oldValue = map.e(key)
        if (oldValue != null) {
            if (oldValue is MutableScatterSet<*>) {
                val oldArray = oldValue as MutableScatterSet<Any?>
                val result = oldArray.remove(entry)
                if (result && oldArray.isEmpty()) {
                    map.g(key)
                }
                return result
            }
            if (oldValue == entry) {
                map.g(key)
                return true
            }
        }
        return false
    }

    override fun onComplete() {
        ((target as ah.b_2).b as pg.h_2).onComplete()
    }

    override fun onError(error: Throwable) {
        ((target as ah.b_2).b as pg.h_2).onError(error)
    }

    fun removeScope(scope: Any?) {
        val map = target as t.y_2
        val array: LongArray = map.a
        val last = array.size - 2
        if (last >= 0) {
            var i = 0
            while (true) {
                var value = array[i]
                // 메타데이터 바이트가 128 미만인 슬롯만 사용 중인 슬롯이다.
                if (((value.inv() shl 7) and value and -9187201950435737472L) != -9187201950435737472L) {
                    // steps is 8 for every group before the last one and 7 for the last, because
                    // (i - last).inv() ushr 31 is 0 while i < last and 1 when i equals last.
                    val steps = 8 - ((i - last).inv() ushr 31)
                    for (j in 0 until steps) {
                        if ((value and 0xffL) < 128L) {
                            val k = (i shl 3) + j
                            val key = map.b[k]
                            val entry = map.c[k]
                            val isEqual: Boolean
                            if (entry is MutableScatterSet<*>) {
                                val entriesArray = entry as MutableScatterSet<Any?>
                                entriesArray.remove(scope)
                                isEqual = entriesArray.isEmpty()
                            } else {
                                // A lone value is removed only when it is the same object as
                                // scope; a set entry is removed once removing scope leaves it
                                // empty.
                                isEqual = entry === scope
                            }
                            if (isEqual) {
                                map.h(k)
                            }
                        }
                        value = value shr 8
                    }
                    // A group with fewer than 8 steps can only be the last one, so scanning ends
                    // there.
                    if (steps != 8) {
                        return
                    }
                }
                if (i == last) {
                    return
                }
                i++
            }
        }
    }

    @Throws(CommunicationException::class)
    fun decryptPayload(payload: ByteArray): ByteArray {
        val transceiver = target as NfcTransceiver
        val dataResponse = transceiver.transceive(payload)

        // 응답 상태에 따라 길이를 고쳐 다시 보내거나 남은 데이터를 요청한다.
        if (z8_2.a(dataResponse, StatusWord.WRONG_LENGTH)) {
            // Rewrites the caller's array in place, using the last response byte as the new final
            // byte, then resends it.
            payload[payload.size - 1] = dataResponse[dataResponse.size - 1]
            return transceiver.transceive(payload)
        }
        if (z8_2.a(dataResponse, StatusWord.MORE_DATA)) {
            val command = ApduCommand.GET_RESPONSE
            val length = dataResponse[dataResponse.size - 1]
            val cla = command.cla
            val ins = command.ins
            val p1 = command.p1
            val request = ByteArray(5)
            request[0] = cla.toByte()
            request[1] = ins.toByte()
            request[2] = p1.toByte()
            request[3] = 0.toByte()
            // request[4] starts at 0, so this stores the length byte taken from the response,
            // building a 5-byte GET_RESPONSE whose fourth byte is 0.
            request[4] = (request[4] + length).toByte()
            return transceiver.transceive(request)
        }
        return dataResponse
    }

    override fun toString(): String {
        when (type) {
            20 -> {
                val builder = StringBuilder()
                val namesAndValues = target as Array<String?>
                // Integer division drops a trailing unpaired element. Example: 5 entries print 2
                // lines.
                val count = namesAndValues.size / 2
                for (i in 0 until count) {
                    val nameIndex = i * 2
                    builder.append(namesAndValues.getOrNull(nameIndex))
                    builder.append(": ")
                    builder.append(namesAndValues.getOrNull(nameIndex + 1))
                    builder.append("\n")
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }
}
