package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * 주문서 정보. Every property has a default, so absent keys decode to "", 0, an empty list or an
 * empty object. Only address is a var: the delivery address picked on the address screen is
 * written into it.
 */
@Serializable
data class OrderContent(
    /* 주문번호 */
    val orderNumber: String = "",
    val goodsName: String = "",
    val goodsTypeCode: String = "",
    val thumbnailUrl: String = "",
    val regionDepthName1: String = "",
    val regionDepthName2: String = "",
    /* 구매자 */
    val memberName: String = "",
    val mobileNumber: String = "",
    /* 취소 가능 기한 */
    val cancelPossibleTerm: Int = 0,
    /* 판매가 */
    val salePrice: Int = 0,
    /* 할인가 */
    val discountPrice: Int = 0,
    /* 결제 가격 */
    val paymentPrice: Int = 0,
    val bookDiscountPrice: Int = 0,
    val goodsDiscountPrice: Int = 0,
    /* 연계 도서 유무 */
    val linkedBookExistYn: String = "",
    /* 배송지 */
    var address: DeliveryAddrContent = DeliveryAddrContent(),
    val orderDetailList: List<OrderDetail> = emptyList(),
    val goodsQuestionInfoList: List<GoodsQuestionInfo> = emptyList(),
    val couponList: List<Coupon> = emptyList(),
    val goodsOperatorsInfo: GoodOperatorsInfo = GoodOperatorsInfo(),
)
