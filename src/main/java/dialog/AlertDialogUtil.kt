package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import com.fenvovik.semo.ui.ActivityViewModel
import mok.android.R

/** The sub-app's alert, error and loading dialogs. */
object AlertDialogUtil {

    /** The activity's shared view model, for dialogs that act on the session. */
    var activityViewModel: ActivityViewModel? = null

    private var loading: Dialog? = null

    /** A two-button question: [contents] as title, [subContents] below; [positive] on confirm. */
    fun showAlertDialog(
        context: Context,
        contents: String,
        subContents: String = "",
        negativeText: String = "취소",
        positiveText: String = context.getString(R.string.str_common_confirm),
        negative: () -> Unit = {},
        positive: () -> Unit,
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(contents)
        .setMessage(subContents.ifEmpty { null })
        .setNegativeButton(negativeText) { _, _ -> negative() }
        .setPositiveButton(positiveText) { _, _ -> positive() }
        .setCancelable(false)
        .show()

    /** A message with an OK button, and a cancel button when [strCancel] is given. */
    fun showAlert(
        context: Context,
        strMessage: String,
        strCancel: String = "",
        strNeedCheckMsg: String = "",
        strOK: String = context.getString(R.string.str_common_confirm),
        onOKClick: () -> Unit = {},
        onCancelClick: () -> Unit = {},
    ): AlertDialog = AlertDialog.Builder(context)
        .setMessage(if (strNeedCheckMsg.isEmpty()) strMessage else "$strMessage\n\n$strNeedCheckMsg")
        .setPositiveButton(strOK) { _, _ -> onOKClick() }
        .apply { if (strCancel.isNotEmpty()) setNegativeButton(strCancel) { _, _ -> onCancelClick() } }
        .setCancelable(false)
        .show()

    /** A server error: its message; with [isFinish] the screen is left on OK. */
    fun showErrorDialog(context: Context, code: Int, message: String, isFinish: Boolean, navController: NavController) {
        showAlert(context, message.ifEmpty { "잠시 후 다시 시도하세요. ($code)" }, onOKClick = {
            if (isFinish) navController.popBackStack()
        })
    }

    fun showNetworkError(context: Context, code: Int, message: String, isFinish: Boolean, navController: NavController) =
        showErrorDialog(context, code, message, isFinish, navController)

    /** The error as a toast; with [isFinish] the screen is left. */
    fun showToastMessage(context: Context, errorCode: Int, message: String, isFinish: Boolean, navController: NavController) {
        Toast.makeText(context, message.ifEmpty { "잠시 후 다시 시도하세요. ($errorCode)" }, Toast.LENGTH_SHORT).show()
        if (isFinish) navController.popBackStack()
    }

    /** A spinner over the screen until [hideLoading]; one at a time. */
    fun showLoading(context: Context, cancelable: Boolean) {
        if (loading?.isShowing == true) return
        loading = Dialog(context).apply {
            setContentView(ProgressBar(context))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(cancelable)
            show()
        }
    }

    fun hideLoading() {
        runCatching { loading?.takeIf { it.isShowing }?.dismiss() }
        loading = null
    }

    fun showProgressLoadingBar(context: Context, cancelable: Boolean) = showLoading(context, cancelable)

    fun closeProgressLoadingBar() = hideLoading()
}
