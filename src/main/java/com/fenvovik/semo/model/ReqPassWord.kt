/*
 * Serializable password request whose unset fields default to an empty string or zero.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class ReqPassWord(
    val email: String = "",
    val memberAuthId: Int = 0,
    val newPassword: String = "",
    val mobileNumber: String = ""
)
