/*
 * Holds a response envelope that Gson maps from JSON: status, messages and API version around a
 * nested OfferSubsResData payload, each null when absent.
 */
package mok.android.model

import com.google.gson.annotations.SerializedName

data class OfferSubsResModel(

	@SerializedName("apiVersion")
	val apiVersion: String? = null,

	@SerializedName("data")
	val data: OfferSubsResData? = null,

	@SerializedName("detailMessage")
	val detailMessage: String? = null,

	@SerializedName("resultMessage")
	val resultMessage: String? = null,

	@SerializedName("statusCode")
	val statusCode: String? = null
)
