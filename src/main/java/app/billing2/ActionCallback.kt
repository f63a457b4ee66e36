package app.billing2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.auth.PurchaseStatus
import com.android.billingclient.api.Purchase
import mok.android.R
import mok.android.ui.activity.main.MainActivity
import mok.android.ui.webview.FenvovikWebView
import state.ScreenState
import ui.UiHelper

/**
 * first, second and both invoke arguments are cast according to kind. A type that does not match
 * throws ClassCastException.
 */
class ActionCallback(val first: Any?, val second: Any?, val kind: Int) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        when(kind){
            0->{
                val viewModel = first as WebViewModel
                val scriptString = second as String
                // Both arguments must be Doubles. They reach the script as their toString text, so
                // 1.0 becomes "1.0".
                val args = arrayOf(
                    (p1 as Double).toString(),
                    (p2 as Double).toString()
                )
                viewModel.runJavascript(scriptString, args)

            }
            1->{
                val activity = first as MainActivity
                val purchase = second as Purchase
                val isSuccess = p1 as Boolean
                val message = p2 as String?
                if (isSuccess) {
                    // On success, loading is hidden, COMPLETED is reported, and the web view
                    // reloads. Then the non-empty message is shown, or the default success text if
                    // there is none.
                    activity.showLoading("", false)
                    activity.billingManager.resultCallback?.invoke(activity.billingManager.createResult("onComplete", null, null, purchase, PurchaseStatus.COMPLETED, null))
                    (activity.binding.webView as FenvovikWebView).reload()
                    if (!message.isNullOrEmpty()) {
                        activity.showMessage(message)
                    } else {
                        activity.showMessage(activity.getString(R.string.billing_charging_e_cash_success))
                    }
                } else {
                    // On failure, the message is passed on as is, possibly null.
                    activity.onPurchaseFailed(purchase, message)
                }

            }
            2->{
                // In kind 2 and in the else branch, p1 must be the Composer of the calling
                // composition.
                val message = first as () -> Unit
                val dangerActionRef = second as () -> Unit
                val binding = p1 as Composer
                val position = p2 as Int
                // 1: changed flags with the force-recompose bit set
                UiHelper.ConfirmButtons(
                    message,
                    dangerActionRef, binding, 1
                )
            }
            else->{
                val bindingAdapter = first as Modifier
                val activity = second as ScreenState
                val binding = p1 as Composer
                val position = p2 as Int
                // 1: changed flags with the force-recompose bit set
                UiHelper.ScreenContent(
                    bindingAdapter, activity, binding,
                    1
                )
            }
        }

    }

}
