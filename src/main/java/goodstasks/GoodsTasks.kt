/*
 * Three coroutine bodies that GoodsDetailViewModel runs: each collects one goodsRepository flow
 * and writes what arrives into the view model's state. They fetch a page of review photos, a fresh
 * copy of the goods, and a month's schedule for a payment item. Failures reach reviewImageResult
 * as an Error for the photos, and errorFlowMutable as a message for the other two.
 */
package goodstasks

import com.fenvovik.semo.model.GoodsContent
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.screen.goods.GoodsDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import org.threeten.bp.YearMonth

/**
 * GoodsDetailViewModel's review photos (`goods/{id}/review/images`): page [page] of the goods
 * [goodsId], appended to reviewList (page 0 replaces it); the page count and the photo count come
 * along, the result goes to reviewImageResult.
 */
class GoodsPageTask(
    private val model: GoodsDetailViewModel,
    private val goodsId: Int,
    private val page: Int,
    private val size: Int,
    private val sort: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Loading is set before the request, so observers see it until a page or an error arrives.
        model.reviewImageResult.value = NetworkResult.Loading<Any>()
        model.goodsRepository.getAllReviewImgs(goodsId, page, size, sort)
            .catch { model.reviewImageResult.value = NetworkResult.Error<Any>(it) }
            .collect { response ->
                val contents = response.data
                // Page 0 is a fresh start, so earlier pages are dropped; later pages are appended.
                if (page == 0) model.reviewList.clear()
                model.reviewList.addAll(contents.content)
                model.reviewCountState.value = contents.totalElements
                // currentPage holds the next page to ask for: after page 0 it is 1.
                model.currentPage.value = page + 1
                // This is ceiling division: 25 photos at size 10 gives (25+9)/10 = 3 pages, and a
                // size of 0 gives 0 rather than dividing by zero.
                model.totalPages.value = if (size > 0) (contents.totalElements + size - 1) / size else 0
                model.reviewImageResult.value = NetworkResult.Success(contents)
            }
    }
}

/** GoodsDetailViewModel's goods again (`goods/{id}`): the content and its favourite flag. */
class GoodsRefreshTask(private val model: GoodsDetailViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When no goods content is loaded yet, reviewImageRequest is used as the id.
        val goodsId = model.goodsContent?.goodsId ?: model.reviewImageRequest
        model.goodsRepository.getGoodsInfo(goodsId).catch { model.errorFlowMutable.emit(it.message ?: "") }.collect { response ->
            model.goodsContentState.value = response.data
            // The server marks favourites with the string "Y"; any other value reads as false.
            model.favoriteState.value = response.data.goodsFavoriteYn == "Y"
        }
    }
}

/** GoodsDetailViewModel's schedule of [item] in [yearMonth] (`goods/{id}/item/schedules`), out on purchaseFlow. */
class PaymentItemTask(
    private val model: GoodsDetailViewModel,
    private val yearMonth: YearMonth,
    private val item: GoodsContent.PaymentItem,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.goodsRepository.postGoodsSchedule(item.goodsId, item.itemId, yearMonth.year, yearMonth.monthValue)
            .catch { model.errorFlowMutable.emit(it.message ?: "") }
            .collect { model.purchaseFlowMutable.emit(it.data) }
    }
}
