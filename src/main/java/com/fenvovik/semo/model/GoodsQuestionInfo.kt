/*
 * Serializable question record with decoding defaults; reply is the only var, so it can be
 * reassigned after construction.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class GoodsQuestionInfo(
    val goodsQuestionId: Int = 0,
    val mandatoryYn: String = "",
    val question: String = "",
    var reply: String = ""
)
