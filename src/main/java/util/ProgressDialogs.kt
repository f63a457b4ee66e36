/*
 * Function-style names over AlertDialogUtil's loading and error dialogs, passing every argument
 * through unchanged.
 */
package util

import android.content.Context
import androidx.navigation.NavController
import dialog.AlertDialogUtil

fun DisplayProgressBar(context: Context, cancelable: Boolean) = AlertDialogUtil.showLoading(context, cancelable)

fun HideProgressBar() = AlertDialogUtil.hideLoading()

fun ShowAlertDialog(context: Context, statusCode: Int, errorMessage: String, isFinish: Boolean, navController: NavController) =
    AlertDialogUtil.showErrorDialog(context, statusCode, errorMessage, isFinish, navController)
