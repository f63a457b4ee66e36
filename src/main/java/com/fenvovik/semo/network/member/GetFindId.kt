/*
 * Sends a map of string key-value pairs to the member API's find-id call and returns its Response.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonData
import java.util.HashMap
import retrofit2.Response

/**
 * The map is passed as given, so the caller must build the exact keys the API expects.
 */
suspend fun MemberRepository.getFindId(data: HashMap<String, String>): Response<RespCommonData> {
    return memberApi.getFindId(data)
}
