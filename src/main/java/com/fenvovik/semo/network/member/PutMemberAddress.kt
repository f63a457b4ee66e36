/*
 * Suspend MemberRepository extension that sends the given Address to memberApi and returns its
 * Response unchecked.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.Address
import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.putMemberAddress(addr: Address) : Response<RespCommonData> {
    return memberApi.putMemberAddress(addr)
}
