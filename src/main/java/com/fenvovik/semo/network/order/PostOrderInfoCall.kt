/*
 * Passes a map of string fields to the order API's putMemberBuyer call and returns its Retrofit
 * response.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun postOrderInfoCall(
    repository: OrderRepository,
    data: HashMap<String, String>,
): Response<RespCommonData> {
    return repository.orderApi.putMemberBuyer(data)
}
