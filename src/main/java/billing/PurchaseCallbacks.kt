package billing

import app.billing.BillingManager
import callback.PurchaseQueryCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import flow.FlowKt
import functions.Lifecycle
import functions.Mapper
import app.auth.PurchaseStatus

/**
 * Holds the two values captured by a billing callback, a counter update or a refresh task.
 */
class PurchaseCallbacks(val first: Any?, val second: Any?) : Mapper, Lifecycle {

    /**
     * Arguments are swapped so first holds the Value and second the Holder, the order run expects.
     */
    constructor(mutableValue: Holder, value: Value) : this(value, mutableValue)

    /**
     * Handles the result of consuming a purchase.
     */
    fun onConsumeResponse(
        billingResult: BillingResult,
        purchaseToken: String,
    ) {
        // In this callback first must be the BillingManager and second the Purchase, or the casts
        // throw ClassCastException.
        val billingClient = first as BillingManager
        val purchase = second as Purchase

        if (billingResult.responseCode == 0) {
            val purchaseCallback: PurchaseQueryCallback? =
                (billingClient.listener as PurchaseQueryCallback?)
            if (purchaseCallback != null) {
                purchaseCallback.invoke(
                    billingClient.buildResponse(
                        "onConsumeResponse",
                        billingResult,
                        null, purchase,
                        PurchaseStatus.CONSUME_ASYNC_OK,
                        null
                    )
                )
                // The request ends only after a registered listener is told; with no listener it
                // stays open.
                billingClient.endRequest()
            }
        } else {
            val purchaseCallback: PurchaseQueryCallback? =
                (billingClient.listener as PurchaseQueryCallback?)
            if (purchaseCallback != null) {
                // 2 is the pending purchase state
                if (purchase.purchaseState == 2) {
                    // A pending purchase reports ERROR_PENDING and leaves the request open, unlike
                    // other consume failures.
                    purchaseCallback.invoke(
                        billingClient.buildResponse(
                            "onConsumeResponse",
                            billingResult,
                            null, purchase,
                            PurchaseStatus.ERROR_PENDING,
                            null
                        )
                    )
                } else {
                    purchaseCallback.invoke(
                        billingClient.buildResponse(
                            "onConsumeResponse",
                            billingResult,
                            null, purchase,
                            PurchaseStatus.ERROR_CONSUME,
                            null
                        )
                    )
                    billingClient.endRequest()
                }
            }
        }
    }

    override fun apply(data: Any?): Any? {
        val state = first as Value
        val current = data as Counter
        // Count 4 yields a Counter with count 5, placed into a rebuilt copy of state.
        val next: CounterBuilder = Counter.newBuilder(current)
        next.copyOnWrite()
        next.setCount(current.count + 1L)
        val result: Counter = next.build()
        return Value.newBuilder(state).run {
            setCounter(result)
            build()
        }
    }

    /**
     * Picks the details of the requested product and reports them to the listener.
     */
    fun onSkuDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: ArrayList<ProductDetails>
    ) {
        // Here first is the requested product id and second the BillingManager.
        val sku: String = first as String
        val billingClient = second as BillingManager
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Only the first entry with a matching id is reported; an empty list or no match
            // reports ERROR.
            val skuDetails = skuDetailsList.firstOrNull {
                it.productId == sku
            }
            if (skuDetails == null) {
                (billingClient.listener as PurchaseQueryCallback?)?.let {
                    it.invoke(billingClient.buildResponse("onSkuDetailsResponse", billingResult, null, null, PurchaseStatus.ERROR, null))
                }
                return
            }
            (billingClient.listener as PurchaseQueryCallback?)?.let {
                it.invoke(billingClient.buildResponse("onSkuDetailsResponse", billingResult, skuDetails, null, PurchaseStatus.QUERY, null))
            }
        } else {
            (billingClient.listener as PurchaseQueryCallback?)?.let {
                it.invoke(billingClient.buildResponse("onSkuDetailsResponse", billingResult, null, null, PurchaseStatus.ERROR, null))
            }
        }
    }

    override fun run() {
        // Here first is the Value and second the Holder, as the secondary constructor sets them.
        val holder = second as Holder
        val value = first as Value
        holder.flow = FlowKt.toFlow(value)
    }
}
