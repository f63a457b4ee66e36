/*
 * Forwards a cancellation for one order number, with extra string fields, to the repository's
 * order API.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun postOrderCancelCall(
    repository: OrderRepository,
    orderNumber: String,
    data: HashMap<String, String>
): Response<RespCommonData> {
    return repository.orderApi.postOrderCancel(orderNumber, data)
}
