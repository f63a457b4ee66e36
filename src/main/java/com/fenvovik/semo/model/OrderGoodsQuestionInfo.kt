/*
 * Serializable record pairing a question with its reply under an integer id.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when fields are missing from input.
 */
@Serializable
data class OrderGoodsQuestionInfo(
    val orderGoodsQuestionId: Int = 0,
    val question: String = "",
    val reply: String = ""

)
