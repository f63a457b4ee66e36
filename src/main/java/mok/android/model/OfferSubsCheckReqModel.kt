/*
 * Pairs a purchase token with mmbrNum as two required strings serialized by Gson.
 */
package mok.android.model

import com.google.gson.annotations.SerializedName

data class OfferSubsCheckReqModel(
    @SerializedName("purchaseToken")    val purchaseToken: String,  // Not null
    @SerializedName("mmbrNum")          val mmbrNum: String     // Not null
)
