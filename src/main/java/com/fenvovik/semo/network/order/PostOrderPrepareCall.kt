/*
 * Sends a ReqOrderPrepare body to the order API and returns the Retrofit response unchanged to the
 * caller.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.ReqOrderPrepare
import com.fenvovik.semo.model.RespCommonData
import retrofit2.Response

suspend fun postOrderPrepareCall(
    repository: OrderRepository,
    prepare: ReqOrderPrepare
): Response<RespCommonData> {
    return repository.orderApi.postOrderPrepare(prepare)
}
