/*
 * Immutable serializable record of one content item's fields.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each as optional: a missing field
 * decodes to an empty string, zero or an empty list instead of failing.
 */
@Serializable
data class ContentsModel(
    val contentsCategoryCode: String = "",
    val contentsCategoryName: String = "",
    val authorName: String = "",
    val contentsId: Int = 0,
    val contentsInformation: String = "",
    val contentsTitle: String = "",
    val contentsTypeCode: String = "",
    val contentsSummary: String = "",
    val contentsUrl: String = "",
    val outLinkUrl: String = "",
    val thumbnailPath: String = "",
    val relatedGoodsList: List<GoodsContent> = emptyList(),
    val recommendationText: String = ""
)
