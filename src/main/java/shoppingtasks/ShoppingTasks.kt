/*
 * Each class is a suspend function object built with the view model and any request values; its
 * invoke collects one repository Flow and writes the result into the view model's state. Failures
 * reaching catch are emitted to errorState as their message, or as an empty string when the
 * exception has none. catch covers only the upstream flow, so a failing cast inside collect still
 * propagates to the caller. No body uses its scope argument.
 */
package shoppingtasks

import com.fenvovik.semo.model.GoodsContent
import com.fenvovik.semo.model.RespCommonList
import com.fenvovik.semo.model.RespEventDetail
import com.fenvovik.semo.model.RespEventListItem
import com.fenvovik.semo.model.RespMyCoupon
import com.fenvovik.semo.model.RespPageContents
import com.fenvovik.semo.ui.screen.main.my.shopping.MyShoppingCommonViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

// The coroutine bodies MyShoppingCommonViewModel launches, over its repositories.

/** The member's coupons (`member/coupons`): usable ones and used/expired ones. */
class LoadInitialDataCoroutine(private val model: MyShoppingCommonViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.memberRepository.getMyCoupon()
            .catch { e -> model.errorState.emit(e.message ?: "") }
            .collect {
                // The cast assumes getMyCoupon emits RespMyCoupon; any other response type throws
                // ClassCastException here.
                val coupons = (it as RespMyCoupon).data
                // Clearing before each addAll makes every emission replace both lists instead of
                // appending duplicates.
                model.usableCouponList.clear()
                model.usableCouponList.addAll(coupons.validMemberCouponInfoList)
                model.expiredCouponList.clear()
                model.expiredCouponList.addAll(coupons.usedOrExpiredMemberCouponInfoList)
            }
    }
}

/** Paid orders of the last [inquiryPeriod] months into the order list flow. */
class LoadOrdersCoroutine(private val model: MyShoppingCommonViewModel, private val inquiryPeriod: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // LocalDate.toString gives ISO-8601 yyyy-MM-dd. minusMonths clamps to the target month's
        // last valid day, so a period of 1 counted from a 31st can land on the 28th, 29th or 30th.
        val since = java.time.LocalDate.now().minusMonths(inquiryPeriod.toLong()).toString()
        // The current tab value must be a String or the cast throws; LoadBookmarksCoroutine writes
        // one there. The request is always page 0, size 20, "DESC", and the whole response is
        // emitted unparsed.
        model.orderRepository.getPurchaseList(model.selectedTabState.value as String, 0, 20, "DESC", "", since)
            .catch { e -> model.errorState.emit(e.message ?: "") }
            .collect { model._orderListStateFlow.emit(it) }
    }
}

/**
 * Replaces eventList with the list inside the common list response. The element type of the cast
 * is not checked at runtime, so a wrong item type fails only where the items are read.
 */
class LoadEventsCoroutine(private val model: MyShoppingCommonViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.memberRepository.getEventList()
            .catch { e -> model.errorState.emit(e.message ?: "") }
            .collect {
                @Suppress("UNCHECKED_CAST")
                val events = (it as RespCommonList<RespEventListItem>).data.list
                model.eventList.clear()
                model.eventList.addAll(events)
            }
    }
}

class LoadEventDetailCoroutine(private val model: MyShoppingCommonViewModel, private val eventId: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A failed request leaves the previous eventDetail in place, because only errorState is
        // touched in that case.
        model.memberRepository.getEventDetail(eventId)
            .catch { e -> model.errorState.emit(e.message ?: "") }
            .collect { model.eventDetail.value = (it as RespEventDetail).data }
    }
}

/** Posts the event's button URL; the reply's message goes to the dialog state. */
class ApplyEventCoroutine(private val model: MyShoppingCommonViewModel, private val url: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each emission from applyEvent is forwarded to dialogState as is, without unwrapping.
        model.memberRepository.applyEvent(url)
            .catch { e -> model.errorState.emit(e.message ?: "") }
            .collect { model.dialogState.emit(it) }
    }
}

class LoadBookmarksCoroutine(
    private val model: MyShoppingCommonViewModel,
    private val goodsTypeCode: String,
    private val page: Int,
    private val size: Int,
    private val sort: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The tab is set before the request, so it changes even when loading fails;
        // LoadOrdersCoroutine later reads this same value as its filter.
        model.selectedTabState.value = goodsTypeCode
        model.memberRepository.getfavoriteGoods(goodsTypeCode, page, size, sort)
            .catch { e -> model.errorState.emit(e.message ?: "") }
            .collect {
                @Suppress("UNCHECKED_CAST")
                val goods = (it as RespPageContents<GoodsContent>).data.content
                // Page 0 starts a fresh list and later pages append to it, so pages must be loaded
                // in order and never repeated, or items will be duplicated.
                if (page == 0) model.bookmarkList.clear()
                model.bookmarkList.addAll(goods)
            }
    }
}
