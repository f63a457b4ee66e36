/*
 * Forwards memberBlockId to memberApi.deleteMemberBlock, returning the Retrofit Response for the
 * caller to check.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.deleteMemberBlock(memberBlockId: Int): Response<RespCommonData> {
    return memberApi.deleteMemberBlock(memberBlockId)
}
