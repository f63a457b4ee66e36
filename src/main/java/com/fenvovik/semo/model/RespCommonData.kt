/*
 * Serializable response pairing BaseApiResp fields with a CommonData payload.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * data has no default, so decoding fails when it is missing.
 */
@Serializable
data class RespCommonData(
    val data: CommonData,
): BaseApiResp()
