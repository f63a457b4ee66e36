/*
 * Asks the server to cancel a purchase identified by package, product and token. The host prefix
 * picks the dev or the regular endpoint. The first value of the returned pair goes to callback as
 * the cancelled flag.
 */
package app.billing

import app.compat.CompositeCallback
import app.handlers.AppConfig
import mok.android.R
import mok.android.util.worker.BillingCheckWorker

suspend fun cancelBillingCoroutine(
    worker: BillingCheckWorker,
    packageName: String,
    productId: String,
    purchaseToken: String,
    callback: (Boolean) -> Unit
) {
    // Uses the dev cancel endpoint only when the host prefix equals "ndev." exactly.
    val isDev: Boolean = AppConfig.getHostPrefix() == "ndev."
    val context = worker.applicationContext
    val baseUrl = if (isDev)
        context.getString(R.string.api_billing_cancel_dev)
    else context.getString(R.string.api_billing_cancel)

    val cancelRequest = CompositeCallback(4)
    val result = cancelRequest.cancelBillingRequest(baseUrl, packageName, productId, purchaseToken)

    val cancelled: Boolean = result.first
    "#Billing cancel message : ${result.second}"
    // callback runs on whatever dispatcher the calling coroutine uses, not on a fixed thread.
    callback(cancelled)
}
