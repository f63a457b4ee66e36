/*
 * Asks PaymentService to check a purchase for an offer subscription and gives its success flag,
 * code and message to callback on the main thread.
 */
package app.billing2

import app.callback.OfferResponseCallback
import billing2.PaymentService
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PurchaseVerifyJob(appName: String?, userId: String?, productId: String?, purchase: Purchase, callback: OfferResponseCallback?) {
    // Null appName, userId and productId are sent as empty strings; productId comes from the
    // caller, not from the purchase.
    val result = PaymentService().requestOfferSubs(appName ?: "", userId ?: "", productId ?: "", purchase.purchaseToken, purchase.packageName)
    val success = result.first
    val code = result.second
    val message = result.third
    withContext(Dispatchers.Main) {
        callback?.invoke(success, code, message)
    }
}
