/*
 * Fetches review data for one order number through the order API.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.RespReviewWrite
import retrofit2.Response

suspend fun OrderRepository.requestOrderReview( orderNumber : String ): Response<RespReviewWrite> =
    orderApi.getOrderReview( orderNumber )
