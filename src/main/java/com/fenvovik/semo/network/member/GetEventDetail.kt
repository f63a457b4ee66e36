/*
 * Fetches one event's detail by id and returns the Response unchanged.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespEventDetail
import retrofit2.Response

suspend fun MemberRepository.getEventDetail(eventId: Int): Response<RespEventDetail> {
    return memberApi.getEventDetail(eventId)
}
