/*
 * Declares the member-side endpoints: account and password changes, alarms, authentication,
 * blocks, children, interests, coupons, addresses, help desk and favorites. Request bodies go
 * three ways: typed request models and HashMap bodies through the configured converter, and
 * multipart calls that pair a named RequestBody part with optional file parts. Ids go into path
 * segments, and filters and paging go into query strings. An HTTP error status arrives as a
 * Response rather than a thrown exception, while network failures still throw from the suspend
 * call.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.Address
import com.fenvovik.semo.model.BaseApiResp
import com.fenvovik.semo.model.ChangePasswordModel
import com.fenvovik.semo.model.ChildrenGrowthGoal
import com.fenvovik.semo.model.ChildrenInfo
import com.fenvovik.semo.model.ChildrenInterest
import com.fenvovik.semo.model.Coupon
import com.fenvovik.semo.model.DeliveryAddrContent
import com.fenvovik.semo.model.GoodsContent
import com.fenvovik.semo.model.Images
import com.fenvovik.semo.model.MemberBlock
import com.fenvovik.semo.model.NoticeModel
import com.fenvovik.semo.model.QuestionDetail
import com.fenvovik.semo.model.QuestionTypeModel
import com.fenvovik.semo.model.ReqAddDeliveryAddr
import com.fenvovik.semo.model.ReqAuthInfoModel
import com.fenvovik.semo.model.ReqChildren
import com.fenvovik.semo.model.ReqOccupaAuth
import com.fenvovik.semo.model.ReqPassWord
import com.fenvovik.semo.model.RespAddDeliveryAddr
import com.fenvovik.semo.model.RespCommonData
import com.fenvovik.semo.model.RespCommonList
import com.fenvovik.semo.model.RespEventDetail
import com.fenvovik.semo.model.RespEventListItem
import com.fenvovik.semo.model.RespFaq
import com.fenvovik.semo.model.RespFaqDetail
import com.fenvovik.semo.model.RespGoodsBanner
import com.fenvovik.semo.model.RespLoginAccount
import com.fenvovik.semo.model.RespMemeberAlarm
import com.fenvovik.semo.model.RespMemeberInfo
import com.fenvovik.semo.model.RespMyCoupon
import com.fenvovik.semo.model.RespNoticeDetail
import com.fenvovik.semo.model.RespPageContents
import com.fenvovik.semo.model.RespQuestionDetail

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

// Each call is a suspending Retrofit call that returns the response.
interface MemberApi {
    @GET("member/info")
    suspend fun getMemberInfo(): Response<RespMemeberInfo>

    @GET("member/alarm")
    suspend fun getMemeberAlarm(): Response<RespMemeberAlarm>

    /**
     * The map becomes the whole request body; its keys are whatever the caller puts in, with
     * nothing checked here.
     */
    @PUT("member/event-alarm")
    suspend fun putMyEventAlarm(@Body body: HashMap<String, String>): Response<RespCommonData>

    @PUT("member/activity-alarm")
    suspend fun putMyActivityAlarm(@Body body: HashMap<String, String>): Response<RespCommonData>

    @PUT("member/mobile-number")
    suspend fun changeMobileNum(
            @Body changePasswordModel: ChangePasswordModel): Response<RespCommonData>

    /**
     * Changing and finding a password use the same ReqPassWord body type on different paths.
     */
    @PUT("member/change/password")
    suspend fun changePassword(@Body reqPassWord: ReqPassWord): Response<RespCommonData>

    @PUT("member/find/password")
    suspend fun findPassword(@Body reqPassWord: ReqPassWord): Response<RespCommonData>

    @GET("member/banner")
    suspend fun getMemberBanner(): Response<RespGoodsBanner>

    @PUT("member/advice/change/password")
    suspend fun adviceChangePwd(): Response<RespCommonData>

    /**
     * encoded = true keeps the value unescaped, so slashes in eventButtonUrl stay path separators.
     * A value like event/5/apply posts to that three-segment path under the base URL, not to one
     * escaped segment.
     */
    @POST("{eventButtonUrl}")
    suspend fun applyEvent(
            @Path(value = "eventButtonUrl", encoded = true) eventButtonUrl: String): Response<RespCommonData>

    @PUT("member/email")
    suspend fun changeEmail(@Body reqAuthInfoModel: ReqAuthInfoModel): Response<RespCommonData>

    @POST("member/find/id")
    suspend fun getFindId(@Body body: HashMap<String, String>): Response<RespCommonData>

    /**
     * eventId fills the path; the list call below returns items typed RespEventListItem.
     */
    @GET("event/{eventId}")
    suspend fun getEventDetail(@Path("eventId") eventId: Int): Response<RespEventDetail>

    @GET("event")
    suspend fun getEventList(): Response<RespCommonList<RespEventListItem>>

    /**
     * POST and PUT share this path and the ReqOccupaAuth body; only the HTTP method tells sending
     * apart from confirming.
     */
    @POST("member/occupancy-auth")
    suspend fun sendOccupancyAuth(@Body reqOccupaAuth: ReqOccupaAuth): Response<RespCommonData>

    @PUT("member/occupancy-auth")
    suspend fun confirmOccupancyAuth(@Body reqOccupaAuth: ReqOccupaAuth): Response<RespCommonData>

    /**
     * Adds a block from a string map body; getMemberBlock lists blocks and deleteMemberBlock
     * removes one by its id.
     */
    @POST("member/block")
    suspend fun memberBlock(@Body body: HashMap<String, String>): Response<RespCommonData>

    @GET("member/blocks")
    suspend fun getMemberBlock(): Response<RespCommonList<MemberBlock>>

    @DELETE("member/block/{memberBlockId}")
    suspend fun deleteMemberBlock(
            @Path("memberBlockId") memberBlockId: Int): Response<RespCommonData>

    /**
     * Login and join both take their fields as a string map and both answer with RespLoginAccount.
     */
    @POST("member/fenvovik-book/login")
    suspend fun fenvovikMemberLogin(@Body body: HashMap<String, String>): Response<RespLoginAccount>

    @POST("member/fenvovik-book/join")
    suspend fun postFenvovikJoin(@Body body: HashMap<String, String>): Response<RespLoginAccount>

    @GET("member/check/duplicate/nickname")
    suspend fun duplicateNickNameChk(@Query("nickname") nickname: String): Response<RespCommonData>

    /**
     * With encoded = true, Retrofit leaves the email as given, so characters such as + or @ reach
     * the server unescaped unless the caller encodes them first.
     */
    @GET("member/check/duplicate/email")
    suspend fun chkEmailDuplicate(
            @Query(value = "email", encoded = true) email: String): Response<RespCommonData>

    @GET("member/check/duplicate/phone-number")
    suspend fun chkPhoneNumDuplicate(
            @Query("mobileNumber") mobileNumber: String): Response<RespCommonData>

    @GET("member/nickname/preset")
    suspend fun getPresetNickname(): Response<RespCommonData>

    @GET("member/default-image")
    suspend fun getMemberDefaultImage(): Response<RespCommonList<Images>>

    /**
     * The onboarding info is one part named memberOnboardingInfo, with its content type taken from
     * the RequestBody. file carries its own part name, and a null file is left out, so the call
     * also works without an image.
     */
    @Multipart
    @POST("member/onboarding")
    suspend fun putInitMemberInfo(
            @Part("memberOnboardingInfo") memberOnboardingInfo: RequestBody,
            @Part file: MultipartBody.Part?): Response<RespCommonData>

    @GET("member/children")
    suspend fun getMemberChildren(): Response<RespCommonList<ChildrenInfo>>

    /**
     * The children list is wrapped in a map under the caller's key; the response decodes into a
     * list of ChildrenInfo.
     */
    @POST("member/children")
    suspend fun postMemberChildren(
            @Body body: HashMap<String, List<ReqChildren>>): Response<RespCommonList<ChildrenInfo>>

    /**
     * The int fills the {childrenId} segment, whatever the parameter is named.
     */
    @PUT("member/children/{childrenId}")
    suspend fun putMemberChildren(
            @Path("childrenId") memberId: Int,
            @Body reqChildren: ReqChildren): Response<BaseApiResp>

    /**
     * Uses the same {childrenId} path as putMemberChildren, with DELETE.
     */
    @DELETE("member/children/{childrenId}")
    suspend fun deleteMemberChildren(@Path("childrenId") childrenId: Int): Response<RespCommonData>

    @GET("member/children/interests")
    suspend fun getChildInterests(): Response<RespCommonList<ChildrenInterest>>

    @GET("member/children/growth-goals")
    suspend fun getChildrenGrowthGoals(): Response<RespCommonList<ChildrenGrowthGoal>>

    /**
     * Interest ids go in a map of int lists, mirroring the map-wrapped body of postMemberChildren.
     */
    @POST("member/interests")
    suspend fun postMemberInterests(
            @Body body: HashMap<String, List<Int>>): Response<RespCommonData>

    /**
     * A POST to the same path getMemberInfo reads. As with onboarding, a null file part is dropped
     * and only memberUpdateRequestDto is sent.
     */
    @Multipart
    @POST("member/info")
    suspend fun putMemberInfo(
            @Part("memberUpdateRequestDto") memberUpdateRequestDto: RequestBody,
            @Part file: MultipartBody.Part?): Response<RespCommonData>

    /**
     * Reads member/coupons as a list of Coupon; getMyCoupons reads the same path into
     * RespMyCoupon.
     */
    @GET("member/coupons")
    suspend fun getMemberCoupons(): Response<RespCommonList<Coupon>>

    /**
     * An address search by free text; Retrofit URL-encodes this query, unlike the email in the
     * duplicate check.
     */
    @GET("member/search/address")
    suspend fun getMemberAddress(@Query("query") query: String): Response<RespCommonList<Address>>

    @PUT("member/address")
    suspend fun putMemberAddress(@Body address: Address): Response<RespCommonData>

    /**
     * Paged by query values, yet decoded as RespCommonList rather than RespPageContents.
     */
    @GET("member/delivery-address")
    suspend fun getDeliveryAddr(
            @Query("page") page: Int,
            @Query("size") size: Int,
            @Query("sort") sort: String): Response<RespCommonList<DeliveryAddrContent>>

    @DELETE("member/delivery-address/{deliveryAddressId}")
    suspend fun deleteDeliveryAddr(
            @Path("deliveryAddressId") deliveryAddressId: Int): Response<RespCommonData>

    @POST("member/delivery-address")
    suspend fun postDeliveryAddr(@Body addAddr: ReqAddDeliveryAddr): Response<RespAddDeliveryAddr>

    /**
     * Edits an address in place: same body type as postDeliveryAddr, with the id in the path.
     */
    @PUT("member/delivery-address/{deliveryAddressId}")
    suspend fun putDeliveryAddr(
            @Path("deliveryAddressId") deliveryAddressId: Int,
            @Body addAddr: ReqAddDeliveryAddr): Response<RespAddDeliveryAddr>

    @GET("member/help/faqs")
    suspend fun getFaqList(@Query("faqCategoryCode") faqCategoryCode: String): Response<RespFaq>

    @GET("member/help/faq/{faqId}")
    suspend fun getFaqDetail(@Path("faqId") faqId: Int): Response<RespFaqDetail>

    @GET("member/coupons")
    suspend fun getMyCoupons(): Response<RespMyCoupon>

    @GET("member/help/question-types")
    suspend fun getQuestionTypeList(): Response<RespCommonList<QuestionTypeModel>>

    /**
     * Each element of questionImages becomes its own part, so an empty list sends the question
     * with only questionRegistryDto.
     */
    @Multipart
    @POST("member/help/question")
    suspend fun postQuestion(
            @Part("questionRegistryDto") requestBody: RequestBody,
            @Part questionImages: List<MultipartBody.Part>): Response<RespCommonData>

    @GET("member/help/questions")
    suspend fun getQuestionList(): Response<RespCommonList<QuestionDetail>>

    @GET("member/help/question/{questionId}")
    suspend fun getQuestionDetail(@Path("questionId") questionId: Int): Response<RespQuestionDetail>

    /**
     * Notices are paged like the goods lists and decode into RespPageContents of NoticeModel.
     */
    @GET("member/help/notices")
    suspend fun getNotices(
            @Query("page") page: Int,
            @Query("size") size: Int,
            @Query("sort") sort: String): Response<RespPageContents<NoticeModel>>

    @GET("member/help/notice/{noticeId}")
    suspend fun getNoticesDetail(@Path("noticeId") noticeId: Int): Response<RespNoticeDetail>

    /**
     * Favorites are filtered by goodsTypeCode and paged, returning the same GoodsContent pages as
     * GoodsApi.getGoodsList.
     */
    @GET("member/favorite-goods")
    suspend fun getfavoriteGoods(
            @Query("goodsTypeCode") goodsTypeCode: String,
            @Query("page") page: Int,
            @Query("size") size: Int,
            @Query("sort") sort: String): Response<RespPageContents<GoodsContent>>
}
