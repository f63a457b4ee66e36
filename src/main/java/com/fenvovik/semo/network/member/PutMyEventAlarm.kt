/*
 * Suspend MemberRepository extension that forwards the string map to memberApi and returns its
 * Response unchecked.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.putMyEventAlarm(data: HashMap<String, String>) : Response<RespCommonData> {
    return memberApi.putMyEventAlarm(data)
}
