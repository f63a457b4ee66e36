package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

// 비밀번호 변경
@Serializable
data class ChangePasswordModel(
    val memberAuthId: String = "",
    val mobileNumber: String = "",
)
