/*
 * Describes one terms entry by id, kind code, effective date, title and a URL for its contents.
 */
package com.fenvovik.semo.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson and kotlinx.serialization both see the same JSON keys, and only termsId can change after
 * creation.
 */
@Serializable
data class TermsTextModel(
    @SerializedName("termsId")
    var termsId:Int =0,

    @SerializedName("effectiveDate")
    val effectiveDate :String= "",

    @SerializedName("termsKindCode")
    val termsKindCode:String = "",

    @SerializedName("title")
    val title:String ="",

    @SerializedName("contentsUrl")
    val contentsUrl:String = "",
)
