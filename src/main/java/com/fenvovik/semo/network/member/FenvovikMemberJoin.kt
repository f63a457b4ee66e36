package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespLoginAccount
import retrofit2.Response

/**
 * The join map is passed to postFenvovikJoin as given, with no key checks.
 */
suspend fun MemberRepository.fenvovikMemberJoin(data : HashMap<String,String>) : Response<RespLoginAccount>{
    return memberApi.postFenvovikJoin(data)
}
