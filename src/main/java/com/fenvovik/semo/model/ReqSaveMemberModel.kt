/*
 * Serializable request body for saving a member's marketing flags, nick name and default image id;
 * memberDefaultImageId is the only field without a default.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class ReqSaveMemberModel(
    val marketingAgreeYn: String = "",
    val marketingEmailReceiveYn: String = "",
    val marketingMobileReceiveYn: String = "",
    val marketingPushReceiveYn: String = "",
    val memberDefaultImageId: Int,
    val nickName: String = ""
)
