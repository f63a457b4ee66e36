package mok.android.model

import com.google.gson.annotations.SerializedName

/**
 * All four values are required and non-null, and each JSON key matches its property name.
 */
data class OfferSubsReqModel(
    @SerializedName("purchaseToken")    val purchaseToken: String,  // Not null
    @SerializedName("productId")   val productId: String,  // Not null
    @SerializedName("mmbrNum")               val mmbrNum: String,     // Not null
    @SerializedName("packageName")               val packageName: String     // Not null
)
