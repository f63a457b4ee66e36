/*
 * Forwards an Int push log id to commonApi.putPushReceive, and as a suspend function it must run
 * inside a coroutine.
 */
package com.fenvovik.semo.network.common

import com.fenvovik.semo.model.BaseApiResp
import retrofit2.Response

suspend fun CommonRepository.putPushReceiveRequest(pushLogId: Int): Response<BaseApiResp> = commonApi.putPushReceive(pushLogId)
