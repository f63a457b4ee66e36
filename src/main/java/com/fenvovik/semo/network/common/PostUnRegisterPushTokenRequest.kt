/*
 * Forwards the string map to commonApi.postUnRegisterPushToken and returns its Retrofit Response
 * untouched.
 */
package com.fenvovik.semo.network.common

import com.fenvovik.semo.model.BaseApiResp
import retrofit2.Response

suspend fun CommonRepository.postUnRegisterPushTokenRequest(data: HashMap<String, String>): Response<BaseApiResp> = commonApi.postUnRegisterPushToken(data)
