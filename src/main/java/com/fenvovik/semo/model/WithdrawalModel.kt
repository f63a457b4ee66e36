/*
 * Serializable reason code and name pair; absent keys decode as empty strings.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawalModel(
    val withdrawalReasonCode: String = "",
    val withdrawalReasonName: String = ""
)
