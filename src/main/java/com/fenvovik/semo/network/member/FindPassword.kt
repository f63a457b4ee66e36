/*
 * Passes a password-finding request to the member API and returns its Response unchanged.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.ReqPassWord
import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

/**
 * The request object is forwarded as given, so any field checks must happen before this call.
 */
suspend fun MemberRepository.findPassword(findPw: ReqPassWord): Response<RespCommonData> {
    return memberApi.findPassword(findPw)
}
