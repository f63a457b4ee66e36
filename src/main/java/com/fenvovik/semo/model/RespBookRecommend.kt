/*
 * Decodable recommendation response; every property has a default, so a payload missing a field
 * still decodes, leaving that field zero or empty.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespBookRecommend(
    val count: Int = 0,
    val datas: List<RecommendData> = emptyList(),
    val exposed_book_ids: String = "",
    val used_ages: String = "",
    val used_booktarget_keywords: String = "",
    val used_interest_keywords: String = ""
) : BaseApiResp()
