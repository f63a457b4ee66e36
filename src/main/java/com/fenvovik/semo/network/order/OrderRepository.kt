/*
 * Wraps the order endpoints of OrderApi in cold, single-value flows. Each method builds a flow
 * that, when collected, calls the matching OrderApi function inside safeApiCall from
 * BaseApiResponse, emits that one result and completes. flowOn(Dispatchers.IO) runs the flow
 * block, and so the request, on the IO dispatcher rather than the collector's. The methods share
 * no state beyond the injected orderApi, and none of them has to be called before another.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.OrderCouponDiscountModel
import com.fenvovik.semo.model.ReqOrderMake
import com.fenvovik.semo.model.ReqOrderPrepare
import com.fenvovik.semo.network.BaseApiResponse

import dagger.hilt.android.scopes.ActivityRetainedScoped

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Hilt keeps one instance per activity-retained component, so the screens of one activity share it
 * across configuration changes.
 */
@ActivityRetainedScoped
class OrderRepository
    /**
     * Hilt supplies orderApi through this constructor, and it is the only field, never reassigned.
     */
    @Inject
    constructor(private val orderApi: OrderApi) : BaseApiResponse() {
        // Calling this only builds the flow. The request goes out when the flow is collected, and
        // each new collection sends it again.
        suspend fun getCouponDiscount(discountModel: OrderCouponDiscountModel) =
            flow {
                emit(
                    safeApiCall {
                        orderApi.getCouponDiscount(discountModel)
                    },
                )
            }.flowOn(Dispatchers.IO)

        // The flow emits once and completes. Nothing is retried or cached here, so collecting it
        // twice repeats the lookup for the same goodsId.
        suspend fun getCouponList(goodsId: Int) =
            flow {
                emit(
                    safeApiCall {
                        orderApi.getCouponList(goodsId)
                    },
                )
            }.flowOn(Dispatchers.IO)

        // This forwards to OrderApi.getBookTracking with invoice first, then deliveryCompany.
        // Swapping these two String arguments would still compile, so keep this order.
        suspend fun getDeliveryTracking(
            invoice: String,
            deliveryCompany: String,
        ) = flow {
            emit(
                safeApiCall {
                    orderApi.getBookTracking(invoice, deliveryCompany)
                },
            )
        }.flowOn(Dispatchers.IO)

        suspend fun getOrderReview(orderNumber: String) =
            flow {
                emit(
                    safeApiCall {
                        orderApi.getOrderReview(orderNumber)
                    },
                )
            }.flowOn(Dispatchers.IO)

        suspend fun getPurchaseCancel(orderNumber: String) =
            flow {
                emit(
                    safeApiCall {
                        orderApi.getPurchaseCancel(orderNumber)
                    },
                )
            }.flowOn(Dispatchers.IO)

        suspend fun getPurchaseDetail(orderNumber: String) =
            flow {
                emit(
                    safeApiCall {
                        orderApi.getPurchaseDetail(orderNumber)
                    },
                )
            }.flowOn(Dispatchers.IO)

        // size defaults to 20 when callers omit it. goodTypeCode is passed by position as the
        // first argument, while the rest are named, so reordering later OrderApi parameters cannot
        // silently mix them up.
        suspend fun getPurchaseList(
            goodTypeCode: String,
            page: Int,
            size: Int = 20,
            sort: String,
            goodsName: String,
            findOrderStartDate: String,
        ) = flow {
            emit(
                safeApiCall {
                    // orderStatus and orderNumber keep orderApi's defaults.
                    orderApi.getPurchaseList(
                        goodTypeCode,
                        page = page,
                        size = size,
                        sort = sort,
                        goodsName = goodsName,
                        findOrderStartDate = findOrderStartDate,
                    )
                },
            )
        }.flowOn(Dispatchers.IO)

        suspend fun postCouponCode(data: HashMap<String, String>) =
            flow {
                emit(
                    safeApiCall {
                        orderApi.postCouponCode(data)
                    },
                )
            }.flowOn(Dispatchers.IO)

        // The map is passed straight to postCouponDownload, and the repository neither adds nor
        // checks any keys.
        suspend fun postCouponDownload(data: HashMap<String, List<Int>>) =
            flow {
                emit(
                    safeApiCall {
                        orderApi.postCouponDownload(data)
                    },
                )
            }.flowOn(Dispatchers.IO)

        suspend fun postOrderApproval(data: HashMap<String, String>) =
            flow {
                emit(
                    safeApiCall {
                        orderApi.postOrderApproval(data)
                    },
                )
            }.flowOn(Dispatchers.IO)

        // orderNumber is passed separately from the data map, and both reach postOrderCancel
        // unchanged.
        suspend fun postOrderCancel(
            orderNumber: String,
            data: HashMap<String, String>,
        ) = flow {
            emit(
                safeApiCall {
                    orderApi.postOrderCancel(orderNumber, data)
                },
            )
        }.flowOn(Dispatchers.IO)

        // This forwards data to OrderApi.putMemberBuyer, so the HTTP method used is whatever that
        // declaration specifies.
        suspend fun postOrderInfo(data: HashMap<String, String>) =
            flow {
                emit(
                    safeApiCall {
                        orderApi.putMemberBuyer(data)
                    },
                )
            }.flowOn(Dispatchers.IO)

        suspend fun postOrderMake(data: ReqOrderMake) =
            flow {
                emit(
                    safeApiCall {
                        orderApi.postOrderMake(data)
                    },
                )
            }.flowOn(Dispatchers.IO)

        // This is the same single-emission wrapper as the others, written on one line.
        suspend fun postOrderPayment(data: HashMap<String, String>) =
            flow {
                emit(safeApiCall { orderApi.postOrderPayment(data) })
            }.flowOn(Dispatchers.IO)

        suspend fun postOrderPrepare(data: ReqOrderPrepare) =
            flow {
                emit(
                    safeApiCall {
                        orderApi.postOrderPrepare(data)
                    },
                )
            }.flowOn(Dispatchers.IO)

        // The text fields travel in requestBody and the images as separate multipart parts. An
        // empty imagePart list is forwarded as it is.
        suspend fun postOrderReview(
            orderNumber: String,
            requestBody: RequestBody,
            imagePart: List<MultipartBody.Part>,
        ) = flow {
            emit(
                safeApiCall {
                    orderApi.postOrderReview(orderNumber, requestBody, imagePart)
                },
            )
        }.flowOn(Dispatchers.IO)
    }
