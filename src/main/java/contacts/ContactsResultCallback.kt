/*
 * Acts as the contacts picker's activity-result callback. On RESULT_OK it passes the returned
 * contactsResult extra, or an empty string when that is absent, to the named JavaScript callback
 * through the activity's web view model. Any other result code does nothing.
 */
package contacts

import android.app.Activity
import androidx.activity.result.ActivityResult
import mok.android.ui.activity.main.MainActivity

/** Hands the contacts the picker returned ("contactsResult" JSON) to the page's [callback]. */
class ContactsResultCallback(private val activity: MainActivity, private val callback: String, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val result = value as ActivityResult
        if (result.resultCode == Activity.RESULT_OK) {
            activity.webViewModel().runJavascript(callback, result.data?.getStringExtra("contactsResult") ?: "")
        }
        return Unit
    }
}
