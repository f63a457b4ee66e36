/*
 * Queues string data into a d_2 cache keyed by call time and hands stored entries back to
 * handleData, all on one worker thread. Writes, reads, removals and aborts run in submission
 * order, and each successful write, removal or abort is followed by a trim request. I/O failures
 * are logged and reported instead of thrown.
 */
package com.kakao.ad.a

import android.content.Context
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class c_2(
    context: Context,
    handleData: (c_2.a_2) -> Unit
) {

    private val e = handleData

    private val a = d_2("${context.filesDir}/kakaoad_cache")

    /**
     * Core size 0, max 1 and an unbounded queue give one worker that runs tasks in order and ends
     * after 60 idle seconds.
     */
    private val b = ThreadPoolExecutor(
        0,
        1,
        60L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue()
    )

    // Set while a read is queued
    private val c = AtomicBoolean(false)

    // Set while a trim is queued
    private val d = AtomicBoolean(false)

    private fun b() {
        // The flag merges trim requests into one queued task; clearing it when the task starts
        // lets a request made during a trim queue another.
        if (!a.c() || !d.compareAndSet(false, true)) {
            return
        }
        b.execute {
            d.set(false)
            try {
                a.b()
            } catch (e: IOException) {
                com.kakao.ad.d.a_2.e("Failed to trim the cache", e)
                com.kakao.ad.f.a_2.c().a(RuntimeException("Failed to trim the cache", e))
            }
        }
    }

    fun a(getData: () -> String?) {
        // The key is taken at call time, not when the worker runs, so entries keep call order.
        val key = System.currentTimeMillis()
        b.execute {
            // getData runs on the worker thread; a null result writes nothing and skips the trim.
            val data = getData()
            if (data != null) {
                try {
                    a.a(key, data)
                } catch (e: IOException) {
                    com.kakao.ad.d.a_2.b("Failed to write data", e)
                    com.kakao.ad.f.a_2.c().a(RuntimeException("Failed to write data", e))
                    return@execute
                }
                b()
            }
        }
    }

    fun a() {
        if (!c.compareAndSet(false, true)) {
            return
        }
        b.execute {
            c.set(false)
            val reader = a.a()
            if (reader != null) {
                // handleData runs on the worker thread; when a.a() gives no reader, it is not
                // called.
                e(a_2(reader))
            }
        }
    }

    inner class a_2(reader: d_2.c_2) {

        private val a = reader

        fun b(): String = a.a()

        // Removes the data, then trims the cache
        fun c() {
            // Queued on the shared executor so the removal stays ordered with writes and reads.
            this@c_2.b.execute {
                try {
                    a.remove()
                } catch (e: IOException) {
                    com.kakao.ad.d.a_2.e("Failed to remove data", e)
                    com.kakao.ad.f.a_2.c().a(RuntimeException("Failed to remove data", e))
                    return@execute
                }
                this@c_2.b()
            }
        }

        // Aborts the read, then trims the cache
        fun a() {
            this@c_2.b.execute {
                try {
                    a.b()
                } catch (e: IOException) {
                    com.kakao.ad.d.a_2.e("Failed to abort data", e)
                    com.kakao.ad.f.a_2.c().a(RuntimeException("Failed to abort data", e))
                    return@execute
                }
                this@c_2.b()
            }
        }
    }
}
