/*
 * Serializable holder of four text fields, each defaulting to empty so missing keys still decode.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class GoodOperatorsInfo(
    val goodsOperatorsName: String = "",
    val providedItem: String = "",
    val providedPurpose: String = "",
    val usagePeriod: String = ""
)
