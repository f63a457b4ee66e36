/*
 * Loads FAQs for the given code from the member API, returning the raw Response.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespFaq
import retrofit2.Response

suspend fun MemberRepository.getFaqList(code:String): Response<RespFaq> {
    return memberApi.getFaqList(code)
}
