/*
 * Carries a member's account, consent and contact fields as an immutable data class that
 * kotlinx.serialization can encode and decode.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Input may omit fields that have defaults, but memberDefaultImageId, snsId and
 * memberNicknamePresetId have none, so input lacking them fails to decode.
 */
@Serializable
data class ReqAuthInfoModel(
    val birthDay : String = "",
    val email: String = "",
    val joinPath: String = "",
    val marketingAgreeYn: String = "",
    val marketingEmailReceiveYn: String = "",
    val marketingMobileReceiveYn: String = "",
    val marketingPushReceiveYn: String = "",
    val memberAuthId: String = "",
    val memberDefaultImageId: Int,
    val mobileNumber: String = "",
    val nickName: String = "",
    val nightMobileReceiveYn: String = "",
    val password: String = "",
    val snsId: String,
    val memberNicknamePresetId: Int,
)
