/*
 * Maps a banner list payload through Gson: two expiry times as integers, the banner entries and a
 * last-modified date string.
 */
package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BannerDataModel (
    @Expose
    @SerializedName("ttlExprTime")
    var ttlExprTime: Int? = null,
    @Expose
    @SerializedName("realExprTime")
    var realExprTime: Int? = null,
    @Expose
    @SerializedName("banners")
    var banners: ArrayList<BannerModel>? = null,
    @Expose
    @SerializedName("lastModDate")
    var lastModDate: String? = null
)
