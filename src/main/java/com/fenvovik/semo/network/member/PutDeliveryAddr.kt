/*
 * Suspend extension on MemberRepository that forwards the address id and request body to memberApi
 * and returns its Response without inspecting it.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.ReqAddDeliveryAddr
import com.fenvovik.semo.model.RespAddDeliveryAddr
import retrofit2.Response

suspend fun MemberRepository.putDeliveryAddr(deliveryAddressId: Int, data: ReqAddDeliveryAddr): Response<RespAddDeliveryAddr> {
    return memberApi.putDeliveryAddr(deliveryAddressId, data)
}
