/*
 * Wraps a ProductData payload with status and message fields; statusCode is an Int here, while
 * OfferSubsResModel keeps it as a String.
 */
package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProductModel(

	@Expose
	@SerializedName("data")
	var data: ProductData? = null,

	@Expose
	@SerializedName("statusCode")
	var statusCode: Int? = null,

	@Expose
	@SerializedName("resultCode")
	var resultCode: String? = null,

	@Expose
	@SerializedName("resultMessage")
	var resultMessage: String? = null,

	@Expose
	@SerializedName("detailMessage")
	var detailMessage: String? = null
)
