package app.callback

import android.app.Activity
import androidx.activity.result.ActivityResult
import app.core2.MiscUtils
import mok.android.ui.activity.main.MainActivity

/**
 * Answers the page's [callback] with whether the screen it asked for ended with OK; kind 7 (the
 * contacts picker) answers with the picked contacts' JSON when there is one.
 */
class ActivityResultHandler(private val activity: MainActivity, private val callback: String, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val result = value as ActivityResult
        val contacts = result.data?.getStringExtra("contactsResult")
        if (kind == 7 && contacts != null) {
            activity.webViewModel().runJavascript(callback, contacts)
        } else {
            activity.webViewModel().runJavascript(callback, MiscUtils.emptyText(result.resultCode == Activity.RESULT_OK))
        }
        return Unit
    }
}
