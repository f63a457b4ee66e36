/*
 * Declares the goods, contents and review endpoints as suspending Retrofit calls, each returning
 * the Response itself so callers read the status and body. Paths are relative, so they resolve
 * against the base URL the Retrofit instance is built with. List calls take page, size and sort as
 * query values and decode into RespPageContents of the item type. Detail calls put the id into a
 * path segment.
 */
package com.fenvovik.semo.network.goods

import com.fenvovik.semo.model.ContentsModel
import com.fenvovik.semo.model.GoodsContent
import com.fenvovik.semo.model.GoodsReviewInfo
import com.fenvovik.semo.model.RespBannerInfo
import com.fenvovik.semo.model.RespCommonData
import com.fenvovik.semo.model.RespContentDetail
import com.fenvovik.semo.model.RespGoodsBanner
import com.fenvovik.semo.model.RespGoodsInfo
import com.fenvovik.semo.model.RespGoodsSchedule
import com.fenvovik.semo.model.RespMainInfo
import com.fenvovik.semo.model.RespPageContents
import com.fenvovik.semo.model.RespReviewDetail

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GoodsApi {
    @GET("home")
    suspend fun getMainInfo(): Response<RespMainInfo>

    @GET("goods")
    suspend fun getGoodsList(
            @Query("goodsTypeCode") goodsTypeCode: String,
            @Query("categoryCode") categoryCode: String,
            @Query("page") page: Int,
            @Query("size") size: Int,
            @Query("sort") sort: String): Response<RespPageContents<GoodsContent>>

    @GET("contents")
    suspend fun getContent(
            @Query("page") page: Int,
            @Query("size") size: Int,
            @Query("sort") sort: String,
            @Query("type") type: String,
            @Query("recommendYn") recommendYn: String): Response<RespPageContents<ContentsModel>>

    /**
     * contentsId fills the path segment; the body decodes into RespContentDetail, whose data falls
     * back to an empty ContentsModel when absent.
     */
    @GET("contents/{contentsId}")
    suspend fun getContentDetail(
            @Path("contentsId") contentsId: Int): Response<RespContentDetail>

    @GET("goods/{goodsId}")
    suspend fun getGoodsInfo(
            @Path("goodsId") goodsId: Int): Response<RespGoodsInfo>

    @GET("goods/{goodsId}/review")
    suspend fun getReviewContents(
            @Path("goodsId") goodsId: Int): Response<RespGoodsInfo>

    /**
     * A paged list of one goods' photo reviews, with items typed as the nested
     * GoodsPhotoReviewInfo.
     */
    @GET("goods/{goodsId}/review/images")
    suspend fun getAllReviewImage(
            @Path("goodsId") goodsId: Int,
            @Query("page") page: Int,
            @Query("size") size: Int,
            @Query("sort") sort: String): Response<RespPageContents<GoodsContent.GoodsPhotoReviewInfo>>

    @GET("goods/review/tags")
    suspend fun getReviewTags(): Response<RespGoodsInfo>

    /**
     * Both flags are sent exactly as given, so a blank one still goes out as an empty value.
     */
    @GET("goods/{goodsId}/review/comments")
    suspend fun getReviewList(
            @Path("goodsId") goodsId: Int,
            @Query("page") page: Int,
            @Query("size") size: Int,
            @Query("sort") sort: String,
            @Query("photoYn") photoYn: String,
            @Query("recommendYn") recommendYn: String): Response<RespPageContents<GoodsReviewInfo>>

    @GET("goods/{goodsId}/review/comments/{reviewId}")
    suspend fun getReviewDetail(
            @Path("goodsId") goodsId: Int,
            @Path("reviewId") reviewId: Int): Response<RespReviewDetail>

    @GET("goods/banner")
    suspend fun getBanner(): Response<RespBannerInfo>

    /**
     * Same path as getBanner, with a bannerTypeCode query added and a different response type.
     */
    @GET("goods/banner")
    suspend fun getGoodsBannerList(
            @Query("bannerTypeCode") bannerTypeCode: String): Response<RespGoodsBanner>


    /**
     * A POST with no body; only the goodsId in the path identifies the goods.
     */
    @POST("goods/{goodsId}/favorite")
    suspend fun postGoodsFavorite(
            @Path("goodsId") goodsId: Int): Response<RespCommonData>


    /**
     * Reads one item's schedules for a year and month, sent as plain integer query values
     * alongside the goods id in the path.
     */
    @GET("goods/{goodsId}/item/schedules")
    suspend fun postGoodsSchedule(
            @Path("goodsId") goodsId: Int,
            @Query("itemId") itemId: Int,
            @Query("year") year: Int,
            @Query("month") month: Int): Response<RespGoodsSchedule>
}
