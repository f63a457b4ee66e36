/*
 * Tracks whether the app is in the foreground by counting started and resumed activities from
 * lifecycle callbacks registered at construction. The started count drives a started/stopped flag
 * delivered to subscribers of a(onNext); the resumed count drives a second flag and list. After
 * the last pause, a 700 ms delayed check lets a quick pause and resume, such as moving between
 * activities, pass without notice. A stop during that window is reported only when the check runs.
 */
package com.kakao.ad.a

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

internal class b_2 private constructor(application: Application) {

    // Number of started activities
    private var a = 0

    // Number of resumed activities
    private var b = 0

    /**
     * True while at least one activity counts as started and listeners in e were told so.
     */
    private var c = false

    /**
     * True while the app counts as resumed; while set it also holds back stopped notices in f().
     */
    private var d = false

    private val e = CopyOnWriteArrayList<c_2>()

    private val f = CopyOnWriteArrayList<c_2>()

    /**
     * Main-looper handler, so the delayed check runs on the thread that delivers the lifecycle
     * callbacks.
     */
    private val g: Handler = Handler(Looper.getMainLooper())

    private val h: Runnable = Runnable {
        e()
        f()
    }

    // Activity paused: check again after a short delay once none is resumed
    private fun a() {
        b--
        if (b == 0) {
            g.postDelayed(h, 700L)
        }
    }

    // Activity resumed
    private fun b() {
        b++
        if (b == 1) {
            if (!d) {
                d = true
                for (listener in f) {
                    listener.b(true)
                }
            } else {
                // Resuming within 700 ms of the last pause cancels the pending check, so neither
                // flag changes.
                g.removeCallbacks(h)
            }
        }
    }

    // Activity started
    private fun c() {
        a++
        if (a == 1 && !c) {
            c = true
            for (listener in e) {
                listener.b(true)
            }
        }
    }

    // Activity stopped
    private fun d() {
        // If d is still true, f() does nothing here and the stopped notice waits for h, which runs
        // e() first to clear d.
        a--
        f()
    }

    private fun e() {
        if (b == 0) {
            d = false
            for (listener in f) {
                listener.b(false)
            }
        }
    }

    private fun f() {
        if (a == 0 && !d) {
            c = false
            for (listener in e) {
                listener.b(false)
            }
        }
    }

    // Subscribes to started/stopped changes and delivers the current state at once
    fun a(onNext: (e_2, Boolean) -> Unit): e_2 {
        // Disposing removes the subscription from e; CopyOnWriteArrayList allows that even during
        // a notify loop.
        val subscription = c_2(onNext) { e.remove(it) }
        subscription.a(c)
        // If the callback disposed the subscription during the first delivery, it is never added.
        if (!subscription.b()) {
            e.add(subscription)
        }
        return subscription
    }

    class c_2(
        downstream: (e_2, Boolean) -> Unit,
        onDisposed: (c_2) -> Unit
    ) : e_2 {

        /**
         * Disposed flag; once set, b(Boolean) delivers nothing and a() returns at once.
         */
        private var a = false

        /**
         * Last delivered state, compared by b(Boolean) to drop repeats.
         */
        private var b = false

        private val c = downstream

        private val d = onDisposed

        override fun a() {
            if (a) {
                return
            }
            a = true
            d(this)
        }

        override fun b(): Boolean = a

        // Delivers the state only when it changed
        fun b(b1: Boolean) {
            if (!a && b != b1) {
                b = b1
                c(this, b1)
            }
        }

        /**
         * Unconditional first delivery that also seeds the last state.
         */
        fun a(b1: Boolean) {
            b = b1
            c(this, b1)
        }
    }

    companion object b_3 {

        fun a(context: Context): b_2 {
            // Every call builds a new tracker that registers its own callbacks; the application
            // context must be an Application.
            return b_2(context.applicationContext as Application)
        }
    }


    init {

        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                c()
            }

            override fun onActivityResumed(activity: Activity) {
                b()
            }

            override fun onActivityPaused(activity: Activity) {
                a()
            }

            override fun onActivityStopped(activity: Activity) {
                d()
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
