package mok.android.ui.activity.base

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.auth.PermissionRequester
import mok.android.R
import ui.ActivityCallbacks

/**
 * The shell's screens: permission requests, launching for a result, the loading dialog and alerts.
 */
open class BaseActivity : AppCompatActivity() {

    /** The handler of the next activity result; ActivityCallbacks clears it once it has run. */
    var resultCallback: ((ActivityResult) -> Any?)? = null

    /** Set by a screen that follows the window insets (MainActivity's keyboard handling). */
    var insetsDelegate: BaseActivity? = null

    val permissionRequester: PermissionRequester = PermissionRequester(this)

    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ActivityCallbacks(this)
    )

    private var loading: AlertDialog? = null

    /** Starts [intent]; [callback] gets its result. */
    fun launchForResult(intent: Intent, callback: (ActivityResult) -> Any?) {
        resultCallback = callback
        resultLauncher.launch(intent)
    }

    fun loadingDialog(): AlertDialog {
        return loading ?: AlertDialog.Builder(this, R.style.CustomDialogStyle)
            .setView(R.layout.loading_dialog)
            .setCancelable(false)
            .create()
            .also { loading = it }
    }

    /** Shows the loading dialog with [message], or hides it. */
    fun showLoading(message: String, show: Boolean) {
        val dialog = loadingDialog()
        if (show) {
            dialog.show()
            dialog.findViewById<android.widget.TextView>(R.id.loading_message)?.text = message
        } else if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /** An alert with one OK button; with [toSettings], the button opens this app's settings. */
    fun showAlert(message: String, finishOnClose: Boolean, toSettings: Boolean, onClose: (() -> Unit)?) {
        AlertDialog.Builder(this, R.style.CustomDialogStyle)
            .setTitle(R.string.title_alert)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(if (toSettings) R.string.button_permission_setting_ok else R.string.button_ok) { dialog, _ ->
                dialog.dismiss()
                if (toSettings) {
                    startActivity(Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        android.net.Uri.fromParts("package", packageName, null)))
                }
                onClose?.invoke()
                if (finishOnClose) finish()
            }
            .create()
            .show()
    }
}
