/*
 * Holds one network error report mapped to JSON by Gson, each property under the key given in its
 * annotation; errorType is the only field that cannot be null.
 */
package mok.android.model

import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings, null string fields are omitted from serialized output.
 */
data class NetworkErrorModel(
    @SerializedName("errorType")               val errorType: WebViewErrorType,        // Not null

    @SerializedName("code")                    val code: String?,
    @SerializedName("description")             val description: String?,
    @SerializedName("method")                  val method: String?,
    @SerializedName("header")                  val header: String?,
    @SerializedName("platformType")            val platformType: String?,
    @SerializedName("deviceModelName")         val deviceModelName: String?,
    @SerializedName("osVersion")               val osVersion: String?,
    @SerializedName("appVersion")              val appVersion: String?,
    @SerializedName("url")                     val url: String?,
    @SerializedName("deviceId")                val deviceId: String?,
)
