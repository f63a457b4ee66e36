/*
 * Fetches cancel-reason data for one order number through the order API.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.RespCancelReason
import retrofit2.Response

suspend fun OrderRepository.requestPurchaseCancel( orderNumber : String ): Response<RespCancelReason> =
    orderApi.getPurchaseCancel( orderNumber )
