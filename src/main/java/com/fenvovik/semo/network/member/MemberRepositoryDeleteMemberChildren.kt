/*
 * Forwards childrenId unvalidated to memberApi.deleteMemberChildren and returns the raw Response.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.deleteMemberChildren(childrenId: Int): Response<RespCommonData> {
    return memberApi.deleteMemberChildren(childrenId)
}
