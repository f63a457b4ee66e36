/*
 * Holds the unfyOrdrId string, null when Gson finds no such key.
 */
package mok.android.model

import com.google.gson.annotations.SerializedName

data class OfferSubsResData(
    @SerializedName("unfyOrdrId")               val unfyOrdrId: String? = null,
)
