/*
 * Carries one notice as a serializable record with defaults for every field.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Because each property has a default, decoding still succeeds when keys are missing.
 */
@Serializable
data class NoticeModel(
    val noticeId: Int = 0,
    val contentsUrl: String = "",
    val displayDate: String ="",
    val pinupYn: String = "",
    val title: String = ""
)
