/*
 * Sends a question's RequestBody together with its multipart image parts to memberApi.postQuestion
 * and returns the Response unchanged.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

suspend fun MemberRepository.postQuestion(requestBody: RequestBody, imageList : List<MultipartBody.Part>) : Response<RespCommonData>{
    return memberApi.postQuestion(requestBody,imageList)
}
