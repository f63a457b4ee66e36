/*
 * Sends an offer-subscription request and fetches the server's white and payment lists.
 * requestOfferSubs builds its own ApiService and reports its outcome as a Triple of success flag,
 * server message and order id, returning (false, null, null) on bad input, HTTP failure or any
 * exception. requestFetchWhiteList uses the ApiService it is given and returns nothing; it saves
 * each non-empty list through the shared PrefsStore.instance, which it creates from the context if
 * it is still null.
 */
package billing2

import android.content.Context
import app.api.ApiClientBuilder
import app.api.ApiService
import app.handlers.AppConfig
import mok.android.R
import mok.android.model.OfferSubsReqModel
import app.prefs.PrefsStore

/**
 * The billing kinds of this merged class: the offer-subscription request and the white/payment
 * list fetch. The library classes R8 had merged into it are gone.
 */
class PaymentService {

    suspend fun requestOfferSubs(
        reqUrl: String,
        memCode: String,
        memSrlNum: String,
        unfyTrnsctId: String,
        unfyUserId: String
    ): Triple<Boolean, String?, String?> {
        try {
            // Any empty identifier returns early, before the request is built or the network is
            // used.
            if (memCode.isEmpty() || memSrlNum.isEmpty() || unfyTrnsctId.isEmpty() || unfyUserId.isEmpty()) {
                return Triple(false, null, null)
            } else {
                val request = OfferSubsReqModel(unfyTrnsctId, memSrlNum, memCode, unfyUserId)
                val apiService = ApiClientBuilder(null).build()
                val response = apiService.postOfferSubs(reqUrl, request)

                // A failed HTTP response or an empty body drops the server message too, unlike a
                // non-success status code, which keeps resultMessage.
                if (response.isSuccessful && response.body() != null) {
                    val responseBody = response.body()!!
                    // 결과 코드에 따라 성공/실패 처리
                    return when (responseBody.statusCode) {
                        "200", "202", "206" -> {
                            // 성공 시 unfyOrdrId 반환
                            Triple(true, responseBody.resultMessage, responseBody.data?.unfyOrdrId)
                        }
                        else -> {
                            // 실패 및 기타 상태 처리
                            Triple(false, responseBody.resultMessage, null)
                        }
                    }
                } else {
                    // 서버 에러 등
                    return Triple(false, null, null)
                }

            }
        } catch (e: Exception) {
            // 네트워크 에러 등
            return Triple(false, null, null)
        }
    }

    suspend fun requestFetchWhiteList(
        context: Context,
        apiService: ApiService
    ) {
        try {
            val config = AppConfig.tabTitles
            //1.개발/운영에 따라.
            val host = AppConfig.getHostPrefix()
            // Only the host prefix "ndev." selects the development URL resource; every other
            // prefix uses the production one.
            val whiteListUrl = if(host == "ndev.") {
                context.getString(R.string.api_white_list_dev)
            }else {
                context.getString(R.string.api_white_list)
            }

            val response = apiService.getWhiteList(whiteListUrl)
            if (response.isSuccessful) {
                val resultCode =  response.body()?.resultCode
                // A null body also gives a null resultCode, so it returns here without saving
                // anything.
                if(resultCode != "0000"){
                    return
                }

                // Null or empty lists are skipped, so the previously stored list stays in place.
                val serverWhiteList = response.body()?.whiteList.takeIf { it?.isNotEmpty() == true }
                if( serverWhiteList != null){
                    if (PrefsStore.instance == null) {
                        PrefsStore.instance = PrefsStore(context)
                    }
                    val prefs = PrefsStore.instance!!
                    prefs.saveServerWhiteList(serverWhiteList)
                }

                val serverPaymentList = response.body()?.payList.takeIf { it?.isNotEmpty() == true }
                if( serverPaymentList != null){
                    if (PrefsStore.instance == null) {
                        PrefsStore.instance = PrefsStore(context)
                    }
                    val prefs = PrefsStore.instance!!
                    prefs.saveServerPaymentList(serverPaymentList)
                }
            }
        } catch (e: Exception) {
            // failures leave the stored lists unchanged
        }
    }
}
