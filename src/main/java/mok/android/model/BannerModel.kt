/*
 * Describes one banner as Gson reads it: its name, image address, file name, landing link, start
 * and end dates, and modification date.
 */
package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All dates stay unparsed strings, and every field defaults to null when its key is absent.
 */
data class BannerModel (
    @Expose
    @SerializedName("bannerName")
    var bannerName: String? = null,
    @Expose
    @SerializedName("imgUrl")
    var imgUrl: String? = null,
    @Expose
    @SerializedName("fileName")
    var fileName: String? = null,
    @Expose
    @SerializedName("landingUrl")
    var landingUrl: String? = null,
    @Expose
    @SerializedName("startDate")
    var startDate: String? = null,
    @Expose
    @SerializedName("endDate")
    var endDate: String? = null,
    @Expose
    @SerializedName("modDate")
    var modDate: String? = null
)
