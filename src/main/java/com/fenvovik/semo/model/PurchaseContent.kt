package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * 구매 내역 (list item and detail). Every property has a default, so absent keys decode to "", 0,
 * an empty list or an empty object; dates and times are the server's strings.
 */
@Serializable
data class PurchaseContent(
    /* 주문번호 */
    val orderNumber: String = "",
    val orderName: String = "",
    val orderStatusCode: String = "",
    val goodsId: Int = 0,
    val paymentCompleteDate: String = "",
    /* 예약일자 */
    val reservationDate: String = "",
    /* 예약시간 */
    val reservationTime: String = "",
    /* 취소 가능 일자 */
    val cancelPossibleDate: String = "",
    val thumbnailUrl: String = "",
    val regionDepthName1: String = "",
    val regionDepthName2: String = "",
    /* 구매자 */
    val memberName: String = "",
    val mobileNumber: String = "",
    val salePrice: Int = 0,
    val discountPrice: Int = 0,
    val paymentPrice: Int = 0,
    val refundPrice: Int = 0,
    val bookDiscountPrice: Int = 0,
    val goodsDiscountPrice: Int = 0,
    val reviewAllowYn: String = "",
    /* 작성한 리뷰 ID, 없으면 0 */
    val goodsReviewId: Int = 0,
    /* 도서 배송 상태 코드 */
    val bookOrderStatusCode: String = "",
    /* 송장번호 */
    val invoiceNumber: String = "",
    val couponInfoDto: Coupon = Coupon(),
    val orderDeliveryAddressInfo: OrderDeliveryAddressInfo = OrderDeliveryAddressInfo(),
    val orderDetailList: List<OrderDetail> = emptyList(),
    val cancelOrderDetailList: List<RefundItem> = emptyList(),
)
