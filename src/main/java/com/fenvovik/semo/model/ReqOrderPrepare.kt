/*
 * Carries an order-preparation request as one serializable value: amounts, identifiers, payment
 * choices and nested goods-question and order-detail lists.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so input lacking a key decodes to zero or empty;
 * goodsQuestionInfoList uses the serialized key orderGoodsQuestionInfoList.
 */
@Serializable
data class ReqOrderPrepare(
    val couponId: Int = 0,
    val discountPrice: Int = 0,
    val easyPay: String = "",
    val memberCouponId: Int = 0,
    val memberDeliveryAddressId: Int = 0,
    val orderNumber: String = "",
    val orderQuantity: Int = 0,
    val payMethod: String = "",
    val paymentPrice: Int = 0,
    val rewardPrice: Int = 0,
    val salePrice: Int = 0,
    @SerialName("orderGoodsQuestionInfoList") val goodsQuestionInfoList: List<GoodsQuestionInfo> = emptyList(),
    val orderDetailList: List<OrderDetail> = emptyList(),
    val deliveryMessage: String = "",
    val saleChannelCode: String = ""
)
