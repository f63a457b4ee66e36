/*
 * Serializable image data; fields missing from decoded input fall back to 0 and an empty path.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class Images(
    val memberDefaultImageId: Int = 0,

    val profileImagePath: String = "",
)
