/*
 * Handles two dialog-related outcomes for MainActivity, chosen by type. Type 0 opens msg as a link
 * from a dialog button press, while any other type hides the loading indicator and shows an alert
 * for a billing result.
 */
package app.callback

import android.content.DialogInterface
import app.auth.AppStoreUtils
import mok.android.R
import mok.android.ui.activity.main.MainActivity

class DialogCallback(
    val activity: MainActivity,
    val msg: String?,
    val type: Int
) : (Any?, Any?) -> Unit {

    override fun invoke(param1: Any?, param2: Any?) {
        when(type){

            0 -> {
                param1 as DialogInterface
                param2 as Int
                // msg must be non-null for type 0, or the !! throws.
                AppStoreUtils.openLink(
                    activity,
                    msg!!
                )
            }

            else -> {
                val success = param1 as Boolean
                param2 as String?
                activity.showLoading("", false)

                if(success){

                    // On success, a non-empty msg is shown as is, and a null or empty msg falls
                    // back to the e-cash failure text.
                    if (!msg.isNullOrEmpty()) {
                        MainActivity.showAlert(activity, msg)
                    }else{
                        MainActivity.showAlert(activity, activity.getString(R.string.billing_charging_e_cash_fail))
                    }

                }else{
                    MainActivity.showAlert(activity, activity.getString(R.string.billing_charging_refund_fail))
                }
            }
        }
    }
}
