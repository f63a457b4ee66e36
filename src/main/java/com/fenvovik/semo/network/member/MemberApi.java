package com.fenvovik.semo.network.member;

import com.fenvovik.semo.model.Address;
import com.fenvovik.semo.model.BaseApiResp;
import com.fenvovik.semo.model.ChangePasswordModel;
import com.fenvovik.semo.model.ChildrenGrowthGoal;
import com.fenvovik.semo.model.ChildrenInfo;
import com.fenvovik.semo.model.ChildrenInterest;
import com.fenvovik.semo.model.Coupon;
import com.fenvovik.semo.model.DeliveryAddrContent;
import com.fenvovik.semo.model.GoodsContent;
import com.fenvovik.semo.model.Images;
import com.fenvovik.semo.model.MemberBlock;
import com.fenvovik.semo.model.NoticeModel;
import com.fenvovik.semo.model.QuestionDetail;
import com.fenvovik.semo.model.QuestionTypeModel;
import com.fenvovik.semo.model.ReqAddDeliveryAddr;
import com.fenvovik.semo.model.ReqAuthInfoModel;
import com.fenvovik.semo.model.ReqChildren;
import com.fenvovik.semo.model.ReqOccupaAuth;
import com.fenvovik.semo.model.ReqPassWord;
import com.fenvovik.semo.model.RespAddDeliveryAddr;
import com.fenvovik.semo.model.RespCommonData;
import com.fenvovik.semo.model.RespCommonList;
import com.fenvovik.semo.model.RespEventDetail;
import com.fenvovik.semo.model.RespEventListItem;
import com.fenvovik.semo.model.RespFaq;
import com.fenvovik.semo.model.RespFaqDetail;
import com.fenvovik.semo.model.RespGoodsBanner;
import com.fenvovik.semo.model.RespLoginAccount;
import com.fenvovik.semo.model.RespMemeberAlarm;
import com.fenvovik.semo.model.RespMemeberInfo;
import com.fenvovik.semo.model.RespMyCoupon;
import com.fenvovik.semo.model.RespNoticeDetail;
import com.fenvovik.semo.model.RespPageContents;
import com.fenvovik.semo.model.RespQuestionDetail;

import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

// Each call is a suspending Retrofit call; the trailing Continuation receives the response.
public interface MemberApi {
    /**
     * Every call returns a Retrofit Response, so a non-2xx status does not throw. In that case
     * body() is null and errorBody() holds the payload, while network or conversion failures still
     * throw.
     */
    @GET("member/info")
    @Nullable
    Object getMemberInfo(@NotNull Continuation<? super Response<RespMemeberInfo>> continuation);

    @GET("member/alarm")
    @Nullable
    Object getMemeberAlarm(@NotNull Continuation<? super Response<RespMemeberAlarm>> continuation);

