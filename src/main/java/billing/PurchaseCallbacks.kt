/*
 * One listener object serves either Play Billing callback, and the callback decides how the two
 * captured values are cast. A consume response expects the BillingManager and then the Purchase,
 * while a product-details response expects the product id String and then the BillingManager.
 * Either path builds a result with the manager's createResult and passes it to the manager's
 * resultCallback, doing nothing when no callback is set. After a consume, release is called on
 * success and on a failed non-pending purchase, but not on a pending one.
 */
package billing

import app.billing.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import app.auth.PurchaseStatus

/**
 * Play Billing's consume and product-details listeners; first and second hold the values each one
 * captures. The library lambdas R8 had merged into this class are gone.
 */
class PurchaseCallbacks(val first: Any?, val second: Any?) : ConsumeResponseListener, ProductDetailsResponseListener {

    /**
     * Handles the result of consuming a purchase.
     */
    override fun onConsumeResponse(
        billingResult: BillingResult,
        purchaseToken: String,
    ) {
        // Both casts throw ClassCastException if the object was built in the product-details
        // argument order.
        val billingClient = first as BillingManager
        val purchase = second as Purchase

        // Response code 0 is BillingResponseCode.OK.
        if (billingResult.responseCode == 0) {
            val purchaseCallback = billingClient.resultCallback
            if (purchaseCallback != null) {
                purchaseCallback.invoke(
                    billingClient.createResult(
                        "onConsumeResponse",
                        billingResult,
                        purchase,
                        PurchaseStatus.CONSUME_ASYNC_OK
                    )
                )
                // Release runs only when a callback exists, so a null callback leaves the manager
                // unreleased.
                billingClient.release()
            }
        } else {
            val purchaseCallback = billingClient.resultCallback
            if (purchaseCallback != null) {
                // 2 is the pending purchase state
                if (purchase.purchaseState == 2) {
                    // A pending purchase is reported as ERROR_PENDING without releasing the
                    // manager.
                    purchaseCallback.invoke(
                        billingClient.createResult(
                            "onConsumeResponse",
                            billingResult,
                            purchase,
                            PurchaseStatus.ERROR_PENDING
                        )
                    )
                } else {
                    purchaseCallback.invoke(
                        billingClient.createResult(
                            "onConsumeResponse",
                            billingResult,
                            purchase,
                            PurchaseStatus.ERROR_CONSUME
                        )
                    )
                    billingClient.release()
                }
            }
        }
    }

    /**
     * Picks the details of the requested product and reports them to the listener.
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: List<ProductDetails>
    ) {
        val sku: String = first as String
        val billingClient = second as BillingManager
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // The first entry whose productId equals the requested id wins, and an empty list
            // falls through to the ERROR report.
            val skuDetails = skuDetailsList.firstOrNull {
                it.productId == sku
            }
            if (skuDetails == null) {
                billingClient.resultCallback?.let {
                    it.invoke(billingClient.createResult("onSkuDetailsResponse", billingResult, null, PurchaseStatus.ERROR))
                }
                return
            }
            billingClient.resultCallback?.let {
                // copy keeps the fields createResult filled and adds only the matched details.
                it.invoke(billingClient.createResult("onSkuDetailsResponse", billingResult, null, PurchaseStatus.QUERY).copy(skuDetails = skuDetails))
            }
        } else {
            // Any non-OK response reports ERROR without reading the list.
            billingClient.resultCallback?.let {
                it.invoke(billingClient.createResult("onSkuDetailsResponse", billingResult, null, PurchaseStatus.ERROR))
            }
        }
    }
}
