/*
 * Holds the nested version payload read by Gson: an app version, a required version and content
 * text, all nullable strings.
 */
package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor that Gson
 * can use.
 */
data class AppVersionInfoResultDataModel (
    @Expose(serialize = true, deserialize = true) @SerializedName("appVersion") var appVersion: String? = null,
    @Expose(serialize = true, deserialize = true) @SerializedName("requiredVersion") var requiredVersion: String? = null,
    @Expose(serialize = true, deserialize = true) @SerializedName("content") var content: String? = null
)
