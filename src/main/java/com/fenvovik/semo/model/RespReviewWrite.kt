/*
 * Serializable response holding a ReviewWrite payload, defaulted when missing.
 */
package com.fenvovik.semo.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class RespReviewWrite(
    @SerializedName("data")
    val data: ReviewWrite = ReviewWrite()
) :BaseApiResp()
