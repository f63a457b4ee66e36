package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data model holding ending dialog info
 *
 * @property imgFileUrl 이미지 Url
 * @property imgAltTagCntt 대체 텍스트
 * @property linkUrl 이미지 클릭시 이동 링크 Url
 * @property outUrl 외부 Url 여부 (Y ,N)
 * @property text 텍스트
 * @property text2 텍스트2
 * @property text3 텍스트3
 * @property image_url2 image_url2
 */
data class EndingDialogInfoDataModelV2(
    @Expose @SerializedName("imgAltTagCntt") var imgAltTagCntt: String?,
    @Expose @SerializedName("imgFileUrl") var imgFileUrl: String?,
    @Expose @SerializedName("linkUrl") var linkUrl: String?,
    @Expose @SerializedName("text") var text: String?,
    @Expose @SerializedName("text2") var text2: String?,
    @Expose @SerializedName("text3") var text3: String?,
    @Expose @SerializedName("image_url2") var image_url2: String?,
    @Expose @SerializedName("outUrl") var outUrl: String? = "N",
) {
    /**
     * This replaces the generated toString, so a property added to the constructor appears here
     * only if added by hand. Fields print in declaration order with outUrl last, and a null field
     * prints as the word null, e.g. text=null.
     */
    override fun toString() =
        "EndingDialogInfoDataModelV2(imgAltTagCntt=$imgAltTagCntt, imgFileUrl=$imgFileUrl, " +
                "linkUrl=$linkUrl, text=$text, text2=$text2, text3=$text3, image_url2=$image_url2, outUrl=$outUrl)"
}
