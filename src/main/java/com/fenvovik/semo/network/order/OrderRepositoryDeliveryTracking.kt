/*
 * Passes the invoice and the delivery company, in that order, to the order API's tracking call.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.RespDeliveryApply
import retrofit2.Response

suspend fun OrderRepository.requestDeliveryTracking( invoice : String , deliveryCompany : String ): Response<RespDeliveryApply> =
    orderApi.getBookTracking( invoice , deliveryCompany )
