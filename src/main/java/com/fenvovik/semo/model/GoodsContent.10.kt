package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a missing key decodes to 0 or "" instead of failing.
 */
@Serializable
class GoodsContent(
    val goodsId: Int = 0,                   //상품 아이디
    val goodsName: String = "",             //상품 이름
    val goodsPrice: Int = 0,                //구매 가격
    val goodsDiscountRate: Int = 0,         //퍼센트 할인율
    val goodsShippingPrice: String = "",    //배송비
    val goodsTotal: Int = 0,                //총 개수
    val goodsNormalPrice: Int = 0,          //정상 가격
) {
    /**
     * Outside the constructor, so code-built instances always hold ""; only decoded input can fill
     * these two.
     */
    val goodsMarketImage: String = ""
    val goodsMarketName: String =  ""
    @Serializable
    data class GoodsReviewTag(
        val goodsReviewTagId: Int = 0,
        val goodsReviewTagName: String = "",
        val goodsReviewTagPresetId: Int = 0,
        val goodsReviewTagPresetName: String = "",
        val goodsReviewTagPresetCode: String = ""
    )
}
