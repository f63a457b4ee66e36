/*
 * Declares suspend Retrofit endpoints for account, review moderation, terms, push token and
 * notification calls. Each one returns a retrofit2 Response around a model type, so callers check
 * the status and body themselves. Only the refresh-token call sets headers per call. Its defaults
 * fill in the device type, Accept and Content-Type, and the caller must supply the device UUID and
 * refresh token.
 */
package com.fenvovik.semo.network.common

import com.fenvovik.semo.model.BaseApiResp
import com.fenvovik.semo.model.CommonData
import com.fenvovik.semo.model.NoticiationModel
import com.fenvovik.semo.model.ReportType
import com.fenvovik.semo.model.ReqReviewReport
import com.fenvovik.semo.model.RespCommonData
import com.fenvovik.semo.model.RespCommonList
import com.fenvovik.semo.model.RespLoginAccount
import com.fenvovik.semo.model.RespPageContents
import com.fenvovik.semo.model.RespTermsText
import com.fenvovik.semo.model.TermsTextModel
import com.fenvovik.semo.model.WithdrawalModel

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL it is built with.
 */
interface CommonApi {
    // 계정정보 재발급
    @POST("member/refresh-token")
    suspend fun postRefreshToken(
        @Header("deviceType") deviceType: String = "ANDROID",
        @Header("deviceUUID") deviceUUID: String,
        @Header("Accept") accept: String = "application/json",
        @Header("Content-Type") contentType: String = "application/json; charset=utf-8",
        @Header("RefreshToken") header: String,
    ): Response<RespLoginAccount>

    @POST("member/logout")
    suspend fun postMemberLogout(): Response<RespCommonData>

    /**
     * 회원탈퇴 정보 가져오기
     * */
    @GET("member/withdrawal/reasons")
    suspend fun getWithdrawal(
    ): Response<RespCommonList<WithdrawalModel>>

    /**
     * 회원탈퇴
     * */
    @POST("member/withdrawal")
    suspend fun postWithdrawal(
        @Body body: HashMap<String, String>
    ): Response<RespCommonData>

    @GET("goods/review/report/types")
    suspend fun getReviewReportTypes(
    ) : Response<RespCommonList<ReportType>>

    @GET("member/review/reports")
    suspend fun getReportMember(
    ) : Response<RespCommonList<CommonData>>

    @POST("goods/review/report")
    suspend fun postReviewReport(
        @Body body: ReqReviewReport
    ) : Response<RespCommonData>

    /**
     * Both ids fill path segments, so goodId 12 and reviewId 5 give goods/12/review/comments/5.
     */
    @DELETE("goods/{goodId}/review/comments/{reviewId}")
    suspend fun deleteReview(
        @Path("goodId") goodId: Int,
        @Path("reviewId") reviewId: Int,
    ): Response<RespCommonData>

    /**
     * The map's entries form the request body, encoded by whatever converter the Retrofit instance
     * uses.
     */
    @POST("member/block")
    suspend fun blockMember(
        @Body body: HashMap<String, Int>
    ): Response<RespCommonData>

    /**
     * 약관 정보 리스트
     * */
    @GET("terms/{termsCategory}/list")
    suspend fun getTermsList(
        @Path("termsCategory") termsCategory: String,
    ): Response<RespCommonList<TermsTextModel>>

    /**
     * 약관 상세
     * */
    @GET("terms/{termsId}")
    suspend fun getTermsDetail(
        @Path("termsId") termsId: Int,
    ): Response<RespTermsText>

    /**
     * Register and guest deregister both send a string map body and return BaseApiResp rather than
     * RespCommonData.
     */
    @POST("message/register/push-token")
    suspend fun postRegisterPushToken(
        @Body body: HashMap<String, String>
    ): Response<BaseApiResp>

    /**
     * Click takes pushLogId as a String while receive takes an Int, but both only fill the path
     * segment.
     */
    @PUT("message/notification/push-click/{pushLogId}")
    suspend fun putPushClick(
        @Path("pushLogId") pushLogId: String
    ): Response<RespCommonData>

    @PUT("message/notification/push-receive/{pushLogId}")
    suspend fun putPushReceive(
        @Path("pushLogId") pushLogId: Int
    ): Response<BaseApiResp>

    @POST("message/deregister/guest/push-token")
    suspend fun postUnRegisterPushToken(
        @Body body: HashMap<String, String>
    ): Response<BaseApiResp>

    /**
     * All four query values are non-null types, and Retrofit drops a query parameter only for
     * null, so every request carries read, page, size and sort.
     */
    @GET("home/notification")
    suspend fun getNotificationList(
        @Query("read") read: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String
    ): Response<RespPageContents<NoticiationModel>>

    /**
     * Detail is keyed by one id in the path but returns the same paged wrapper type as the list
     * call.
     */
    @GET("home/notification/{notificationCenterId}")
    suspend fun getNotificationDetail(
        @Path("notificationCenterId") notificationCenterId: Int
    ): Response<RespPageContents<NoticiationModel>>
}
