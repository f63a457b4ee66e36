/*
 * Retrieves the event list, which takes no arguments, and leaves status checks to the caller.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonList
import com.fenvovik.semo.model.RespEventListItem
import retrofit2.Response

suspend fun MemberRepository.getEventList(): Response<RespCommonList<RespEventListItem>> {
    return memberApi.getEventList()
}
