/*
 * Carries a coupon's discount, split per order detail, and can be serialized and parceled.
 */
package com.fenvovik.semo.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing keys decode to zero or empty.
 */
@Parcelize
@Serializable
data class OrderCouponDiscountModel(
    val couponId: Int = 0,
    val memberCouponId: Int = 0,
    val orderDetailCouponDiscountInfo: List<OrderDetail> = emptyList()
): Parcelable
