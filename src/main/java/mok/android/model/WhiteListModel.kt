/*
 * Holds a JSON result code and message plus two string lists, whiteList and payList, each null
 * when its key is absent.
 */
package mok.android.model

import com.google.gson.annotations.SerializedName

data class WhiteListModel (
        @SerializedName("resultCode") val resultCode: String? = null,
        @SerializedName("whiteList") val whiteList: List<String>? = null,
        @SerializedName("payList") val payList: List<String>? = null,
        @SerializedName("resultMsg") val resultMsg: String? = null
)
