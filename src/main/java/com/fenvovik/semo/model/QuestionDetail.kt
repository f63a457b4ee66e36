/*
 * Holds one question record, with its text, answer, image URLs and status codes, as an immutable
 * serializable value.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding fills any missing key with an empty string, zero or
 * empty list instead of failing.
 */
@Serializable
data class QuestionDetail(
    val answerContents: String = "",
    val createdDate: String = "",
    val orderNumber: String = "",
    val questionContents: String = "",
    val questionId: Int = 0,
    val questionImageUrlList: List<String> = emptyList(),
    val questionTypeCode: String = "",
    val updatedDate: String = "",
    val questionStatusCode: String = "",
    val referenceId: Int = 0,
    val thumbnailPath: String = "",
    val goodsName: String = "",
    val registryDate: String = ""
)
