/*
 * Passes the email string unaltered to memberApi.chkEmailDuplicate and returns the raw Response.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.chkEmailDuplicate(email : String): Response<RespCommonData> {
    return memberApi.chkEmailDuplicate(email)
}
