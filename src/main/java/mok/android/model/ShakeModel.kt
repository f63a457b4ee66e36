/*
 * Gson maps the JSON keys state, action, detectFn and count onto these four mutable fields.
 */
package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ShakeModel (
        @SerializedName("state") @Expose var state : String,
        @SerializedName("action") @Expose var action : String,
        @SerializedName("detectFn") @Expose var detectFn : String,
        @SerializedName("count") @Expose var count : Int
)
