/*
 * Serializable record of four integer price amounts, each defaulting to zero when absent.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class DisCountResult (
    val salePrice: Int = 0,

    val discountPrice: Int = 0,

    val paymentPrice: Int = 0,

    val goodsDiscountPrice: Int = 0
)
