/*
 * Holds one saved delivery address, with a default on every field so an empty instance can be
 * built.
 */
package com.fenvovik.semo.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Address must itself be Parcelable and Serializable, or the code these annotations generate won't
 * compile.
 */
@Parcelize
@Serializable
data class DeliveryAddrContent(
    val address: Address = Address(),
    val defaultYn: String = "",
    val deliveryName: String = "",
    val memberDeliveryAddressId: Int = 0,
    val mobileNumber: String = "",
    val receiverName: String = ""
) : Parcelable
