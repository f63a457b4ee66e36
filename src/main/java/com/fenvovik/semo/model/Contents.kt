package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * One page of a paged list; decoding needs a serializer for T, and missing keys give an empty
 * page.
 */
@Serializable
data class Contents<T>(
    val content: List<T> = emptyList(),
    val totalElements: Int = 0,
)
