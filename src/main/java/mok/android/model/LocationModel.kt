/*
 * Holds a read-only latitude and longitude pair, kept as strings rather than numbers.
 */
package mok.android.model

import com.google.gson.annotations.SerializedName

data class LocationModel(
    @SerializedName("latitude")
    val latitude: String,

    @SerializedName("longitude")
    val longitude: String
)
