/*
 * Kinds 0 and 1 only cast the value, to Boolean? and String? respectively, so a value of any other
 * type throws ClassCastException. Kind 2 forwards the cookie removal result, and other kinds
 * forward the window close value.
 */
package ui

import android.webkit.ValueCallback
import mok.android.ui.webview.FenvovikWebView

/** WebView 값 콜백: 종류에 따라 값을 무시하거나 FenvovikWebView에 넘긴다. */
class ValueReceiver(@JvmField val kind: Int) : ValueCallback<Any?> {
    override fun onReceiveValue(v: Any?) {
        when (kind) {
            0 -> { v as Boolean? }
            1 -> { v as String? }
            2 -> FenvovikWebView.onCookiesRemoved(v as Boolean?)
            else -> FenvovikWebView.onWindowClosed(v as String?)
        }
    }
}
