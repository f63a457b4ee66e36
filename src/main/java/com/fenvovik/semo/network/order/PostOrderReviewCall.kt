/*
 * Uploads an order review as one multipart request, a text body plus a list of image parts, for
 * one order number.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.RespCommonData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

suspend fun postOrderReviewCall(
    repository: OrderRepository,
    orderNumber: String,
    requestBody: RequestBody,
    imagePart : List<MultipartBody.Part>
): Response<RespCommonData> {
    return repository.orderApi.postOrderReview(orderNumber, requestBody, imagePart)
}
