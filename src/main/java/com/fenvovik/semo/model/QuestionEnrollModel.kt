/*
 * Serializable record of one question's order number, text and type code.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode as empty strings.
 */
@Serializable
data class QuestionEnrollModel(
    val orderNumber:String = "",
    val questionContents:String = "",
    val questionTypeCode:String = ""
)
