package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

// Goods content model with its nested goods badge and goods image models.
@Serializable
class GoodsContent(
    val deleteYn: String,
    val goodsId: Int,
) {
    /**
     * Every field has a default, so decoding tolerates any missing key.
     */
    @Serializable
    data class GoodsBadgeInfo(
        val goodsBadgeName: String = "",
        val goodsId: Int = 0,
    )
    /**
     * Absent fields decode to an empty string or zero, unlike GoodsContent's required fields.
     */
    @Serializable
    data class GoodsImage(
        val deleteYn: String = "",
        val goodsId: Int = 0,
        val goodsImageId: Int = 0,
        val imagePath: String = "",
        val imageTypeCode: String = "",
        val sort: Int = 0,
    )
}
