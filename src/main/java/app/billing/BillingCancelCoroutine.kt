package app.billing

import app.util2.checkConcatenated

import app.handlers.AppConfig
import mok.android.R
import mok.android.util.worker.BillingCheckWorker

import network.BillingCancelRequest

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

    val cancelRequest = BillingCancelRequest(4)
    val result = cancelRequest.send(baseUrl, packageName, productId, purchaseToken)

    val cancelled: Boolean = result.first
    checkConcatenated("#Billing cancel message : ", result.second, "msg")
    // Only the cancel flag reaches the callback; the message does not change it.
    callback(cancelled)
}
