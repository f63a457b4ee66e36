/*
 * Serializable join response whose payload holds email and joinPath, each defaulting to empty when
 * absent from input.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespJoinAccount(
    val data: JoinAccount
) : BaseApiResp() {
    @Serializable
    data class JoinAccount(
        val email: String = "",
        val joinPath: String = ""
    )
}
