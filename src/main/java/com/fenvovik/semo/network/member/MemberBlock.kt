/*
 * Sends the block request map unchanged to memberApi.memberBlock and returns its Response.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.memberBlock(data : HashMap<String,String>) : Response<RespCommonData>{
    return memberApi.memberBlock(data)
}
