/*
 * Wraps a response whose JSON key data becomes resultData of type RefreshTokenData, next to a
 * result code, two messages and an integer status code.
 */
package mok.android.model

import com.google.gson.annotations.SerializedName

data class ValidRefreshTokenModel(
        @SerializedName("data") val resultData: RefreshTokenData? = null,
        @SerializedName("resultCode") val resultCode: String? = null,
        @SerializedName("detailMessage") val detailMessage: String? = null,
        @SerializedName("resultMessage") val resultMessage: String? = null,
        @SerializedName("statusCode") val statusCode: Int? = null
)
