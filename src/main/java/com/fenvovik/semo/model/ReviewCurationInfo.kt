/*
 * Serializable record pairing a goods item with one of its reviews and the reviewer's profile.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Only address has no default, so decoding fails when that field is missing from the input.
 */
@Serializable
data class ReviewCurationInfo(
    val goodsId: Int = 0,
    val address: Address,
    val goodsImageUrl: String = "",
    val goodsName: String = "",
    val goodsReviewId: Int = 0,
    val goodsReviewImageUrl: String = "",
    val nickname: String = "",
    val reviewContents: String = "",
    val profileImagePath: String = "",
    val star: Int = 0
)
