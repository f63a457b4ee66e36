/*
 * Fetches one FAQ entry's detail by its id through the member API.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespFaqDetail
import retrofit2.Response

suspend fun MemberRepository.getFaqDetail(faqId: Int): Response<RespFaqDetail> {
    return memberApi.getFaqDetail(faqId)
}
