/*
 * Holds one mutable address record (region names, road address and coordinates) that
 * kotlinx.serialization can encode and Android can pass between components as a Parcelable.
 */
package com.fenvovik.semo.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so Address() needs no arguments and kotlinx.serialization treats
 * each key as optional, filling in the default when a key is absent.
 */
@Serializable
@Parcelize
data class Address(
    var bcode: String = "",
    var hcode: String = "",
    var postNumber: String = "",
    var regionDepthName1: String = "",
    var regionDepthName2: String = "",
    var regionDepthName3: String = "",
    var roadAddress: String = "",
    var roadAddressDetail: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
) : Parcelable
