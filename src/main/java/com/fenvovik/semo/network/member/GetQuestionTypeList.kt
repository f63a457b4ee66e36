/*
 * Returns the Response from memberApi.getQuestionTypeList without reading it, so callers must
 * check its status and body themselves.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.QuestionTypeModel
import com.fenvovik.semo.model.RespCommonList
import retrofit2.Response

suspend fun MemberRepository.getQuestionTypeList(): Response<RespCommonList<QuestionTypeModel>> {
    return memberApi.getQuestionTypeList()
}
