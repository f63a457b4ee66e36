package ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResult
import mok.android.ui.activity.base.BaseActivity
import mok.android.ui.activity.main.MainActivity

/**
 * Dialog buttons of the shell's permission and contacts dialogs: kind 0 opens this app's settings
 * ([value] the activity, [target] the callback of the result), 2 hands the chosen contacts
 * ([value], JSON) back to the page's screen ([target]) and closes it, any other kind answers the
 * page's location call ([value]) with no location.
 */
class DialogClickListener(val target: Any?, val value: Any?, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val activity = value as BaseActivity
                val callback = target as (Any?) -> Any?
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                activity.launchForResult(intent) { result: ActivityResult -> callback.invoke(result) }
            }
            2 -> {
                val activity = target as Activity
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("contactsResult", value as String))
                activity.finish()
            }
            else -> (target as MainActivity).webViewModel.runJavascript(value as String, "0.0", "0.0")
        }
    }
}
