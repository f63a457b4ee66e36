/*
 * Passes the delivery address id to memberApi.deleteDeliveryAddr and returns the raw Response
 * unchanged.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.deleteDeliveryAddr(deliveryAddressId: Int): Response<RespCommonData> {
    return memberApi.deleteDeliveryAddr(deliveryAddressId)
}
