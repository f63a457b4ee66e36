/*
 * Serializable holder pairing an Address with receiver details and a default flag.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates missing keys.
 */
@Serializable
data class ReqAddDeliveryAddr(
    val address: Address = Address(),
    val defaultYn: String = "",
    val deliveryName: String = "",
    val mobileNumber: String = "",
    val receiverName: String = ""
)
