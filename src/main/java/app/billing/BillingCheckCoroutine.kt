package app.billing

import mok.android.util.worker.BillingCheckWorker

import store.BillingManager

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
        // Cancels the work by name; the true flag is passed through to c6.b_2.
        val wm = t5.k_2.b(context)
        val work = c6.b_2(wm, "IAP_CHECK_BILLINGS", true)
        wm.d.u(work)
        return
    }

    // In-app and subscription checks get separate managers and connections. Handler code 0 queries
    // "inapp" and 1 queries "subs".
    if (isBilling) {
        val inAppManager = BillingManager(
            context,
            12,
        )

        inAppManager.resultCallback = BillingResultHandler(inAppManager, 0, worker, 0)

        BillingManager.startConnection(
            inAppManager,
        )
    }

    if (isSubs) {
        val subsManager = BillingManager(
            context,
            12,
        )

        subsManager.resultCallback = BillingResultHandler(subsManager, 1, worker, 0)

        BillingManager.startConnection(
            subsManager,
        )
    }
}
