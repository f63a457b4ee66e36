/*
 * Adapts a bridge callback to a one-argument function: type 1 treats the argument as an activity
 * result and asks for location, and other types forward it to JavaScript.
 */
package app.callback

import androidx.activity.result.ActivityResult
import androidx.lifecycle.MutableLiveData
import app.codereader.ObserverAdapter
import mok.android.ui.activity.main.MainActivity
import mok.android.ui.webview.common.model.Bridge

class BridgeInvoker(val activity: MainActivity, val bridge: Bridge, private val type: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (type) {
            1 -> {
                // The cast only checks the payload; a non-ActivityResult throws, and its contents
                // are never read.
                p1 as ActivityResult
                activity.requestLocation(bridge.callback ?: "")
            }
            else -> {
                activity.webViewModel.runJavascript(bridge.callback, *arrayOf(p1 as String))
            }
        }
    }
}
