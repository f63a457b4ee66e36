package com.fenvovik.semo.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.content.Intent
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import mok.android.R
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

    /** The host app's signed-in member number (what it last handed over; empty after it signs out). */
    var fenvovikMMbrNum: String = ""

    /** Opens the screen whose deep link matches [uri]; a link the graph doesn't know is ignored. */
    fun handleDeepLink(uri: Uri?, navController: NavController) {
        if (uri == null || uri.toString().isEmpty()) return
        val request = NavDeepLinkRequest.Builder.fromUri(uri).build()
        if (navController.graph.hasDeepLink(request)) {
            navController.navigate(request)
        }
    }

    /** The link without its utm_* query parameters (campaign tags the screens don't read). */
    fun getDeepLinkRemoveUtm(deepLink: String): String {
        val uri = Uri.parse(deepLink)
        if (uri.isOpaque || uri.queryParameterNames.none { it.startsWith("utm_") }) return deepLink
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.filterNot { it.startsWith("utm_") }.forEach { name ->
            uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
        return builder.build().toString()
    }

    /** The deep link the current screen was opened with, or "". */
    @Suppress("DEPRECATION")
    fun getDeeplLinkArg(navController: NavController): String {
        val intent = navController.currentBackStackEntry?.arguments
            ?.getParcelable<Intent>(NavController.KEY_DEEP_LINK_INTENT)
        return intent?.data?.toString() ?: ""
    }

    /** Words a nickname may not hold. */
    fun getNameImpossibleList(context: Context): List<String> =
        context.resources.getStringArray(R.array.name_impossible_list).toList()
}
