package app.webview

import android.util.Log

private const val TAG = "WebView"

/** Debug log of the WebView classes. */
fun msgLog(message: String?) {
    Log.d(TAG, message ?: "")
}

fun String.logi() {
    Log.i(TAG, this)
}

fun String.loge() {
    Log.e(TAG, this)
}
