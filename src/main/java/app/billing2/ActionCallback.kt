package app.billing2

import app.auth.PurchaseStatus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import mok.android.R
import mok.android.ui.activity.main.MainActivity

/**
 * first, second and both invoke arguments are cast according to kind: 0 a location for the page,
 * 1 a purchase result. A type that does not match throws ClassCastException. The Compose lambdas
 * R8 had merged into this class are gone.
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
                viewModel.runJavascript(scriptString, *args)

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
                    activity.billingManager.resultCallback?.invoke(activity.billingManager.createResult("onComplete", BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), purchase, PurchaseStatus.COMPLETED))
                    activity.binding.webView.reload()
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
        }

    }

}
