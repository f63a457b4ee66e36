/*
 * Declares the Retrofit service for orders, payments, purchase history, cancellation, coupons and
 * order reviews. Each suspend function makes one HTTP call and returns the raw Retrofit Response,
 * so callers must check the status and body themselves. Many endpoints take a HashMap body whose
 * keys the caller chooses. Every orderNumber path value is marked encoded, so it is inserted as
 * given, without percent-encoding.
 */
package com.fenvovik.semo.network.order

import com.fenvovik.semo.model.BaseApiResp
import com.fenvovik.semo.model.CommonData
import com.fenvovik.semo.model.Coupon
import com.fenvovik.semo.model.OrderCouponDiscountModel
import com.fenvovik.semo.model.PurchaseContent
import com.fenvovik.semo.model.ReqOrderMake
import com.fenvovik.semo.model.ReqOrderPrepare
import com.fenvovik.semo.model.RespCancelReason
import com.fenvovik.semo.model.RespCommonData
import com.fenvovik.semo.model.RespCommonList
import com.fenvovik.semo.model.RespDeliveryApply
import com.fenvovik.semo.model.RespDiscountResult
import com.fenvovik.semo.model.RespOrderMake
import com.fenvovik.semo.model.RespPageContents
import com.fenvovik.semo.model.RespPurchaseDetail
import com.fenvovik.semo.model.RespReviewWrite

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation, and each relative path resolves against the base URL of the
 * Retrofit instance that creates it.
 */
interface OrderApi {

    /**
     * The converter serializes the request object as the body, and the reply is parsed as
     * RespOrderMake.
     */
    @POST("order/make")
    suspend fun postOrderMake(
        @Body reqOrderMake: ReqOrderMake
    ) : Response<RespOrderMake>

    @POST("order/pay/prepare")
    suspend fun postOrderPrepare(
        @Body reqOrderPrepare: ReqOrderPrepare
    ) : Response<RespCommonData>

    /**
     * Despite the get prefix, this is a POST, because the discount query travels in the request
     * body.
     */
    @POST("order/coupon/discount")
    suspend fun getCouponDiscount(
        @Body orderCouponDiscountModel: OrderCouponDiscountModel
    ) : Response<RespDiscountResult>

    /**
     * The keys and values of the map are sent as they are, so the caller must match the field
     * names the server expects.
     */
    @PUT("order/orderer")
    suspend fun putMemberBuyer(
        @Body body: HashMap<String, String>
    ) : Response<RespCommonData>

    /**
     * With encoded set to true, a value that contains a slash or a space is not escaped, so
     * callers must pass a URL-safe order number.
     */
    @PUT("order/{orderNumber}/name")
    suspend fun putOrderName(
        @Path(value = "orderNumber", encoded = true) orderNumber:String,
        @Body body: HashMap<String, String>
    ) : Response<RespCommonData>

    /**
     * The reply is parsed straight into CommonData rather than into one of the Resp wrapper types.
     */
    @POST("payment/approval")
    suspend fun postOrderApproval(
        @Body body: HashMap<String, String>
    ) : Response<CommonData>

    /**
     * The reply is read only as the shared BaseApiResp shape.
     */
    @POST("payment")
    suspend fun postOrderPayment(
        @Body body: HashMap<String, String>
    ) : Response<BaseApiResp>

    /**
     * Like postOrderPayment, this sends a caller-built map and reads the reply as BaseApiResp.
     */
    @POST("payment/cancel")
    suspend fun postPaymentCancel(
        @Body body: HashMap<String, String>
    ) : Response<BaseApiResp>

    /**구매목록 조회**/
    @GET("order")
    suspend fun getPurchaseList(
        @Query("goodsTypeCode") goodsTypeCode: String = "",
        @Query("orderStatus" , encoded = true) orderStatus: String = "",
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String,
        @Query("orderNumber") orderNumber: String = "",
        @Query("goodsName" , encoded = false) goodsName: String = "",
        @Query("findOrderStartDate" , encoded = true) findOrderStartDate: String = ""
    ) : Response<RespPageContents<PurchaseContent>>
    
    /**구매목록 상세조회**/
    @GET("order/{orderNumber}")
    suspend fun getPurchaseDetail(
        @Path(value = "orderNumber", encoded = true) orderNumber:String
    ) : Response<RespPurchaseDetail>

    //도서 주문 배송 조회
    @GET("book/tracking")
    suspend fun getBookTracking(
        @Query("invoiceNumber") invoiceNumber: String,
        @Query("deliveryCompany") deliveryCompany: String
    ) : Response<RespDeliveryApply>

    /**구매목록 주문_취소 사유목록 조회**/
    @GET("order/{orderNumber}/cancel")
    suspend fun getPurchaseCancel(
        @Path(value = "orderNumber", encoded = true) orderNumber:String
    ) : Response<RespCancelReason>

    /**구매목록 구매취소 처리**/
    @POST("order/{orderNumber}/cancel")
    suspend fun postOrderCancel(
        @Path(value = "orderNumber", encoded = true) orderNumber:String,
        @Body body: HashMap<String, String>
    ) : Response<RespCommonData>

    /**
     * goodsId goes in the query string, so goodsId 12 requests coupon/downloadable?goodsId=12.
     */
    @GET("coupon/downloadable")
    suspend fun getCouponList(
        @Query("goodsId") goodsId: Int
    ) : Response<RespCommonList<Coupon>>

    /**
     * The map values are lists, so one request can carry several coupon ids under a single key.
     */
    @POST("coupon/download")
    suspend fun postCouponDownload(
        @Body body: HashMap<String, List<Int>>
    ) : Response<RespCommonData>

    /**
     * This is the code-entry counterpart of postCouponDownload and takes a plain string map.
     */
    @POST("coupon/download/code")
    suspend fun postCouponCode(
        @Body body: HashMap<String, String>
    ) : Response<RespCommonData>

    /**
     * Shares its path with postOrderReview, but uses GET to read the review data for the order.
     */
    @GET("order/{orderNumber}/review")
    suspend fun getOrderReview(
        @Path(value = "orderNumber", encoded = true) orderNumber:String
    ) : Response<RespReviewWrite>

    /**
     * The DTO goes in a part named orderReviewRegistryRequestDto, while each image part carries
     * its own name. An empty images list sends only the DTO part.
     */
    @Multipart
    @POST("order/{orderNumber}/review")
    suspend fun postOrderReview(
        @Path(value = "orderNumber", encoded = true) orderNumber:String,
        @Part("orderReviewRegistryRequestDto") orderReviewRegistryRequestDto: RequestBody,
        @Part images: List<MultipartBody.Part>
    ) : Response<RespCommonData>

}
