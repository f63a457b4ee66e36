/*
 * Reports Play Billing purchase queries and purchase updates to the BillingManager's
 * resultCallback, each result built by createResult from a source label, the BillingResult, an
 * optional Purchase and a PurchaseStatus. onQueryPurchasesResponse reports either one
 * EMPTY_PURCHASED result or one ACKNOWLEDGED result per qualifying purchase.
 * handlePurchasesUpdated reports REQ_PURCHASE at once, then maps the response code to a status on
 * the main thread. The manager is released after an empty query and after each non-success update,
 * but not after reported purchases; a null resultCallback only drops the result, never the
 * release.
 */
package app.auth

import app.billing.BillingManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PurchaseUpdateListener(private val viewModel: BillingManager) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        // The response code is not checked here, so an empty list yields EMPTY_PURCHASED whatever
        // the billing outcome.
        if (purchases.isEmpty()) {
            val callback = viewModel.resultCallback
            if (callback != null) {
                callback.invoke(
                    viewModel.createResult(
                        "onQueryPurchasesResponse",
                        billingResult,
                        null,
                        PurchaseStatus.EMPTY_PURCHASED
                    )
                )
            }
            // Release happens even when no callback is set.
            viewModel.release()
        } else {
            // Each qualifying purchase gets its own callback, and productId is overwritten each
            // time, so after the loop it holds the first product of the last qualifying purchase;
            // a list with none qualifying produces no callback at all.
            for (purchase in purchases) {
                // Only purchased ones that are not yet acknowledged are reported. A missing
                // "acknowledged" field counts as acknowledged, so that purchase is skipped. This
                // branch never releases.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                    // Takes the first product id. It is stored before the callback runs for this
                    // purchase.
                    viewModel.productId = purchase.products.get(0) ?: ""
                    val callback2 = viewModel.resultCallback
                    if (callback2 != null) {
                        callback2.invoke(
                            viewModel.createResult(
                                "onQueryPurchasesResponse", billingResult,
                                purchase, PurchaseStatus.ACKNOWLEDGED
                            )
                        )
                    }

                }
            }
        }

    }

    /**
     * The REQ_PURCHASE report goes out synchronously on the caller's thread, ahead of any outcome
     * report from the launched block.
     */
    fun handlePurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val callback = viewModel.resultCallback
        if (callback != null) {
            callback.invoke(
                viewModel.createResult(
                    "onPurchasesUpdated", billingResult,
                    null, PurchaseStatus.REQ_PURCHASE
                )
            )
        }

        // The outcome is reported on the main thread; the callback is read again there.
        CoroutineScope(Dispatchers.Main).launch {
            val responseCode = billingResult.responseCode
            // Success needs a non-null list: code 0 with null purchases falls through to the final
            // branch and is reported as ERROR with a release, while code 0 with an empty list
            // reports nothing and releases nothing.
            if (responseCode == 0 && purchases != null) {
                // Unlike the query path, purchases here are not filtered by state or
                // acknowledgement; each one is reported as PURCHASED.
                for (purchase in purchases) {
                    val current = viewModel.resultCallback
                    if (current != null) {
                        current.invoke(
                            viewModel.createResult(
                                "onPurchasesUpdated",
                                billingResult,
                                purchase,
                                PurchaseStatus.PURCHASED
                            )
                        )
                    }
                }
            } else if (responseCode == 1) {
                // Each remaining code maps to the status named in its branch.
                val current = viewModel.resultCallback
                if (current != null) {
                    current.invoke(
                        viewModel.createResult(
                            "onPurchasesUpdated", billingResult,
                            null, PurchaseStatus.USER_CANCELED
                        )
                    )
                }
                // Each failure branch releases after reporting, whether or not a callback exists.
                viewModel.release()
            } else if (responseCode == 7) {
                val current = viewModel.resultCallback
                if (current != null) {
                    current.invoke(
                        viewModel.createResult(
                            "onPurchasesUpdated", billingResult,
                            null, PurchaseStatus.ERROR_ALREADY_OWNED
                        )
                    )
                }
                viewModel.release()
            } else if (responseCode == 3) {
                val current = viewModel.resultCallback
                if (current != null) {
                    current.invoke(
                        viewModel.createResult(
                            "onPurchasesUpdated", billingResult,
                            null, PurchaseStatus.ERROR_BILLING_UNAVAILABLE
                        )
                    )
                }
                viewModel.release()
            } else if (responseCode == -2) {
                val current = viewModel.resultCallback
                if (current != null) {
                    current.invoke(
                        viewModel.createResult(
                            "onPurchasesUpdated", billingResult,
                            null, PurchaseStatus.ERROR_NOT_SUPPORTED
                        )
                    )
                }
                viewModel.release()
            } else if (responseCode == 5) {
                val current = viewModel.resultCallback
                if (current != null) {
                    current.invoke(
                        viewModel.createResult(
                            "onPurchasesUpdated", billingResult,
                            null, PurchaseStatus.ERROR_BILLING_DEVELOPER_ERROR
                        )
                    )
                }
                viewModel.release()
            } else {
                // Any code not matched above lands here as ERROR.
                val current = viewModel.resultCallback
                if (current != null) {
                    current.invoke(
                        viewModel.createResult(
                            "onPurchasesUpdated", billingResult,
                            null, PurchaseStatus.ERROR
                        )
                    )
                }
                viewModel.release()
            }
        }
    }


}
