/*
 * Writes each message to the shared LogFileWriter, adding the throwable's stack trace on a new
 * line when one is given, and ignores priority.
 */
package com.kakao.ad.logging

import android.util.Log
import com.kakao.ad.file.LogFileWriter

class FileLogger: Logger {

    private val fileLogger = LogFileWriter.getInstance()

    override fun log(priority: Int, message: String, throwable: Throwable?) {
        throwable?.let {
            fileLogger.write("$message\n${Log.getStackTraceString(it)}")
        } ?: fileLogger.write(message)
    }

}
