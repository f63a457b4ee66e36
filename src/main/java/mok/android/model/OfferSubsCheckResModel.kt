/*
 * Holds a Gson-parsed reply of five optional strings.
 */
package mok.android.model

import com.google.gson.annotations.SerializedName

/**
 * Defaults on every parameter give Kotlin a no-argument constructor, so absent JSON keys stay
 * null.
 */
data class OfferSubsCheckResModel (
    @SerializedName("apiVersion")          val apiVersion: String? = null,
    @SerializedName("data")        val data: String? = null,
    @SerializedName("statusCode")            val statusCode: String? = null,
    @SerializedName("detailMessage")        val detailMessage: String? = null,
    @SerializedName("resultMessage")       val resultMessage: String? = null
)
