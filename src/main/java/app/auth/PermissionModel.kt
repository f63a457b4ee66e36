/*
 * Result of a permission check: all granted, rationale due, and the first denied permission.
 */
package app.auth

import com.google.gson.annotations.SerializedName

data class PermissionModel(

    @SerializedName("isAllGranted")
    val isAllGranted: Boolean,

    @SerializedName("isRationale")
    val isRationale: Boolean,

    @SerializedName("deniedPermission")
    val deniedPermission: String
)
