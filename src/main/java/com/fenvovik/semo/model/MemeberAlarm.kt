/*
 * Push and marketing-push flag strings, each with its change date; the empty defaults let absent
 * keys decode.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class MemeberAlarm(
    val marketingPushReceiveChangeDate: String = String(),
    val marketingPushReceiveYn: String = "",
    val pushReceiveChangeDate: String = String(),
    val pushReceiveYn: String = ""
)
