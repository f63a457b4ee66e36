/*
 * Deserializable response carrying a member's coupons, split into valid and used-or-expired lists,
 * each defaulting to empty when absent.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespMyCoupon(val data: MyCoupon = MyCoupon()) {
    @Serializable
    data class MyCoupon(
        val usedOrExpiredMemberCouponInfoList: List<Coupon> = emptyList(),
        val validMemberCouponInfoList: List<Coupon> = emptyList(),
    )
}
