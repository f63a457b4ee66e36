/*
 * Serializable question type with its code, display name and description.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Defaults make each key optional when decoding, yielding empty strings.
 */
@Serializable
data class QuestionTypeModel(
    val questionTypeCode:String = "",
    val questionTypeName:String = "",
    val questionTypeDescription:String = ""
)
