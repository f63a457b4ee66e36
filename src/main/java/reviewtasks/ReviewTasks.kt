/*
 * Fetches review data for ReviewDetailViewModel from model.repository and writes the replies into
 * its state holders. FetchReviewsBlock pages through the list using model.nextPage as its cursor
 * and sets model.allLoaded. Setting nextPage to 0 makes the next run start over.
 * FetchReviewDetailBlock loads one review, then optionally the goods card. Both send failures to
 * reviewResult.
 */
package reviewtasks

import com.fenvovik.semo.common.GoodTypeCode
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.screen.review.ReviewDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

/**
 * ReviewDetailViewModel's list load (`goods/{id}/review/comments`): the next page of the goods'
 * reviews with these filters, appended (the first page replaces the list), their photos, and the
 * goods' review count from an unfiltered load. The result goes to reviewResult.
 */
class FetchReviewsBlock(
    private val model: ReviewDetailViewModel,
    private val pageSize: Int,
    private val sort: String?,
    private val photoYn: String,
    private val recommendYn: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The page is captured before the request, and the reply is handled against this value.
        val page = model.nextPage
        model.reviewResult.value = NetworkResult.Loading<Any>()
        // A null sort is sent as "ASC".
        model.repository.getReviewList(model.pageIndex.value, page, pageSize, sort ?: "ASC", photoYn, recommendYn)
            .catch { model.reviewResult.value = NetworkResult.Error<Any>(it) }
            .collect { response ->
                val contents = response.data
                // Only page 0 clears the reviews and their photos.
                if (page == 0) {
                    model.reviewList.clear()
                    model.imageList.clear()
                }
                model.reviewList.addAll(contents.content)
                // Photos are flattened in review order; reviews with 2 and 3 photos add 5.
                contents.content.forEach { model.imageList.addAll(it.goodsReviewImageList) }
                // Only a load with photoYn "N" updates the count.
                if (photoYn == "N") model.reviewCountState.value = contents.totalElements
                // nextPage advances only on success, so after an error the next run requests the
                // same page again.
                model.nextPage = page + 1
                // For example, 20 held of 20 total sets allLoaded.
                model.allLoaded = model.reviewList.size >= contents.totalElements
                model.reviewResult.value = NetworkResult.Success(contents)
            }
    }
}

/**
 * ReviewDetailViewModel's single review (`goods/{id}/review/comments/{reviewId}`) into
 * detailReviewListFlow, its photo row, and (unless [keepCard]) the goods' picture, kind and name.
 */
class FetchReviewDetailBlock(
    private val model: ReviewDetailViewModel,
    private val goodsId: Int,
    private val reviewId: Int,
    private val keepCard: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.repository.getReviewDetail(goodsId, reviewId).catch { model.reviewResult.value = NetworkResult.Error<Any>(it) }.collect { response ->
            val info = response.data
            // The count is set to 1 because a single review is shown.
            model.reviewCountState.value = 1
            model.currentCount.value = info.goodsReviewImageList.size
            // isLoading is true only when the review has photos.
            model.isLoading.value = info.goodsReviewImageList.isNotEmpty()
            model.detailReviewListFlow.value = listOf(info)
        }
        // collect has already suspended until the review flow finished, so the goods request runs
        // strictly after it.
        if (keepCard) return
        model.repository.getGoodsInfo(goodsId).catch { model.reviewResult.value = NetworkResult.Error<Any>(it) }.collect { response ->
            val goods = response.data
            model.goodsImageUrl.value = goods.goodsImageUrl
            // recommendKey takes the type of the GoodTypeCode whose name equals goodsTypeCode, and
            // "" when none matches.
            model.recommendKey.value = GoodTypeCode.entries.firstOrNull { it.name == goods.goodsTypeCode }?.type ?: ""
            model.sortKey.value = goods.goodsName
        }
    }
}
