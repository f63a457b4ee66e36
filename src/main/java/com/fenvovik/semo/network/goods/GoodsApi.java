package com.fenvovik.semo.network.goods;

import com.fenvovik.semo.model.ContentsModel;
import com.fenvovik.semo.model.GoodsContent;
import com.fenvovik.semo.model.GoodsReviewInfo;
import com.fenvovik.semo.model.RespBannerInfo;
import com.fenvovik.semo.model.RespCommonData;
import com.fenvovik.semo.model.RespContentDetail;
import com.fenvovik.semo.model.RespGoodsBanner;
import com.fenvovik.semo.model.RespGoodsInfo;
import com.fenvovik.semo.model.RespGoodsSchedule;
import com.fenvovik.semo.model.RespMainInfo;
import com.fenvovik.semo.model.RespPageContents;
import com.fenvovik.semo.model.RespReviewDetail;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tj.d_2;

/**
 * No path has a leading slash, so Retrofit appends each one to the base URL's path instead of
 * replacing it.
 */
public interface GoodsApi {
    @GET("home")
    @Nullable
    Object getMainInfo(
            @NotNull d_2<? super Response<RespMainInfo>> continuation);

    /**
     * page and size are primitive ints, so they are always sent, including 0; the string queries
     * must not be null.
     */
    @GET("goods")
    @Nullable
    Object getGoodsList(
            @Query("goodsTypeCode") @NotNull String goodsTypeCode,
            @Query("categoryCode") @NotNull String categoryCode,
            @Query("page") int page,
            @Query("size") int size,
            @Query("sort") @NotNull String sort,
            @NotNull d_2<? super Response<RespPageContents<GoodsContent>>> continuation);

    @GET("contents")
    @Nullable
    Object getContent(
            @Query("page") int page,
            @Query("size") int size,
            @Query("sort") @NotNull String sort,
            @Query("type") @NotNull String type,
            @Query("recommendYn") @NotNull String recommendYn,
            @NotNull d_2<? super Response<RespPageContents<ContentsModel>>> continuation);

    /**
     * The id is inserted into the path segment as its decimal text.
     */
    @GET("contents/{contentsId}")
    @Nullable
    Object getContentDetail(
            @Path("contentsId") int contentsId,
            @NotNull d_2<? super Response<RespContentDetail>> continuation);

    @GET("goods/{goodsId}")
    @Nullable
    Object getGoodsInfo(
            @Path("goodsId") int goodsId,
            @NotNull d_2<? super Response<RespGoodsInfo>> continuation);

    @GET("goods/{goodsId}/review")
    @Nullable
    Object getReviewContents(
            @Path("goodsId") int goodsId,
            @NotNull d_2<? super Response<RespGoodsInfo>> continuation);

    @GET("goods/{goodsId}/review/images")
    @Nullable
    Object getAllReviewImage(
            @Path("goodsId") int goodsId,
            @Query("page") int page,
            @Query("size") int size,
            @Query("sort") @NotNull String sort,
            @NotNull d_2<? super Response<RespPageContents<GoodsContent.GoodsPhotoReviewInfo>>> continuation);

    @GET("goods/review/tags")
    @Nullable
    Object getReviewTags(
            @NotNull d_2<? super Response<RespGoodsInfo>> continuation);

    @GET("goods/{goodsId}/review/comments")
    @Nullable
    Object getReviewList(
            @Path("goodsId") int goodsId,
            @Query("page") int page,
            @Query("size") int size,
            @Query("sort") @NotNull String sort,
            @Query("photoYn") @NotNull String photoYn,
            @Query("recommendYn") @NotNull String recommendYn,
            @NotNull d_2<? super Response<RespPageContents<GoodsReviewInfo>>> continuation);

    @GET("goods/{goodsId}/review/comments/{reviewId}")
    @Nullable
    Object getReviewDetail(
            @Path("goodsId") int goodsId,
            @Path("reviewId") int reviewId,
            @NotNull d_2<? super Response<RespReviewDetail>> continuation);

    /**
     * Same path as getGoodsList's banner variant below, but sent with no query parameters.
     */
    @GET("goods/banner")
    @Nullable
    Object getBanner(
            @NotNull d_2<? super Response<RespBannerInfo>> continuation);

    /**
     * Same endpoint as getBanner, with bannerTypeCode added as a query parameter.
     */
    @GET("goods/banner")
    @Nullable
    Object getGoodsBannerList(
            @Query("bannerTypeCode") @NotNull String bannerTypeCode,
            @NotNull d_2<? super Response<RespGoodsBanner>> continuation);


    /**
     * POST with no body; the goods id in the path is the only input.
     */
    @POST("goods/{goodsId}/favorite")
    @Nullable
    Object postGoodsFavorite(
            @Path("goodsId") int goodsId,
            @NotNull d_2<? super Response<RespCommonData>> continuation);


    /**
     * Sent as GET; itemId, year and month travel as query parameters, and only goodsId sits in the
     * path.
     */
    @GET("goods/{goodsId}/item/schedules")
    @Nullable
    Object postGoodsSchedule(
            @Path("goodsId") int goodsId,
            @Query("itemId") int itemId,
            @Query("year") int year,
            @Query("month") int month,
            @NotNull d_2<? super Response<RespGoodsSchedule>> continuation);
}
