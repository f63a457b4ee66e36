package app.callback

import mok.android.model.BillingResultModel
import mok.android.ui.activity.main.MainActivity

/** A completed purchase: the page's [callback] gets the store's response code and the order id, then billing ends. */
suspend fun BillingOrderCoroutine(data: BillingResultModel, activity: MainActivity, callback: String) {
    activity.webViewModel().runJavascript(callback, data.responseCode, data.fenvovikOrderId ?: "")
    activity.finishBilling()
}
