/*
 * Serializable request body for writing a review, holding a star value, review text, child IDs and
 * tag preset IDs grouped per category.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Defaults let absent fields decode as empty lists or zero star.
 */
@Serializable
data class ReqReviewWrite(
    val childrenGoodsReviewTagPresetIdList: List<Int> = emptyList(),
    val childrenIdList: List<Int> = emptyList(),
    val parentGoodsReviewTagPresetIdList: List<Int> = emptyList(),
    val reviewContents: String = "",
    val star: Int = 0,
    val lectureGoodsReviewTagPresetIdList: List<Int> = emptyList(),
    val etcGoodsReviewTagPresetIdList: List<Int> = emptyList(),
)
