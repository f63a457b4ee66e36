/*
 * Verifies a purchase through PaymentUtils, then gives the success flag and message to listener on
 * the main thread if one is set.
 */
package app.billing2

import app.auth.PaymentUtils
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PurchaseAcknowledgeJob(appName: String?, userId: String?, purchase: Purchase, listener: ActionCallback?) {
    // Only the first product is checked, and an empty product list throws; null appName, userId
    // and orderId go as empty strings.
    val result = PaymentUtils().verifyBilling(appName ?: "", userId ?: "", purchase.products[0], purchase.purchaseToken, purchase.packageName, purchase.orderId ?: "")
    val success = result.first
    val message = result.second
    withContext(Dispatchers.Main) {
        listener?.invoke(success, message)
    }
}
