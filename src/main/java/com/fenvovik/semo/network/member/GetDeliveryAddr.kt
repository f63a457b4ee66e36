/*
 * Requests one page of delivery addresses from the member API, forwarding paging and sort values
 * without checking them.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.DeliveryAddrContent
import com.fenvovik.semo.model.RespCommonList
import retrofit2.Response

/**
 * Page, size and sort go to the API as they are, so their meaning and valid ranges are set by the
 * server.
 */
suspend fun MemberRepository.getDeliveryAddr(page: Int, size: Int, sort: String): Response<RespCommonList<DeliveryAddrContent>> {
    return memberApi.getDeliveryAddr(page, size, sort)
}
