/*
 * Generic serializable response whose data holds a CommonList of T.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Decoding needs a serializer for T; absent data gives an empty CommonList.
 */
@Serializable
data class RespCommonList<T>(
    val data: CommonList<T> = CommonList(),
): BaseApiResp()
