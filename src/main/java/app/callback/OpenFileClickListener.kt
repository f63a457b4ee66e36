/*
 * Dialog button handler that closes the dialog and opens the given uri in whatever app the system
 * picks for the mime type, granting that app read access. If the intent cannot be started, a short
 * toast reports it instead of crashing.
 */
package app.callback

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import mok.android.R
import mok.android.ui.activity.main.MainActivity

class OpenFileClickListener(
    private val activity: MainActivity,
    private val uri: Uri,
    private val mimeType: String,
    private val type: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                // Dismissed before the launch so the dialog closes whether or not a viewer starts.
                dialog.dismiss()
                try {
                    val resultViewIntent = Intent()
                    resultViewIntent.action = Intent.ACTION_VIEW
                    resultViewIntent.setDataAndType(uri, mimeType)
                    // Without this flag the receiving app could not read a content uri owned by
                    // this app.
                    resultViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    activity.startActivity(resultViewIntent)
                } catch (e: Exception) {
                    Toast.makeText(activity, R.string.msg_open_file_failed, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                dialog.dismiss()
                try {
                    val resultViewIntent = Intent()
                    resultViewIntent.action = Intent.ACTION_VIEW
                    resultViewIntent.setDataAndType(uri, mimeType)
                    resultViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    activity.startActivity(resultViewIntent)
                } catch (e: Exception) {
                    Toast.makeText(activity, R.string.msg_open_file_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
