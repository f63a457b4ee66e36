/*
 * Decides, per product type, whether pending purchases need handling. When there are none of
 * either kind, it cancels the IAP_CHECK_BILLINGS unique work. Otherwise it starts a separate
 * BillingManager for in-app purchases and for subscriptions, each with a kind 0
 * BillingResultHandler carrying product type 0 or 1.
 */
package app.billing

import androidx.work.WorkManager
import mok.android.util.worker.BillingCheckWorker


suspend fun billingCheckCoroutine(
    billing: BillingManager,
    worker: BillingCheckWorker
) {

    val isBillingsCheck = billing.checkBillings()
    val isBilling = isBillingsCheck.first
    val isSubs = isBillingsCheck.second
    val context = worker.applicationContext

    // No pending purchases: stop the IAP_CHECK_BILLINGS work.
    if (!isBilling && !isSubs) {
        WorkManager.getInstance(context).cancelUniqueWork("IAP_CHECK_BILLINGS")
        return
    }

    if (isBilling) {
        val inAppManager = BillingManager(
            context,
            12,
        )

        // The handler is attached before initBillingClient is called, so it is already set when
        // that call runs; the subscription branch below follows the same order.
        inAppManager.resultCallback = BillingResultHandler(inAppManager, 0, worker, 0)

        BillingManager.initBillingClient(
            inAppManager,
        )
    }

    if (isSubs) {
        val subsManager = BillingManager(
            context,
            12,
        )

        subsManager.resultCallback = BillingResultHandler(subsManager, 1, worker, 0)

        BillingManager.initBillingClient(
            subsManager,
        )
    }
}
