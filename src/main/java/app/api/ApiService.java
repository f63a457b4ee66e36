/*
 * Declares the app's HTTP calls as Retrofit suspend methods. Each takes a Kotlin Continuation, so
 * it must be called from a coroutine, and each gets its full address through @Url, which replaces
 * any base URL for that call. Results come back wrapped in Response, so a non-2xx status arrives
 * as an unsuccessful Response to inspect rather than as a thrown HTTP error. @Body models are
 * serialized by the converter configured on the Retrofit instance.
 */
package app.api;

import java.util.List;

import kotlin.coroutines.Continuation;

import mok.android.model.AppVersionInfoModel;
import mok.android.model.BillingCancelResModel;
import mok.android.model.BillingVerifyReqModel;
import mok.android.model.BillingVerifyResModel;
import mok.android.model.EndingDialogInfoDataModelV2;
import mok.android.model.OfferSubsCheckReqModel;
import mok.android.model.OfferSubsCheckResModel;
import mok.android.model.OfferSubsReqModel;
import mok.android.model.OfferSubsResModel;
import mok.android.model.ProductModel;
import mok.android.model.SplashAdBannerModel;
import mok.android.model.ValidRefreshTokenModel;
import mok.android.model.WhiteListModel;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Object fetchAppVersionInfo(@Url @NotNull String url, @NotNull Continuation<? super Response<AppVersionInfoModel>> $completion);

    @POST
    Object postBillingVerify(@Url @NotNull String url, @Body @NotNull BillingVerifyReqModel body, @NotNull Continuation<? super Response<BillingVerifyResModel>> $completion);

    @FormUrlEncoded
    @POST("")
    Object postResult(@Url @NotNull String url, @Field("appkey") @NotNull String appKey, @Field("result") @NotNull String result, @NotNull Continuation<? super Response<Void>> $completion);

    @GET
    Object getWhiteList(@Url @NotNull String url, @NotNull Continuation<? super Response<WhiteListModel>> $completion);

    @GET
    Object getValidRefreshToken(@Url @NotNull String url, @NotNull Continuation<? super Response<ValidRefreshTokenModel>> $completion);

    @GET
    Object getProduct(@Url @NotNull String url, @NotNull Continuation<? super Response<ProductModel>> $completion);

    /**
     * The reply body is decoded as a list rather than as a single object.
     */
    @GET
    Object getSplashAdBanners(@Url @NotNull String url, @NotNull Continuation<? super Response<List<SplashAdBannerModel>>> $completion);

    @POST
    Object postOfferSubs(@Url @NotNull String url, @Body @NotNull OfferSubsReqModel body, @NotNull Continuation<? super Response<OfferSubsResModel>> $completion);

    @GET
    Object getEndingDialogInfos(@Url @NotNull String url, @NotNull Continuation<? super Response<List<EndingDialogInfoDataModelV2>>> $completion);

    @GET
    Object getBillingCancel(@Url @NotNull String url, @Query("packageName") @NotNull String packageName, @Query("purchaseToken") @NotNull String purchaseToken, @Query("productId") @NotNull String productId, @NotNull Continuation<? super Response<BillingCancelResModel>> $completion);

    @POST
    Object postOfferSubsCheck(@Url @NotNull String url, @Body @NotNull OfferSubsCheckReqModel body, @NotNull Continuation<? super Response<OfferSubsCheckResModel>> $completion);
}
