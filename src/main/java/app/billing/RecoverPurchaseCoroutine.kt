/*
 * Verifies again a purchase found unfinished, from a background worker. PaymentUtils posts the
 * purchase's details to the server's verify endpoint, and both values of its result reach callback
 * on the main thread.
 */
package app.billing

import app.auth.PaymentUtils
import app.handlers.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mok.android.R
import mok.android.util.worker.BillingCheckWorker

suspend fun recoverPurchaseCoroutine(
    worker: BillingCheckWorker,
    memNo: String,
    productId: String,
    purchaseToken: String,
    packageName: String,
    orderId: String,
    callback: (Boolean, String?) -> Unit
) {
    // The same verify endpoint as the purchase flow, chosen by the host prefix.
    val context = worker.applicationContext
    // Only the "ndev." prefix picks the development endpoint.
    val verifyUrl = if (AppConfig.getHostPrefix() == "ndev.")
        context.getString(R.string.api_verify_dev)
    else context.getString(R.string.api_verify)
    val result = PaymentUtils().verifyBilling(verifyUrl, memNo, productId, purchaseToken, packageName, orderId)
    withContext(Dispatchers.Main) {
        callback(result.first, result.second)
    }
}
