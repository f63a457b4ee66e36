package dialog

import android.content.Context

// The screens' short forms of AlertDialogUtil's loading spinner and message box.

fun Context.showProgress(cancelable: Boolean) = AlertDialogUtil.showLoading(this, cancelable)

fun hideProgress() = AlertDialogUtil.hideLoading()

fun dismissLoading() = AlertDialogUtil.hideLoading()

/** [message] with one button, [confirmText]; [onConfirm] on it. */
fun Context.showMessageDialog(message: String, confirmText: String, onConfirm: () -> Unit = {}) {
    AlertDialogUtil.showAlert(this, message, strOK = confirmText, onOKClick = onConfirm)
}

/** [title] and [message] with one button, [confirmText]; [onConfirm] on it. */
fun Context.showAlertDialog(title: String, message: String, confirmText: String, onConfirm: () -> Unit = {}) {
    AlertDialogUtil.showAlert(this, if (title.isEmpty()) message else "$title\n\n$message", strOK = confirmText, onOKClick = onConfirm)
}
