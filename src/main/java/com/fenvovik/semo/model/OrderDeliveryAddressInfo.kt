/*
 * Carries an order's delivery recipient, phone, message and address for serialization.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, including a blank Address, so missing keys still decode.
 */
@Serializable
data class OrderDeliveryAddressInfo(
    val address: Address = Address(),
    val deliveryMessage: String = "",
    val deliveryName: String = "",
    val mobileNumber: String = "",
    val orderDeliveryAddressId: Int = 0,
    val receiverName: String = ""
)
