/*
 * Serializable wrapper for a GoodsReviewInfo payload; unlike its siblings, it extends no
 * BaseApiResp.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespReviewDetail(
    val data: GoodsReviewInfo = GoodsReviewInfo()
)
