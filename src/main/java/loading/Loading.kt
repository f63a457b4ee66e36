/*
 * Top-level shortcuts that hand the loading indicator and the error dialog straight to
 * AlertDialogUtil, passing every argument through unchanged.
 */
package loading

import android.content.Context
import androidx.navigation.NavController
import dialog.AlertDialogUtil

fun showLoading(context: Context, cancelable: Boolean) = AlertDialogUtil.showLoading(context, cancelable)

fun hideLoading() = AlertDialogUtil.hideLoading()

fun showErrorDialog(context: Context, code: Int, message: String, isFinish: Boolean, navController: NavController) =
    AlertDialogUtil.showErrorDialog(context, code, message, isFinish, navController)
