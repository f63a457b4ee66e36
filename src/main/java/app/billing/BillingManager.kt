/*
 * Drives one Play Billing connection for a purchase and reports each step to resultCallback.
 * initBillingClient builds the client through the replaceable newClient factory, stores it on the
 * manager and connects. The setup result and every later purchase update come back as
 * BillingResultModels; each update goes to a fresh PurchaseUpdateListener. checkBillings asks both
 * product kinds for paid purchases not yet acknowledged, processPurchase consumes or acknowledges
 * one, and release ends the connection. Each of these needs billingClient, so initBillingClient
 * must run first; before it or after release they return early and do nothing.
 */
package app.billing

import android.content.Context
import app.auth.PurchaseStatus
import app.auth.PurchaseUpdateListener
import billing.PurchaseCallbacks
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import mok.android.model.BillingResultModel

/**
 * The shell's one Play Billing client: connects, reports each step to [resultCallback] as a
 * BillingResultModel, checks for purchases left unacknowledged and finishes a purchase.
 */
class BillingManager(val context: Context, val kind: Int) {

    /**
     * Null before initBillingClient and after release; checkBillings then answers (false, false)
     * and processPurchase returns at once.
     */
    var billingClient: BillingClient? = null
    var resultCallback: ((BillingResultModel) -> Any?)? = null
    var userId: String? = null
    var mMemNo: String? = null
    /**
     * Replaced only when processPurchase gets a non-null order id, so without one the earlier id
     * stays in every later result.
     */
    var mOderId: String? = null
    var productId: String? = null

    /**
     * A null purchase or member number becomes an empty string, and the response code and kind are
     * turned to text: kind 1 with an OK result gives "1" and "0".
     */
    fun createResult(listenerName: String, result: BillingResult, purchase: Purchase?, state: PurchaseStatus) =
        BillingResultModel(listenerName, result.responseCode.toString(), result.debugMessage, purchase?.purchaseToken ?: "",
            mMemNo ?: "", context.packageName, kind.toString(), state, null, purchase, mOderId)

    /** (in-app, subscription): whether each kind holds a purchase that is paid and not yet acknowledged. */
    suspend fun checkBillings(): Pair<Boolean, Boolean> {
        val client = billingClient ?: return Pair(false, false)
        // Pending purchases and acknowledged ones do not count, and an empty list gives false.
        suspend fun open(type: String) = client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(type).build()
        ).purchasesList.any { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }
        return Pair(open(BillingClient.ProductType.INAPP), open(BillingClient.ProductType.SUBS))
    }

    /** Finishes a paid purchase: code 0 (in-app) consumes it, others acknowledge it. */
    fun processPurchase(code: Int, purchase: Purchase?, orderId: String?) {
        val client = billingClient ?: return
        if (purchase == null || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        if (orderId != null) mOderId = orderId
        if (code == 0) {
            // Code 0 consumes even an acknowledged purchase; the outcome goes to PurchaseCallbacks
            // along with this manager and the purchase.
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build(), PurchaseCallbacks(this, purchase))
        } else if (!purchase.isAcknowledged) {
            // OK maps to COMPLETED and any other response code to ERROR; with no resultCallback
            // set, the answer is dropped.
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { r ->
                resultCallback?.invoke(createResult("onAcknowledgePurchaseResponse", r, purchase,
                    if (r.responseCode == BillingClient.BillingResponseCode.OK) PurchaseStatus.COMPLETED else PurchaseStatus.ERROR))
            }
        }
    }

    fun release() {
        billingClient?.endConnection()
        billingClient = null
    }

    companion object {
        /** Makes the Play Billing client; a test hands in its own store here. */
        @JvmField
        var newClient: (Context, PurchasesUpdatedListener) -> BillingClient = { context, listener ->
            BillingClient.newBuilder(context).setListener(listener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
        }

        /** Builds the client and connects; CONNECTED or ERROR_BILLING_UNAVAILABLE goes to the callback. */
        fun initBillingClient(manager: BillingManager) {
            val client = newClient(manager.context) { r, purchases -> PurchaseUpdateListener(manager).handlePurchasesUpdated(r, purchases) }
            // Stored before the connection starts, so calls made before setup finishes find a
            // client that is not yet connected.
            manager.billingClient = client
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(r: BillingResult) {
                    // Any non-OK setup code, not only BILLING_UNAVAILABLE, is reported as
                    // ERROR_BILLING_UNAVAILABLE.
                    val state = if (r.responseCode == BillingClient.BillingResponseCode.OK) PurchaseStatus.CONNECTED
                        else PurchaseStatus.ERROR_BILLING_UNAVAILABLE
                    manager.resultCallback?.invoke(manager.createResult("onBillingSetupFinished", r, null, state))
                }

                // A dropped connection is neither reported nor retried here.
                override fun onBillingServiceDisconnected() {}
            })
        }
    }
}
