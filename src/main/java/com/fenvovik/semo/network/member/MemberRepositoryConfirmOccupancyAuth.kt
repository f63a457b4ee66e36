/*
 * Forwards the ReqOccupaAuth payload to memberApi.confirmOccupancyAuth and returns its Response
 * without reading status or body.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.ReqOccupaAuth
import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.confirmOccupancyAuth(data: ReqOccupaAuth): Response<RespCommonData> {
    return memberApi.confirmOccupancyAuth(data)
}