    /**
     * Keys and values of the map become the fields of the JSON body, so key names must match what
     * the server expects.
     */
    @PUT("member/event-alarm")
    @Nullable
    Object putMyEventAlarm(@Body @NotNull HashMap<String, String> body,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @PUT("member/activity-alarm")
    @Nullable
    Object putMyActivityAlarm(@Body @NotNull HashMap<String, String> body,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @PUT("member/mobile-number")
    @Nullable
    Object changeMobileNum(@Body @NotNull ChangePasswordModel changePasswordModel,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @PUT("member/change/password")
    @Nullable
    Object changePassword(@Body @NotNull ReqPassWord reqPassWord,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @PUT("member/find/password")
    @Nullable
    Object findPassword(@Body @NotNull ReqPassWord reqPassWord,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @GET("member/banner")
    @Nullable
    Object getMemberBanner(@NotNull Continuation<? super Response<RespGoodsBanner>> continuation);

    /**
     * No body is sent, so the server acts only on the authenticated member.
     */
    @PUT("member/advice/change/password")
    @Nullable
    Object adviceChangePwd(@NotNull Continuation<? super Response<RespCommonData>> continuation);

    /**
     * With encoded = true the value goes into the path without percent-encoding. It can therefore
     * span several segments, such as "a/b/c", but must already be URL-safe.
     */
    @POST("{eventButtonUrl}")
    @Nullable
    Object applyEvent(@Path(value = "eventButtonUrl", encoded = true) @NotNull String eventButtonUrl,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @PUT("member/email")
    @Nullable
    Object changeEmail(@Body @NotNull ReqAuthInfoModel reqAuthInfoModel,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @POST("member/find/id")
    @Nullable
    Object getFindId(@Body @NotNull HashMap<String, String> body,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @GET("event/{eventId}")
    @Nullable
    Object getEventDetail(@Path("eventId") int eventId,
            @NotNull Continuation<? super Response<RespEventDetail>> continuation);

    @GET("event")
    @Nullable
    Object getEventList(@NotNull Continuation<? super Response<RespCommonList<RespEventListItem>>> continuation);

    /**
     * Both calls share this path and body type: POST sends the authentication request and PUT
     * confirms it.
     */
    @POST("member/occupancy-auth")
    @Nullable
    Object sendOccupancyAuth(@Body @NotNull ReqOccupaAuth reqOccupaAuth,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @PUT("member/occupancy-auth")
    @Nullable
    Object confirmOccupancyAuth(@Body @NotNull ReqOccupaAuth reqOccupaAuth,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @POST("member/block")
    @Nullable
    Object memberBlock(@Body @NotNull HashMap<String, String> body,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @GET("member/blocks")
    @Nullable
    Object getMemberBlock(@NotNull Continuation<? super Response<RespCommonList<MemberBlock>>> continuation);

    @DELETE("member/block/{memberBlockId}")
    @Nullable
    Object deleteMemberBlock(@Path("memberBlockId") int memberBlockId,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @POST("member/fenvovik-book/login")
    @Nullable
    Object fenvovikMemberLogin(@Body @NotNull HashMap<String, String> body,
            @NotNull Continuation<? super Response<RespLoginAccount>> continuation);

    @POST("member/fenvovik-book/join")
    @Nullable
    Object postFenvovikJoin(@Body @NotNull HashMap<String, String> body,
            @NotNull Continuation<? super Response<RespLoginAccount>> continuation);

    /**
     * Retrofit percent-encodes the nickname, so spaces and non-ASCII characters are safe to pass.
     */
    @GET("member/check/duplicate/nickname")
    @Nullable
    Object duplicateNickNameChk(@Query("nickname") @NotNull String nickname,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    /**
     * Because encoded = true, the email is appended as given. The caller must escape reserved
     * characters like '&' or '#' itself, or they split or cut off the query.
     */
    @GET("member/check/duplicate/email")
    @Nullable
    Object chkEmailDuplicate(@Query(value = "email", encoded = true) @NotNull String email,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @GET("member/check/duplicate/phone-number")
    @Nullable
    Object chkPhoneNumDuplicate(@Query("mobileNumber") @NotNull String mobileNumber,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @GET("member/nickname/preset")
    @Nullable
    Object getPresetNickname(@NotNull Continuation<? super Response<RespCommonData>> continuation);

    @GET("member/default-image")
    @Nullable
    Object getMemberDefaultImage(@NotNull Continuation<? super Response<RespCommonList<Images>>> continuation);

    /**
     * The unnamed part must be a complete MultipartBody.Part carrying its own name and filename.
     * Retrofit drops a null part, so onboarding without an image sends only memberOnboardingInfo.
     */
    @Multipart
    @POST("member/onboarding")
    @Nullable
    Object putInitMemberInfo(
            @Part("memberOnboardingInfo") @NotNull RequestBody memberOnboardingInfo,
            @Part @Nullable MultipartBody.Part file,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    /**
     * The map is serialized as a JSON object, so each key becomes a top-level field holding an
     * array of children. The response lists the stored ChildrenInfo entries.
     */
    @POST("member/children")
    @Nullable
    Object postMemberChildren(@Body @NotNull HashMap<String, List<ReqChildren>> body,
            @NotNull Continuation<? super Response<RespCommonList<ChildrenInfo>>> continuation);

    /**
     * The int fills the {childrenId} segment, whatever the Java parameter is named.
     */
    @PUT("member/children/{childrenId}")
    @Nullable
    Object putMemberChildren(@Path("childrenId") int memberId, @Body @NotNull ReqChildren reqChildren,
            @NotNull Continuation<? super Response<BaseApiResp>> continuation);

    @DELETE("member/children/{childrenId}")
    @Nullable
    Object deleteMemberChildren(@Path("childrenId") int childrenId,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @GET("member/children/interests")
    @Nullable
    Object getChildInterests(
            @NotNull Continuation<? super Response<RespCommonList<ChildrenInterest>>> continuation);

    @GET("member/children/growth-goals")
    @Nullable
    Object getChildrenGrowthGoals(
            @NotNull Continuation<? super Response<RespCommonList<ChildrenGrowthGoal>>> continuation);

    /**
     * The map is sent as a JSON object whose values are arrays of integer ids.
     */
    @POST("member/interests")
    @Nullable
    Object postMemberInterests(@Body @NotNull HashMap<String, List<Integer>> body,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    /**
     * This uses POST on the same path that getMemberInfo reads with GET. A null file omits the
     * image part and sends only memberUpdateRequestDto.
     */
    @Multipart
    @POST("member/info")
    @Nullable
    Object putMemberInfo(
            @Part("memberUpdateRequestDto") @NotNull RequestBody memberUpdateRequestDto,
            @Part @Nullable MultipartBody.Part file,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    /**
     * This hits the same endpoint as getMyCoupons but decodes the body as a list of Coupon instead
     * of RespMyCoupon.
     */
    @GET("member/coupons")
    @Nullable
    Object getMemberCoupons(
            @NotNull Continuation<? super Response<RespCommonList<Coupon>>> continuation);

    @GET("member/search/address")
    @Nullable
    Object getMemberAddress(
            @Query("query") @NotNull String query,
            @NotNull Continuation<? super Response<RespCommonList<Address>>> continuation);

    @PUT("member/address")
    @Nullable
    Object putMemberAddress(@Body @NotNull Address address,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    /**
     * page and size are ints and are always sent. sort is passed through as the caller builds it.
     */
    @GET("member/delivery-address")
    @Nullable
    Object getDeliveryAddr(
            @Query("page") int page,
            @Query("size") int size,
            @Query("sort") @NotNull String sort,
            @NotNull Continuation<? super Response<RespCommonList<DeliveryAddrContent>>> continuation);

    @DELETE("member/delivery-address/{deliveryAddressId}")
    @Nullable
    Object deleteDeliveryAddr(@Path("deliveryAddressId") int deliveryAddressId,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @POST("member/delivery-address")
    @Nullable
    Object postDeliveryAddr(@Body @NotNull ReqAddDeliveryAddr addAddr,
            @NotNull Continuation<? super Response<RespAddDeliveryAddr>> continuation);

    @PUT("member/delivery-address/{deliveryAddressId}")
    @Nullable
    Object putDeliveryAddr(
            @Path("deliveryAddressId") int deliveryAddressId,
            @Body @NotNull ReqAddDeliveryAddr addAddr,
            @NotNull Continuation<? super Response<RespAddDeliveryAddr>> continuation);

    @GET("member/help/faqs")
    @Nullable
    Object getFaqList(
            @Query("faqCategoryCode") @NotNull String faqCategoryCode,
            @NotNull Continuation<? super Response<RespFaq>> continuation);

    @GET("member/help/faq/{faqId}")
    @Nullable
    Object getFaqDetail(@Path("faqId") int faqId,
            @NotNull Continuation<? super Response<RespFaqDetail>> continuation);

    /**
     * This hits the same endpoint as getMemberCoupons with a different response model.
     */
    @GET("member/coupons")
    @Nullable
    Object getMyCoupons(@NotNull Continuation<? super Response<RespMyCoupon>> continuation);

    @GET("member/help/question-types")
    @Nullable
    Object getQuestionTypeList(
            @NotNull Continuation<? super Response<RespCommonList<QuestionTypeModel>>> continuation);

    /**
     * Each list element becomes its own image part. An empty list sends only questionRegistryDto.
     */
    @Multipart
    @POST("member/help/question")
    @Nullable
    Object postQuestion(
            @Part("questionRegistryDto") @NotNull RequestBody requestBody,
            @Part @NotNull List<MultipartBody.Part> questionImages,
            @NotNull Continuation<? super Response<RespCommonData>> continuation);

    @GET("member/help/questions")
    @Nullable
    Object getQuestionList(@NotNull Continuation<? super Response<RespCommonList<QuestionDetail>>> continuation);

    @GET("member/help/question/{questionId}")
    @Nullable
    Object getQuestionDetail(@Path("questionId") int questionId,
            @NotNull Continuation<? super Response<RespQuestionDetail>> continuation);

    /**
     * These are the same paging parameters as getDeliveryAddr, but the result is wrapped in
     * RespPageContents instead of RespCommonList.
     */
    @GET("member/help/notices")
    @Nullable
    Object getNotices(
            @Query("page") int page,
            @Query("size") int size,
            @Query("sort") @NotNull String sort,
            @NotNull Continuation<? super Response<RespPageContents<NoticeModel>>> continuation);

    @GET("member/help/notice/{noticeId}")
    @Nullable
    Object getNoticesDetail(@Path("noticeId") int noticeId,
            @NotNull Continuation<? super Response<RespNoticeDetail>> continuation);

    @GET("member/favorite-goods")
    @Nullable
    Object getfavoriteGoods(
            @Query("goodsTypeCode") @NotNull String goodsTypeCode,
            @Query("page") int page,
            @Query("size") int size,
            @Query("sort") @NotNull String sort,
            @NotNull Continuation<? super Response<RespPageContents<GoodsContent>>> continuation);
}
