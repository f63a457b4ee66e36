/*
 * Holds one record decoded by kotlinx.serialization, with each property bound by @SerialName to a
 * JSON key spelled exactly like the property name; the generated equals, hashCode and copy cover
 * every listed property.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an object that omits a key still decodes, giving "" for text, 0
 * for integers and 0.0 for SCORE; with default Json settings those default values are also left
 * out when encoding.
 */
@Serializable
data class RecommendData(
    @SerialName("PERCENT_20_YN")
    val PERCENT_20_YN: String = "",
    @SerialName("id")
    val id: Int = 0,
    @SerialName("AGE")
    val AGE: Int = 0,
    @SerialName("ANNT_CNTT")
    val ANNT_CNTT: String = "",
    @SerialName("BOOKCOVER")
    val BOOKCOVER: String = "",
    @SerialName("BOOK_SALE_CMDTID")
    val BOOK_SALE_CMDTID: String = "",
    @SerialName("BOOK_CMDT_CODE")
    val BOOK_CMDT_CODE: String = "",
    @SerialName("BOOK_CMDT_NAME")
    val BOOK_CMDT_NAME: String = "",
    @SerialName("CATEGORY")
    val CATEGORY: String = "",
    @SerialName("COMB_CMDT_SALE_CMDTID")
    val COMB_CMDT_SALE_CMDTID: String = "",
    @SerialName("DRAW_AUTR")
    val DRAW_AUTR: String = "",
    @SerialName("INTN_LINK_M_NAME")
    val INTN_LINK_M_NAME: String = "",
    @SerialName("KEYWORD")
    val KEYWORD: String = "",
    @SerialName("PBCM_NM")
    val PBCM_NM: String = "",
    @SerialName("PREDDATE")
    val PREDDATE: String = "",
    @SerialName("PRICE")
    val PRICE: Int = 0,
    @SerialName("SCORE")
    val SCORE: Double = 0.0,
    @SerialName("SLS_QNTT_SUM")
    val SLS_QNTT_SUM: Int = 0,
    @SerialName("TRANSLATE_AUTR")
    val TRANSLATE_AUTR: String = "",
    @SerialName("COMPILE_AUTR")
    val COMPILE_AUTR: String = "",
    @SerialName("WRITE_AUTR")
    val WRITE_AUTR: String = "",
    @SerialName("WRITE_DRAW_AUTR")
    val WRITE_DRAW_AUTR: String = "",
    @SerialName("LIST_TAG")
    val LIST_TAG: String = ""
)
