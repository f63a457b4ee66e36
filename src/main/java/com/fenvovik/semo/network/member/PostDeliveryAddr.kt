/*
 * Passes a ReqAddDeliveryAddr object to memberApi.postDeliveryAddr as given and hands back the
 * Response unchanged.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.ReqAddDeliveryAddr
import com.fenvovik.semo.model.RespAddDeliveryAddr
import retrofit2.Response

suspend fun MemberRepository.postDeliveryAddr(addr: ReqAddDeliveryAddr): Response<RespAddDeliveryAddr> {
    return memberApi.postDeliveryAddr(addr)
}
