/*
 * Passes a coupon discount model straight to the order API, so callers must check the Retrofit
 * response's success flag and body themselves.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.OrderCouponDiscountModel
import com.fenvovik.semo.model.RespDiscountResult
import retrofit2.Response

suspend fun OrderRepository.requestCouponDiscount(discountModel: OrderCouponDiscountModel ): Response<RespDiscountResult> =
    orderApi.getCouponDiscount(discountModel)
