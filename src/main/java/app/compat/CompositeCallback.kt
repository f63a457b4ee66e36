/*
 * Wraps a package signature lookup and three calls to a billing server, each network call building
 * a fresh API client with ApiClientBuilder(null). Every network method catches any exception and
 * reports it as failure rather than letting it propagate, so callers see only a success flag and,
 * at most, one string. The kind field affects only toString.
 */
package app.compat

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import app.api.ApiClientBuilder
import app.core2.MiscUtils
import app.handlers.ActionHandler
import mok.android.model.OfferSubsCheckReqModel

/**
 * The shell's kinds of this merged class: the signature lookup and the billing server's cancel and
 * in-app check requests. The library classes R8 had merged into it are gone.
 */
open class CompositeCallback(
    @JvmField val kind: Int,
) {
    /**
     * Kind 21 prints "EmptyConsumer"; every other kind falls back to the default
     * class-name-and-hash text.
     */
    override fun toString(): String {
        return when(kind) {
            21 -> "EmptyConsumer"
            else ->  super.toString()
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        // Throws NameNotFoundException for a package that is not installed; it is not caught here
        // and reaches the caller.
        val packageInfo: PackageInfo = packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_SIGNATURES,
        )
        // Returned as is, so callers must handle a null array.
        return packageInfo.signatures
    }

    open suspend fun cancelBillingRequest(partyCode: String, registrationId: String, transactionId: String, remarks: String): Pair<Boolean, String?> {
        return try {
            val apiService = ApiClientBuilder(null).build()

            // Remarks goes third, before the transaction id, which is URL-decoded first, so
            // callers pass the encoded form.
            val response = apiService.getBillingCancel(partyCode, registrationId, remarks, MiscUtils.urlDecode(transactionId))
            if (response.isSuccessful && response.body() != null) {
                val apiResponse = response.body()
                if (apiResponse!= null) {
                    // Only "0000" counts as success, but the server message is returned either
                    // way, so for a result code of "1001" the result is (false, resultMsg).
                    if (apiResponse.resultCode == "0000") {
                        Pair(true, apiResponse.resultMsg)
                    } else {
                        Pair(false, apiResponse.resultMsg)
                    }
                } else {
                    // API response body is null
                    Pair(false, null)
                }
            } else {
                // Handle unsuccessful response codes
                Pair(false, null)
            }
        } catch(e: Exception){
            // Network errors and parsing failures give the same (false, null) as an HTTP error, so
            // callers cannot tell them apart.
            Pair(false, null)
        }
    }
    open suspend fun cancelBillingAsync(parCode: String, registerNumber: String, txnId: String, callBack: ActionHandler) {
        try {
            val apiService = ApiClientBuilder(null).build()
            val response = apiService.postResult(parCode, registerNumber, txnId)
            // Only the HTTP status decides the flag; the body is never read.
            callBack.invoke(response.isSuccessful)
        }catch (e: Exception){
            callBack.invoke(false)
        }
    }

    /** The server's check of a purchase: (request succeeded, the answer in `data`, "complete" or "fail"). */
    open suspend fun checkInAppPurchase(url: String, memNo: String, purchaseToken: String): Pair<Boolean, String?> {
        return try {
            val response = ApiClientBuilder(null).build().postOfferSubsCheck(url, OfferSubsCheckReqModel(purchaseToken, memNo))
            val body = response.body()
            // A successful response with no body counts as failure, while body.data may still be
            // null on success.
            if (response.isSuccessful && body != null) Pair(true, body.data) else Pair(false, null)
        } catch (e: Exception) {
            Pair(false, null)
        }
    }
}
