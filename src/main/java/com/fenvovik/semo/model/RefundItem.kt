/*
 * Holds one item's goods, pricing, quantity, cancellation and refund details as a plain
 * serializable record.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization decodes input with missing fields as 0 or
 * an empty string instead of failing.
 */
@Serializable
data class RefundItem(
    val goodsId: Int = 0,
    val orderDetailStatusCode: String = "",
    val categoryCode: String = "",
    val itemName: String = "",
    val optionName: String = "",
    val customerPrice: Int = 0,
    val salePrice: Int = 0,
    val discountPrice: Int = 0,
    val paymentPrice: Int = 0,
    val rewardPrice: Int = 0,
    val orderQuantity: Int = 0,
    val mandatoryYn: String = "",
    val refundPercentage: Int = 0,
    val cancelReason: String = "",
    val refundMethodDescription: String = "",
    val orderAcceptDate: String = "",
    val cancelCompleteDate: String = "",
    val goodsTypeCode: String = ""
)
