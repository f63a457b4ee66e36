/*
 * Generic serializable response whose data holds Contents of T, defaulting to Contents() when
 * missing.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespPageContents<T>(
    val data: Contents<T> = Contents(),
)
