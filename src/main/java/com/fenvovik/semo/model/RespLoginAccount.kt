/*
 * Serializable login response carrying a LoginAccount payload in its data field.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespLoginAccount(
    val data: LoginAccount
) : BaseApiResp()
