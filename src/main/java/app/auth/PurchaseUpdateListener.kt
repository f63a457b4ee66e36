package app.auth

import app.billing.BillingManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.k_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PurchaseUpdateListener(private val viewModel: BillingManager) : k_2 {

    /**
     * Results of a purchase query are handled here.
     */
    override fun c(billingResult: BillingResult, purchases: List<Purchase>) {
        // An empty result is reported as EMPTY_PURCHASED, and then the manager is released.
        if (purchases.isEmpty()) {
            val callback = viewModel.callback
            if (callback != null) {
                callback.invoke(
                    viewModel.createResult(
                        "onQueryPurchasesResponse",
                        billingResult,
                        null,
                        null,
                        PurchaseStatus.EMPTY_PURCHASED,
                        null
                    )
                )
            }
            viewModel.release()
        } else {
            for (purchase in purchases) {
                // Only purchases with b() == 1 that are not yet acknowledged are reported. A
                // missing "acknowledged" field counts as acknowledged, so that purchase is
                // skipped. This branch never releases.
                if (purchase.b() == 1 && !purchase.c.optBoolean("acknowledged", true)) {
                    // Takes the first entry of d(). It is stored before the callback runs for this
                    // purchase.
                    viewModel.productId = purchase.d().get(0) ?: ""
                    val callback2 = viewModel.callback
                    if (callback2 != null) {
                        callback2.invoke(
                            viewModel.createResult(
                                "onQueryPurchasesResponse", billingResult,
                                null, purchase, PurchaseStatus.ACKNOWLEDGED, null
                            )
                        )
                    }

                }
            }
        }

    }

    fun handlePurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // REQ_PURCHASE is reported at once on the calling thread, before any outcome.
        val callback = viewModel.callback
        if (callback != null) {
            callback.invoke(
                viewModel.createResult(
                    "onPurchasesUpdated", billingResult,
                    null, null, PurchaseStatus.REQ_PURCHASE, null
                )
            )
        }

        // The outcome is reported on the main thread; the callback is read again there.
        CoroutineScope(Dispatchers.Main).launch {
            // Codes map to statuses: 0 gives PURCHASED, 1 USER_CANCELED, 7 ERROR_ALREADY_OWNED, 3
            // ERROR_BILLING_UNAVAILABLE, -2 ERROR_NOT_SUPPORTED and 5
            // ERROR_BILLING_DEVELOPER_ERROR. Any other code gives ERROR.
            val responseCode = billingResult.responseCode
            // Code 0 with a null list falls through to the final branch and is reported as ERROR.
            // A success reports PURCHASED once per purchase and does not release the manager.
            if (responseCode == 0 && purchases != null) {
                for (purchase in purchases) {
                    // The callback is read again for each purchase, so clearing it stops the
                    // remaining reports.
                    val current = viewModel.callback
                    if (current != null) {
                        current.invoke(
                            viewModel.createResult(
                                "onPurchasesUpdated",
                                billingResult,
                                null,
                                purchase,
                                PurchaseStatus.PURCHASED,
                                null
                            )
                        )
                    }
                }
            } else if (responseCode == 1) {
                val current = viewModel.callback
                if (current != null) {
                    current.invoke(
                        viewModel.createResult(
                            "onPurchasesUpdated", billingResult,
                            null, null, PurchaseStatus.USER_CANCELED, null
                        )
                    )
                }
                // In every failure branch, the single report comes first and release follows,
                // whether or not a callback is set.
                viewModel.release()
            } else if (responseCode == 7) {
                val current = viewModel.callback
                if (current != null) {
                    current.invoke(
                        viewModel.createResult(
                            "onPurchasesUpdated", billingResult,
                            null, null, PurchaseStatus.ERROR_ALREADY_OWNED, null
                        )
                    )
                }
                viewModel.release()
            } else if (responseCode == 3) {
                val current = viewModel.callback
                if (current != null) {
                    current.invoke(
                        viewModel.createResult(
                            "onPurchasesUpdated", billingResult,
                            null, null, PurchaseStatus.ERROR_BILLING_UNAVAILABLE, null
                        )
                    )
                }
                viewModel.release()
            } else if (responseCode == -2) {
                val current = viewModel.callback
                if (current != null) {
                    current.invoke(
                        viewModel.createResult(
                            "onPurchasesUpdated", billingResult,
                            null, null, PurchaseStatus.ERROR_NOT_SUPPORTED, null
                        )
                    )
                }
                viewModel.release()
            } else if (responseCode == 5) {
                val current = viewModel.callback
                if (current != null) {
                    current.invoke(
                        viewModel.createResult(
                            "onPurchasesUpdated", billingResult,
                            null, null, PurchaseStatus.ERROR_BILLING_DEVELOPER_ERROR, null
                        )
                    )
                }
                viewModel.release()
            } else {
                val current = viewModel.callback
                if (current != null) {
                    current.invoke(
                        viewModel.createResult(
                            "onPurchasesUpdated", billingResult,
                            null, null, PurchaseStatus.ERROR, null
                        )
                    )
                }
                viewModel.release()
            }
        }
    }


}
