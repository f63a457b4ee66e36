/*
 * Serializable id, image path and nickname; the defaults let decoding succeed when keys are
 * missing.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class MemberBlock(
    val memberBlockId: Int = 0,
    val blockMemberProfileImagePath: String = String(),
    val blockMemberNickname: String = String()
)
