/*
 * Hands the ChangePasswordModel argument unchanged to memberApi.changeMobileNum and returns its
 * Retrofit Response without inspecting status or body.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.ChangePasswordModel
import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun MemberRepository.changeMobileNum(changeMobileNum: ChangePasswordModel): Response<RespCommonData> {
    return memberApi.changeMobileNum(changeMobileNum)
}
