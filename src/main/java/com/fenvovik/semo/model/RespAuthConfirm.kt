/*
 * Serializable BaseApiResp response whose string data decodes as empty when the key is absent.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespAuthConfirm(
    val data: String = "",
) : BaseApiResp()
