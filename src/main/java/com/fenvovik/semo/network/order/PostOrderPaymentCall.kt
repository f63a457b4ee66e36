/*
 * Posts payment fields to the order API and returns a Retrofit response typed as BaseApiResp.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.BaseApiResp
import retrofit2.Response

suspend fun postOrderPaymentCall(
    repository: OrderRepository,
    data: HashMap<String, String>,
): Response<BaseApiResp> {
    return repository.orderApi.postOrderPayment(data)
}
