/*
 * Forwards a String push log id to commonApi.putPushClick and returns the raw Response.
 */
package com.fenvovik.semo.network.common

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun CommonRepository.putPushClickRequest(pushLogId: String): Response<RespCommonData> = commonApi.putPushClick(pushLogId)
