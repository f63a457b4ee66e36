/*
 * Deserializes a response whose "data" field holds DeliveryData, using an empty default when the
 * field is missing.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespDeliveryApply(
    val data: DeliveryData = DeliveryData(),
)
