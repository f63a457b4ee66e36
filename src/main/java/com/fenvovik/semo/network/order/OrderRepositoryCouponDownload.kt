/*
 * Forwards a map of string keys to integer lists to the order API's coupon-download call as it is.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.RespCommonData
import java.util.HashMap
import retrofit2.Response

suspend fun OrderRepository.postCouponDownload( data: HashMap<String, List<Int>> ): Response<RespCommonData>
    = orderApi.postCouponDownload( data )
