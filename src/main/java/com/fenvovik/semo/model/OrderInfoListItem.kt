package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * 주문 아이템 class
 */
@Serializable
data class OrderInfoListItem(
    val goodsName: String = "",
    val orderNumber: String = "", // 주문번호
    val reservationDate: String = "", // 예약일자
    val reservationTime: String = ""//시간
)
