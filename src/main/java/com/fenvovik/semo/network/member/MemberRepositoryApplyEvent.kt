/*
 * Sends eventButtonUrl unchanged to memberApi.applyEvent and returns the raw Retrofit Response.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.applyEvent(eventButtonUrl: String): Response<RespCommonData> {
    return memberApi.applyEvent(eventButtonUrl)
}
