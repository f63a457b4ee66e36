/*
 * Gives the app flow-based access to GoodsApi's goods, content, banner, review, favorite and
 * schedule calls. Each method builds a cold flow that, on collection, runs one GoodsApi call
 * through safeApiCall (inherited from BaseApiResponse) and emits its result once.
 * flowOn(Dispatchers.IO) runs that call on the IO dispatcher while the collector still receives
 * the value in its own context. The repository holds no state besides the injected api, so methods
 * can be called in any order, and each new collection repeats the request.
 */
package com.fenvovik.semo.network.goods

import com.fenvovik.semo.common.GoodTypeCode
import com.fenvovik.semo.network.BaseApiResponse
import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Hilt keeps one instance per activity-retained component, so it is shared within that scope and
 * survives configuration changes.
 */
@ActivityRetainedScoped
class GoodsRepository @Inject constructor(
    private val goodsApi: GoodsApi
) : BaseApiResponse() {

    suspend fun getMainInfo() = flow {
        emit(safeApiCall {
            goodsApi.getMainInfo()
        })
    }.flowOn(Dispatchers.IO)

    suspend fun getContentsDetail(contentId: Int) = flow {
        emit(safeApiCall { goodsApi.getContentDetail(contentId) })
    }.flowOn(Dispatchers.IO)

    /**
     * Only page, size and sort have defaults; type and recommendYn must be given. For example,
     * getContents(type = t, recommendYn = r) requests page 0 with 20 items sorted "ASC".
     */
    suspend fun getContents(
        page: Int = 0,
        size: Int = 20,
        sort: String = "ASC",
        type: String,
        recommendYn: String
    ) = flow {
        emit(safeApiCall { goodsApi.getContent(page, size, sort, type, recommendYn) })
    }.flowOn(Dispatchers.IO)

    suspend fun getBannerInfo() = flow {
        emit(safeApiCall { goodsApi.getBanner() })
    }.flowOn(Dispatchers.IO)

    suspend fun getGoodsInfo(goodsId : Int) = flow {
        emit(safeApiCall { goodsApi.getGoodsInfo(goodsId) })
    }.flowOn(Dispatchers.IO)

    /**
     * 굿즈 리스트 조회
     */
    suspend fun getGoodsList(
        goodsTypeCode: String,
        categoryCode: String,
        page: Int,
        size: Int,
        sort: String,
    ) =  flow {
            // Arguments reach GoodsApi in their declared order. loadCategoryBooks calls this with
            // goodsTypeCode set to the name string of the BOOK enum constant.
            emit(safeApiCall { goodsApi.getGoodsList(goodsTypeCode, categoryCode, page, size, sort) })
        }.flowOn(Dispatchers.IO)

    /**
     * Book goods of one category. The goods list takes no keyword, so keyword is not sent.
     */
    suspend fun loadCategoryBooks(
        keyword: String?,
        categoryCode: String,
        page: Int,
        size: Int,
        sort: String,
    ) = getGoodsList(GoodTypeCode.BOOK.name, categoryCode, page, size, sort)

    /**
     * 상품평 리스트 조회
     */
    suspend fun getReviewList(goodsId: Int,
                              page: Int,
                              size: Int,
                              sort: String,
                              photoYn: String,
                              recommendYn: String) =  flow {
        emit(safeApiCall { goodsApi.getReviewList(goodsId, page, size, sort, photoYn, recommendYn) })
    }.flowOn(Dispatchers.IO)

    suspend fun getReviewTags() = flow {
        emit(safeApiCall { goodsApi.getReviewTags() })
    }.flowOn(Dispatchers.IO)

    /**
     * Uses the same paging defaults as getContents. goodId is required and is sent first.
     */
    suspend fun getAllReviewImgs(
        goodId : Int,
        page: Int = 0,
        size: Int = 20,
        sort: String = "ASC"
    ) = flow {
        emit(safeApiCall { goodsApi.getAllReviewImage(goodId,page, size, sort) })
    }.flowOn(Dispatchers.IO)

    suspend fun getReviewDetail(goodsId : Int,reviewId: Int) = flow {
        emit(safeApiCall { goodsApi.getReviewDetail(goodsId,reviewId) })
    }.flowOn(Dispatchers.IO)

    /**
     * 상품평 목록 조회
     */
    suspend fun getReviewContents(goodsId: Int) =  flow {
        emit(safeApiCall { goodsApi.getReviewContents(goodsId) })
    }.flowOn(Dispatchers.IO)

    /**
     * 상품 찜하기
     */
    suspend fun postGoodsFavorite(goodsId: Int) = flow {
        // Because the flow is cold, the favorite request is sent only when the flow is collected,
        // and each further collection sends it again.
        emit(safeApiCall { goodsApi.postGoodsFavorite(goodsId) })
    }.flowOn(Dispatchers.IO)

    suspend fun getGoodsBannerList(bannerTypeCode: String) = flow {
        emit(safeApiCall { goodsApi.getGoodsBannerList(bannerTypeCode) })
    }.flowOn(Dispatchers.IO)

    suspend fun postGoodsSchedule(goodsId: Int, itemId: Int, year: Int, month: Int) = flow {
        emit(safeApiCall { goodsApi.postGoodsSchedule(goodsId,itemId,year, month) })
    }.flowOn(Dispatchers.IO)
}
