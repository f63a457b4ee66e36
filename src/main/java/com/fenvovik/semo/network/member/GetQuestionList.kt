/*
 * Fetches the question list through memberApi.getQuestionList, which takes no arguments, and
 * returns the Response unchanged.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.QuestionDetail
import com.fenvovik.semo.model.RespCommonList
import retrofit2.Response

suspend fun MemberRepository.getQuestionList(): Response<RespCommonList<QuestionDetail>> {
    return memberApi.getQuestionList()
}
