/*
 * Hands the string map unchanged to commonApi.postRegisterPushToken and returns the raw Retrofit
 * Response, so the caller must check its HTTP status.
 */
package com.fenvovik.semo.network.common

import com.fenvovik.semo.model.BaseApiResp
import retrofit2.Response

suspend fun CommonRepository.postRegisterPushTokenRequest(data: HashMap<String, String>): Response<BaseApiResp> = commonApi.postRegisterPushToken(data)
