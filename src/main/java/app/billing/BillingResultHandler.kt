/*
 * One callback type serves four jobs picked by kind: billing-client results for a worker's
 * BillingManager, the boolean answer of a subscription check, an order id for a MainActivity
 * purchase, and a contacts-permission result. billingCheckCoroutine creates kind 0 handlers. For
 * subscriptions, kind 0 builds a kind 1 handler and hands it to purchaseCheckCoroutine, whose
 * boolean then decides whether processPurchase runs. owner, code and payload are untyped slots
 * whose meaning changes with kind.
 */
package app.billing

import android.content.Intent
import android.text.TextUtils

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams

import common.Crypto
import app.auth.PurchaseUpdateListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import mok.android.R
import mok.android.model.BillingResultModel
import mok.android.ui.activity.contacts.ContactsActivity
import mok.android.ui.activity.main.MainActivity
import mok.android.util.worker.BillingCheckWorker

import app.auth.PermissionModel
import app.callback.ActivityResultHandler
import app.prefs.PrefsStore


import tasks.PurchaseRecoveryCallback

/**
 * Shared result callback; [kind] selects which owner and payload it works with.
 */
class BillingResultHandler(
    private val owner: Any?,
    private val code: Int,
    private val payload: Any?,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * Each branch casts owner, payload and value to the types its kind needs, and a wrong type or
     * null fails at the cast. Any kind other than 0, 1 and 2 takes the permission branch.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val manager = owner as BillingManager
                val worker = payload as BillingCheckWorker
                val model = value as BillingResultModel
                // Here code is the product type: billingCheckCoroutine passes 0 for the in-app
                // manager and 1 for the subscription manager.
                val productType = code
                // Branches on the enum constant's position, so reordering that enum changes which
                // branch runs; ordinals not listed do nothing.
                when (model.state.ordinal) {
                    0 -> {
                        // Any code other than 1 queries in-app purchases, with results going to a
                        // PurchaseUpdateListener for the same manager; with no billing client yet,
                        // nothing is queried.
                        val queryType = if (productType == 1) "subs" else "inapp"
                        val client = manager.billingClient
                        if (client != null) {
                            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(queryType).build(),
                                PurchaseUpdateListener(manager))
                        }
                    }
                    5 -> {
                        val purchase = model.purchase
                        var orderId = ""
                        // The member number comes from the decrypted account id on the purchase,
                        // else from the decrypted iap_last_mem_no preference; the store is created
                        // on demand if no instance exists yet.
                        val encryptedMemNo = purchase?.accountIdentifiers?.obfuscatedAccountId ?: ""
                        var memNo = Crypto.decrypt(encryptedMemNo) ?: ""
                        if (memNo.isEmpty()) {
                            val context = worker.applicationContext
                            if (PrefsStore.instance == null) {
                                PrefsStore.instance = PrefsStore(context)
                            }
                            val store = PrefsStore.instance!!
                            val lastMemNo = store.preferences.getString("iap_last_mem_no", "")
                            memNo = Crypto.decrypt(lastMemNo ?: "") ?: ""
                        }
                        // When model.purchase is null, token and product become empty strings and
                        // the package falls back to the worker's own package.
                        val purchaseToken = model.purchase?.purchaseToken ?: ""
                        val productId = (model.purchase?.products?.get(0) as String?) ?: ""
                        val packageName = model.purchase?.packageName ?: worker.applicationContext.packageName
                        val orderPurchase = model.purchase
                        // orderId stays empty unless the purchase carries a non-empty order id;
                        // TextUtils.isEmpty treats null and "" alike.
                        if (orderPurchase != null) {
                            var id: String? = orderPurchase.orderId
                            if (TextUtils.isEmpty(id)) {
                                id = null
                            }
                            if (id != null) {
                                orderId = id
                            }
                        }
                        // Recovery is launched on IO only with both a token and a member number;
                        // an empty token, for example, skips it silently. Each call makes its own
                        // scope, so nothing here cancels the coroutine.
                        if (purchaseToken.isNotEmpty() && memNo.isNotEmpty()) {
                            val callback = PurchaseRecoveryCallback(packageName, worker, productId, purchaseToken, 1)
                            CoroutineScope(Dispatchers.IO).launch {
                                recoverPurchaseCoroutine(worker, memNo, productId, purchaseToken, packageName, orderId, callback)
                            }
                        }
                    }
                    7, 12 -> Unit
                    // In-app purchases are processed at once without an order id. Subscriptions
                    // first go through purchaseCheckCoroutine, and only a true result reaching the
                    // kind 1 handler leads to processPurchase.
                    8 -> {
                        val purchase = model.purchase
                        if (purchase != null) {
                            if (productType == 0) {
                                manager.processPurchase(productType, purchase, null)
                            } else if (productType == 1) {
                                val callback = BillingResultHandler(manager, productType, purchase, 1)
                                CoroutineScope(Dispatchers.IO).launch {
                                    purchaseCheckCoroutine(purchase, worker, callback)
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                val manager = owner as BillingManager
                val purchase = payload as Purchase
                // value must be a Boolean; false leaves the purchase unprocessed.
                if (value as Boolean) {
                    manager.processPurchase(code, purchase, null)
                }
            }
            2 -> {
                val activity = owner as MainActivity
                val purchase = payload as Purchase
                val orderId = value as String
                // Unlike kind 1, the order id received as value is passed on to processPurchase.
                activity.billingManager.processPurchase(code, purchase, orderId)
            }
            else -> {
                val activity = owner as MainActivity
                val requestId = payload as String
                val permission = value as PermissionModel
                // code here is the contacts limit sent as contactsMaxCount, and requestId goes
                // into the ActivityResultHandler that receives the picker's result.
                if (permission.isAllGranted) {
                    val intent = Intent(activity, ContactsActivity::class.java)
                    intent.putExtra("contactsMaxCount", code)
                    activity.launchForResult(intent, ActivityResultHandler(activity, requestId, 7))
                } else {
                    val title: String = activity.getString(R.string.contacts_permission_error)
                    // With a rationale due, the alert's button opens this app's settings.
                    activity.showAlert(title, false, permission.isRationale, null)
                }
            }
        }
    }
}
