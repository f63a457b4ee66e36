/*
 * Pairs a host name with its URL, mapped by Gson from JSON.
 */
package mok.android.model

import com.google.gson.annotations.SerializedName

data class HostItem(
    @SerializedName("name")
    var name:String,

    @SerializedName("url")
    var url: String
)
