/*
 * Posts a map of Int lists to memberApi.postMemberInterests unchanged and returns its Response.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.postMemberInterests(
    data: HashMap<String, List<Int>>
): Response<RespCommonData> = memberApi.postMemberInterests(data)
