/*
 * Serializable request body holding a member's initial profile; every field but
 * memberDefaultImageId has a default, so only that id must be given.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class ReqSaveInitMemberModel(
    val childrenInfoList: List<ReqChildren> = emptyList(),
    val nickName: String = "",
    val memberDefaultImageId: Int,
    val mmbrNum: String = ""
)
