/*
 * Posts a string-keyed map to the order-approval call and returns its raw Retrofit response.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.CommonData
import java.util.HashMap
import retrofit2.Response

suspend fun OrderRepository.postOrderApproval(data : HashMap<String, String>): Response<CommonData> =
    orderApi.postOrderApproval( data )
