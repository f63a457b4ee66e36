/*
 * Forwards the login map unchanged to memberApi.fenvovikMemberLogin and returns its Response as
 * is.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespLoginAccount
import retrofit2.Response

suspend fun MemberRepository.fenvovikMemberLogin(data : HashMap<String,String>) : Response<RespLoginAccount>{
    return memberApi.fenvovikMemberLogin(data)
}
