/*
 * Passes reqEmail to memberApi.changeEmail and returns the unmodified Response, whose success
 * status callers must check.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.ReqAuthInfoModel
import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.changeEmail(reqEmail: ReqAuthInfoModel): Response<RespCommonData> {
    return memberApi.changeEmail(reqEmail)
}
