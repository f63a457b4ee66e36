/*
 * Request body with an auth number, member auth id, target, type and hash code; kotlinx
 * serialization uses an empty string for any missing key.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReqOccupaAuth(
    @SerialName("authNumber")
    val authNumber: String = "",
    @SerialName("memberAuthId")
    val memberAuthId: String = "",
    @SerialName("authTarget")
    val authTarget: String = "",
    @SerialName("authType")
    val authType: String = "",
    @SerialName("hashCode")
    val hashCode: String = ""
)
