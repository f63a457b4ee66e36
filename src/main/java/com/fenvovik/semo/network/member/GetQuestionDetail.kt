/*
 * Passes questionId to memberApi.getQuestionDetail without any check and returns the Response as
 * is.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespQuestionDetail
import retrofit2.Response

suspend fun MemberRepository.getQuestionDetail(questionId: Int): Response<RespQuestionDetail> {
    return memberApi.getQuestionDetail(questionId)
}
