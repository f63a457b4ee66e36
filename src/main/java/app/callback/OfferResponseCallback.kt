package app.callback

import mok.android.R
import mok.android.ui.activity.main.MainActivity

/**
 * The offer server's answer to a subscription purchase: with the order id it hands the purchase on
 * to be acknowledged ([purchaseCallback]); otherwise the purchase stops with the server's message.
 */
class OfferResponseCallback(
    private val purchaseCallback: (Any?) -> Unit,
    private val activity: MainActivity
) : (Boolean, String?, String?) -> Unit {

    override fun invoke(success: Boolean, message: String?, orderId: String?) {
        if (success && !orderId.isNullOrEmpty()) {
            purchaseCallback(orderId)
        } else {
            activity.showLoading("", false)
            MainActivity.showAlert(activity, if (message.isNullOrEmpty()) activity.getString(R.string.billing_sam_error) else message)
            activity.finishBilling()
        }
    }
}
