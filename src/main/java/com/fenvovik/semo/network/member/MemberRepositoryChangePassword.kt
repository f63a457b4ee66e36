/*
 * Forwards changePwd to memberApi.changePassword; the Response is returned unexamined, so error
 * codes reach the caller.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.ReqPassWord
import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.changePassword(changePwd: ReqPassWord): Response<RespCommonData> {
    return memberApi.changePassword(changePwd)
}
