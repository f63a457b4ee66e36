/*
 * Forwards a string-keyed map to the order API's coupon-code call and hands back its raw Retrofit
 * response.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.RespCommonData
import java.util.HashMap
import retrofit2.Response

suspend fun OrderRepository.postCouponCode(data: HashMap<String, String>): Response<RespCommonData>
    = orderApi.postCouponCode( data)
