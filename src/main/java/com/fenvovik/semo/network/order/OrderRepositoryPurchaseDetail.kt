/*
 * Fetches purchase detail for one order number through the order API.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.RespPurchaseDetail
import retrofit2.Response

suspend fun OrderRepository.requestPurchaseDetail( orderNumber : String ): Response<RespPurchaseDetail> =
    orderApi.getPurchaseDetail( orderNumber )
