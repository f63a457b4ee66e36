/*
 * Serializable record of one integer id and four strings; every field has a default, so decoding
 * succeeds when keys are missing.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class FaqInfo (
    val faqId: Int = 0,

    val contentsUrl: String = "",

    val contents: String = "",

    val categoryName: String = "",

    val title: String = ""
)
