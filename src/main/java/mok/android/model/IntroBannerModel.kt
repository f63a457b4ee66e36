package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Defaults give a no-argument constructor, so keys absent from the JSON stay null. The older
 * shell (mok.android.IntroSwitchActivity, IntroActivity, MainActivity) reads key, banners,
 * delayTime and duration as fields.
 */
data class IntroBannerModel(
    @Expose
    @SerializedName("data")
    var data: BannerDataModel? = null,

    @Expose
    @SerializedName("statusCode")
    var statusCode: Int? = null,

    @Expose
    @SerializedName("resultMessage")
    var resultMessage: String? = null,

    @Expose
    @SerializedName("detailMessage")
    var detailMessage: String? = null,

    @JvmField
    @SerializedName("key")
    var key: String? = null,

    @JvmField
    @SerializedName("banners")
    var banners: List<IntroBanner>? = null,

    @JvmField
    @SerializedName("delayTime")
    var delayTime: Int? = null,

    @JvmField
    @SerializedName("duration")
    var duration: Int? = null
) {
    data class IntroBanner(
        @JvmField
        @SerializedName("bannerImageUrl")
        var bannerImageUrl: String? = null,

        @JvmField
        @SerializedName("bannerFileName")
        var bannerFileName: String? = null
    )
}
