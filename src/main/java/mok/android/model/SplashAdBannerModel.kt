/*
 * Gson fills these read-only optional strings from JSON keys, renaming snake_case keys such as
 * publisher_id to camelCase properties.
 */
package mok.android.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a no-arg constructor exists and any key absent from the
 * JSON stays null.
 */
data class SplashAdBannerModel(
        @SerializedName("publisher_id") val publisherId: String? = null,
        @SerializedName("imgAltTagCntt") val imgAltTagCntt: String? = null,
        @SerializedName("ad_id") val adId: String? = null,
        @SerializedName("linkUrl") val linkUrl: String? = null,
        @SerializedName("imgFileUrl") val imgFileUrl: String? = null,
        @SerializedName("image_url2") val imageUrl2: String? = null,
        @SerializedName("text") val text: String? = null,
        @SerializedName("text2") val text2: String? = null,
        @SerializedName("text3") val text3: String? = null
)
