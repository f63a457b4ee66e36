/*
 * Sends mobileNumber as given to memberApi.chkPhoneNumDuplicate, returning the raw Retrofit
 * Response.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.chkPhoneNumDuplicate(mobileNumber : String): Response<RespCommonData> {
    return memberApi.chkPhoneNumDuplicate(mobileNumber)
}
