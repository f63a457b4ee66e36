package app.callback

import android.app.Activity
import androidx.activity.result.ActivityResult
import app.core2.MiscUtils
import mok.android.ui.activity.main.MainActivity

/** Answers the page's [callback] with whether the screen it asked for ended with OK. */
class ActivityResultHandler(private val activity: MainActivity, private val callback: String, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val result = value as ActivityResult
        activity.webViewModel().runJavascript(callback, MiscUtils.emptyText(result.resultCode == Activity.RESULT_OK))
        return Unit
    }
}
