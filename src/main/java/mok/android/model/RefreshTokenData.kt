/*
 * Holds a token, its type and its expiry as nullable strings read by Gson.
 */
package mok.android.model

import com.google.gson.annotations.SerializedName

data class RefreshTokenData(

	@SerializedName("expires")
	val expires: String? = null,

	@SerializedName("type")
	val type: String? = null,

	@SerializedName("token")
	val token: String? = null
)
