/*
 * Serializable report request holding a reference id and a reason code string.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class ReqReviewReport(
    val referenceId: Int = 0,
    val reportReasonTypeCode: String = ""
)
