/*
 * Serializable value holder for an order cancellation, with prices, goods, reservation and region
 * fields plus a nested list of claim reason code and name pairs.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so deserialization fills absent keys with empty strings, zero or
 * empty lists.
 */
@Serializable
data class CancelReasonModel(
    val claimReasonTypeInfo: List<ClaimReasonTypeInfo> = emptyList(),
    val couponName: String = "",
    val discountPrice: Int = 0,
    val goodsName: String = "",
    val orderDetailList: List<OrderDetail> = emptyList(),
    val refundMethodDescription: String = "",
    val refundPrice: Int = 0,
    val reservationDate: String = "",
    val reservationTime: String = "",
    val salePrice: Int = 0,
    val thumbnailUrl: String = "",
    val regionDepthName1: String = "",
    val regionDepthName2: String = "",
    val goodsDiscountPrice:Int = 0,
    val goodsTypeCode :String = "",
) {
    @Serializable
    data class ClaimReasonTypeInfo(
        val claimTypeCode: String = "",
        val claimTypeName: String = ""
    )
}
