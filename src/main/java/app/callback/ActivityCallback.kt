/*
 * Turns one callback value into a reply to the web page or a follow-up action, with the branch
 * picked by the type fixed at construction. Each branch casts value to the class it expects.
 * command is always passed along, either as the first argument to runJavascript and
 * requestLocation or to GoogleSignInCoroutine. The location branches either start a location
 * request or reply with "0.0", "0.0". Case 6 may show a dialog whose positive button carries a new
 * ActivityCallback of type 8, so the else branch is the second step of that flow.
 */
package app.callback

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AlertDialog
import app.auth.AppStoreUtils
import app.auth.PermissionModel
import app.billing2.GoogleSignInCoroutine
import app.billing2.GoogleSignInViewModel
import app.biometrics.BiometricsModel
import ui.DialogClickListener
import ui.DialogClickListener2
import app.core2.MiscUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mok.android.R
import mok.android.ui.activity.main.MainActivity

/**
 * A one-argument function object, so an instance can be handed to any API taking (Any?) -> Unit. A
 * value of the wrong class for the chosen type makes the cast throw ClassCastException.
 */
class ActivityCallback(
    val activity: MainActivity, val command: String, val type: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val result = value as ActivityResult
                val googleSignInViewModel: GoogleSignInViewModel =
                    activity.googleSignInViewModel.value
                // The view model is read once, before launching. The coroutine runs on the main
                // dispatcher in a new scope, so invoke returns before GoogleSignInCoroutine.run
                // finishes.
                CoroutineScope(Dispatchers.Main).launch {
                    GoogleSignInCoroutine(result.data, googleSignInViewModel, command).run()
                }
            }

            1 -> {
                value as Boolean
                // The reply comes from this fresh check for "mok_push", not from the incoming
                // Boolean.
                val isEnabled = AppStoreUtils.isNotificationEnabled(activity, "mok_push")
                activity.webViewModel.runJavascript(command, MiscUtils.emptyText(isEnabled))
            }

            2 -> {
                val result = value as Boolean
                // Cases 2 and 3 answer the same way: the result plus an empty third argument.
                activity.webViewModel.runJavascript(command, MiscUtils.emptyText(result), "")
            }

            3 -> {
                val result = value as Boolean
                activity.webViewModel.runJavascript(command, MiscUtils.emptyText(result), "")
            }

            4 -> {
                val model = value as BiometricsModel
                val authErrorCode = model.errorCode

                // With an error code, the last argument reflects whether it equals 7. Without one,
                // the literal "N" is sent instead. model.token is passed through in both cases.
                if (authErrorCode != null) {
                    activity.webViewModel.runJavascript(
                        command, MiscUtils.emptyText(model.success), model.token, MiscUtils.emptyText(authErrorCode.toInt() == 7)
                    )
                } else {
                    activity.webViewModel.runJavascript(command, MiscUtils.emptyText(model.success), model.token, "N")
                }
            }

            5 -> {
                // A true value goes straight to the zero coordinates. On false, a location request
                // is tried only when isLocationEnabled2 reports true, so every path either hands
                // off to activity.requestLocation or replies with zeros.
                if (value as Boolean) {
                    activity.webViewModel.runJavascript(command, "0.0", "0.0")
                } else {
                    if (activity.webViewModel.locationHelper.isLocationEnabled2()) {
                        activity.requestLocation(command)
                    } else {
                        activity.webViewModel.runJavascript(command, "0.0", "0.0")
                    }
                }
            }

            6 -> {
                val shouldProvideRationale: PermissionModel = value as PermissionModel
                if (shouldProvideRationale.isAllGranted) {
                    activity.webViewModel.requestLocation(command)
                } else {

                    // Permissions are checked again, so a denial reported in the model still leads
                    // to a location request if they are held now.
                    if (AppStoreUtils.hasPermissions(activity.locationPermissions)) {
                        activity.webViewModel.requestLocation(command)
                    } else {
                        // isRationale picks between the GPS-specific error text and the general
                        // permission warning.
                        val message: String = if (shouldProvideRationale.isRationale) {
                            activity.getString(R.string.gps_permission_error)
                        } else {
                            activity.getString(R.string.permission_warning_msg)
                        }

                        // Warning title
                        val title: String = activity.getString(R.string.permission_warning_title)
                        // Button to move the application permission setting page
                        val positiveButton: String = activity.getString(R.string.button_permission_setting_ok)
                        // Button to close the dialog
                        val negativeButton: String = activity.getString(R.string.button_close)

                        // Type 8 matches none of the numbered cases, so this callback later runs
                        // the else branch, which needs an ActivityResult.
                        val positiveAction = DialogClickListener(
                            ActivityCallback(activity, command, 8), activity, 0
                        )
                        val negativeAction = DialogClickListener2(
                            activity, DialogClickListener(activity, command, 3)
                        )

                        val dialog = AlertDialog.Builder(
                            activity, R.style.CustomDialogStyle
                        )
                        dialog.setTitle(title)
                        dialog.setMessage(message)

                        // Not cancelable, so the dialog can only be left through one of its two
                        // buttons.
                        dialog.setCancelable(false)
                        dialog.setPositiveButton(positiveButton, positiveAction)
                        dialog.setNegativeButton(negativeButton, negativeAction)

                        dialog.create().show()
                    }
                }
            }

            7 -> {
                val result = value as ActivityResult
                // Only a successful result with an Intent attached reaches the page, and a missing
                // extra becomes an empty string. A cancelled result, or one with no data, sends
                // nothing.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        val contactsResult = data.getStringExtra("contactsResult") ?: ""
                        activity.webViewModel.runJavascript(command, contactsResult)
                    }
                }
            }

            else -> {
                val result = value as ActivityResult
                // Reached for type 8, from the positive button of case 6's dialog. Permissions are
                // re-checked here, and if they are still missing, zero coordinates are sent.
                if (AppStoreUtils.hasPermissions(activity.locationPermissions)) {
                    activity.webViewModel.requestLocation(command)
                } else {
                    activity.webViewModel.runJavascript(command, "0.0", "0.0")
                }
            }
        }

    }

}
