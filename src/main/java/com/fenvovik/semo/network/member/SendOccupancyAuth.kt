/*
 * Suspend MemberRepository extension that forwards the ReqOccupaAuth request to memberApi and
 * returns the Response for the caller to check.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.ReqOccupaAuth
import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.sendOccupancyAuth(data: ReqOccupaAuth) : Response<RespCommonData> {
    return memberApi.sendOccupancyAuth(data)
}
