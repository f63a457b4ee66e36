package tasks

import app.billing.cancelBillingCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mok.android.util.worker.BillingCheckWorker

/**
 * The server's answer to a purchase the reconciliation found finished on the store: kind 1 asks
 * the billing server to cancel a purchase the server did not accept.
 */
class PurchaseRecoveryCallback(
    private val packageName: String,
    private val worker: BillingCheckWorker,
    private val productId: String,
    private val purchaseToken: String,
    private val kind: Int,
) : (Boolean, String?) -> Unit {

    override fun invoke(verified: Boolean, message: String?) {
        if (!verified) {
            CoroutineScope(Dispatchers.IO).launch {
                cancelBillingCoroutine(worker, packageName, productId, purchaseToken) { }
            }
        }
    }
}
