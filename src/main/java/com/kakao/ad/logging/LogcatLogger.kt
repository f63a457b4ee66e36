/*
 * Sends messages to logcat under one fixed tag, mapping the tracker's priority flags 2 through 32
 * to error down to verbose, and logs nothing for any other value.
 */
package com.kakao.ad.logging

import android.util.Log

class LogcatLogger : Logger {
    private val tag = "KakaoAdTracker"

    override fun log(priority: Int, message: String, throwable: Throwable?) {
        // Levels are the tracker's own flag values, not android.util.Log priorities
        when (priority) {
            2 -> Log.e(tag, message, throwable)
            4 -> Log.w(tag, message, throwable)
            8 -> Log.i(tag, message, throwable)
            16 -> Log.d(tag, message, throwable)
            32 -> Log.v(tag, message, throwable)
        }
    }
}
