/*
 * Serializable response whose data falls back to an empty QuestionDetail when missing.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespQuestionDetail(
    val data: QuestionDetail = QuestionDetail()
):BaseApiResp()
