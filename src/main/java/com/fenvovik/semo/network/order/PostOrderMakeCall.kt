/*
 * Submits a ReqOrderMake body to the order API and returns the RespOrderMake Retrofit response to
 * the caller.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.ReqOrderMake
import com.fenvovik.semo.model.RespOrderMake
import retrofit2.Response

suspend fun postOrderMakeCall(
    repository: OrderRepository,
    make: ReqOrderMake
): Response<RespOrderMake> {
    return repository.orderApi.postOrderMake(make)
}
