package com.fenvovik.semo.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.io.File
import java.net.URL

object AppUtil {

    /** The device's ANDROID_ID, sent as the deviceUUID header. */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** Saves the image at url in the cache folder and returns the file's path. */
    fun imageDownLoad(context: Context, url: String): String {
        val file = File(context.cacheDir, url.substringAfterLast('/').substringBefore('?'))
        URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }
}
