/*
 * Checks a subscription purchase with the server for its member number and reports the outcome to
 * a BillingResultHandler on the main thread. The member number comes from the purchase's account
 * identifiers or from the stored fallback. The server's success flag and result code then choose
 * between purchaseFailCoroutine, after BillingCheckWorker.handleCheckFailure, and
 * billingCompleteCallback.
 */
package app.billing

import com.android.billingclient.api.Purchase

import common.Crypto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.compat.CompositeCallback
import app.handlers.AppConfig
import mok.android.R
import mok.android.util.worker.BillingCheckWorker

import app.prefs.PrefsStore

suspend fun purchaseCheckCoroutine(
    purchase: Purchase,
    worker: BillingCheckWorker,
    callback: BillingResultHandler
) {
    val obfuscateOpt = purchase.accountIdentifiers

    val getObfuscatedAccountId_ = obfuscateOpt?.obfuscatedAccountId ?: ""

    // obfuscation 실패 시 / 값이 없을 시
    //    -> 저장된 iap_last_mem_no를 복호화하여 사용
    val memNoStr = run {
        val obfuscateStr = Crypto.decrypt(getObfuscatedAccountId_) ?: ""

        obfuscateStr.ifEmpty {
            val ctx = worker.applicationContext
            if (PrefsStore.instance == null) {
                PrefsStore.instance = PrefsStore(ctx)
            }
            val getIapLastMemNo = PrefsStore.instance!!.preferences.getString("iap_last_mem_no", "")

            Crypto.decrypt(getIapLastMemNo ?: "") ?: ""
        }
    }

    // With no member number the function returns before any request, so callback is never invoked
    // and the purchase stays unprocessed.
    if (memNoStr.isEmpty()) return

    // The domain is formatted with the host prefix, the same value that selects the dev cancel
    // endpoint.
    val api = (
        worker.applicationContext.getString(
            R.string.api_open_api_domain,
            AppConfig.getHostPrefix()
        ) +
        "/dadp/api/v1/sam/offer/inapp/aos/check"
    )

    val checkRequest = CompositeCallback(4)
    val purchaseToken = purchase.purchaseToken
    val checkResult = checkRequest.checkInAppPurchase(api, memNoStr, purchaseToken)

    // first is whether the call succeeded and second is the server's result code, compared as text
    // below.
    val isSuccessful: Boolean = checkResult.first
    val resultCode = checkResult.second

    // Only a successful call reporting "fail" takes this path. Any other pair, such as (false,
    // "fail"), goes to billingCompleteCallback, which yields false.
    if (isSuccessful && resultCode == "fail") {
        val isCancelled = BillingCheckWorker.handleCheckFailure(
            worker,
            memNoStr,
            purchase
        )

        withContext(Dispatchers.Main) {
            purchaseFailCoroutine(
                callback,
                isCancelled
            )
        }
        return
    }

    withContext(Dispatchers.Main) {
        billingCompleteCallback(
            callback,
            isSuccessful,
            resultCode
        )
    }
}
