package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from the input decode to 0 or "" instead of failing.
 */
@Serializable
data class GoodsContent(
    private val goodsId: Int = 0,               //! 상품 ID
    private val storeId: Int = 0,               //! 판매점 ID
    private val customerPrice: Int = 0,         // 소비자가
    private val salePrice: Int = 0,
    private val deleteYn: String = ""
) {
    // 상품 구성품
    @Serializable
    data class PaymentItem(
        val customerPrice: Int = 0,
        val deleteYn: String = "",
        val goodsId: Int = 0,
        val itemId: Int = 0,
        val itemName: String = "",
        val itemTypeCode: String = "",
        val purchasePrice: Int = 0,
        val salePrice: Int = 0,
        val saleQuantity: Int = 0,
        val stockQuantity: Int = 0,
        val storeId: Int = 0,
        val soldOutYn: String = "",
        val recentReservationDate: String = "",
    )

    /**
     * True only for exactly "N", so the default "" or lowercase "n" counts as not reservable.
     * Having no backing field, this is not serialized.
     */
    val isReservable: Boolean
        get() = deleteYn == "N"
}
