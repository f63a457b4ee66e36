/*
 * Forwards to memberApi.adviceChangePwd and returns its raw Retrofit Response unchanged.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.adviceChangePwd(): Response<RespCommonData> {
    return memberApi.adviceChangePwd()
}
