/*
 * Asks the order API for the coupons tied to a single goods id.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.Coupon
import com.fenvovik.semo.model.RespCommonList
import retrofit2.Response

suspend fun OrderRepository.requestCouponList( goodsId : Int ): Response<RespCommonList<Coupon>> =
    orderApi.getCouponList( goodsId )
