/*
 * Asks the member API whether a nickname is already taken, and returns the raw Response so the
 * caller reads the result from its status and body.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.duplicateNickNameChk(nickname: String): Response<RespCommonData> {
    return memberApi.duplicateNickNameChk(nickname)
}
