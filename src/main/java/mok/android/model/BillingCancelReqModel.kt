/*
 * Gson-mapped body carrying a product id, a purchase token and a package name.
 */
package mok.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * These parameters have no defaults, so each one must be given when building the object, although
 * null is accepted.
 */
data class BillingCancelReqModel (
    @Expose(serialize = true, deserialize = true) @SerializedName("productId") var productId: String?,
    @Expose(serialize = true, deserialize = true) @SerializedName("purchaseToken") var purchaseToken: String?,
    @Expose(serialize = true, deserialize = true) @SerializedName("packageName") var packageName: String?
)
