/*
 * Suspend MemberRepository extension that passes the request body and the optional profile image
 * part to memberApi; a null part is passed on unchanged.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.RespCommonData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

suspend fun MemberRepository.putInitMemberInfo(requestBody: RequestBody, profileImageFile:MultipartBody.Part?): Response<RespCommonData> {
    return memberApi.putInitMemberInfo(requestBody, profileImageFile)
}
