package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Defaults give a no-argument constructor, so keys absent from the JSON stay null.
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
    var detailMessage: String? = null
)
