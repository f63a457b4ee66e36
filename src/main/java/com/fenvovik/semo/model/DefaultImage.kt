package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an absent list key decodes as empty.
 */
@Serializable // Make the class serializable for KotlinX Serialization
data class DefaultImage(
    val list: List<Images> = emptyList()
)
