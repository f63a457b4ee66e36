package app.billing

import com.android.billingclient.api.Purchase

import common.Crypto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import mok.android.R
import mok.android.util.worker.BillingCheckWorker

import prefs.PreferenceStore

import request.InAppCheckRequest

suspend fun purchaseCheckCoroutine(
    purchase: Purchase,
    worker: BillingCheckWorker,
    callback: BillingResultHandler
) {
    val obfuscateOpt = purchase.c.let { j ->
        val accountIdOpt = j.optString("obfuscatedAccountId")
        val profileIdOpt = j.optString("obfuscatedProfileId")

        if (accountIdOpt == null && profileIdOpt == null) null
        else com.android.billingclient.api.a_2(accountIdOpt, 0)
    }

    // Member number resolution matches BillingResultHandler: decrypt the account id, else the
    // stored "iap_last_mem_no".
    val getObfuscatedAccountId_ = obfuscateOpt?.b ?: ""

    // obfuscation 실패 시 / 값이 없을 시
    //    -> 저장된 iap_last_mem_no를 복호화하여 사용
    val memNoStr = run {
        val obfuscateStr = Crypto.decrypt(getObfuscatedAccountId_) ?: ""

        obfuscateStr.ifEmpty {
            val ctx = worker.applicationContext
            if (PreferenceStore.instance == null) {
                PreferenceStore.instance = PreferenceStore(ctx)
            }
            val getIapLastMemNo = PreferenceStore.instance!!.preferences.getString("iap_last_mem_no", "")

            Crypto.decrypt(getIapLastMemNo ?: "") ?: ""
        }
    }

    // Without a member number no check is sent and the callback is never invoked.
    if (memNoStr.isEmpty()) return

    // The domain is formatted with ib.l1_2.a(), the same value that selects the dev cancel
    // endpoint.
    val api = w4.c_2.d(
        worker.applicationContext.getString(
            R.string.api_open_api_domain,
            ib.l1_2.a()
        ),
        "/dadp/api/v1/sam/offer/inapp/aos/check"
    )

    val checkRequest = InAppCheckRequest(4)
    val purchaseToken = purchase.purchaseToken
    val checkResult = checkRequest.send(api, memNoStr, purchaseToken)

    val isSuccessful: Boolean = checkResult.first
    val resultCode = checkResult.second

    // Only a successful request answering "fail" runs the failure handling. A failed request falls
    // through to the completion path, which yields false.
    if (isSuccessful && resultCode == "fail") {
        val isCancelled = BillingCheckWorker.handleCheckFailure(
            worker,
            memNoStr,
            purchase
        )

        // Callbacks are switched to the main thread before they run.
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
