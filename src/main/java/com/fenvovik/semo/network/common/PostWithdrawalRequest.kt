/*
 * Sends the string map to commonApi.postWithdrawal and returns the Retrofit Response that wraps
 * RespCommonData.
 */
package com.fenvovik.semo.network.common

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun CommonRepository.postWithdrawalRequest(data: HashMap<String, String>): Response<RespCommonData> = commonApi.postWithdrawal(data)
