/*
 * Runs the payment screen's order requests through model.orderRepository and publishes each one's
 * progress on the view model as NetworkResult values: Loading first, then Error from catch or
 * Success from collect. The purchase-list load is a suspend function object that takes a scope,
 * run by whoever invokes it. The other four launch in model.viewModelScope and return the Job. So
 * the list, detail, cancel reason, cancel result and tracking can be pending at the same time.
 */
package paymenttasks

import androidx.lifecycle.viewModelScope
import com.fenvovik.semo.model.PurchaseContent
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.screen.payment.PayPurchaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

// The coroutine bodies PayPurchaseViewModel launches, over its repository.

/**
 * Loads one page of the [goodsType] purchases (`order`) from the period start (none while the
 * period is 0 months); a refresh starts the list over, a later page is added to it.
 */
class LoadPurchasesCoroutine(
    private val model: PayPurchaseViewModel,
    private val page: Int,
    private val sort: String,
    private val pageNumber: Int,
    private val searchGoodsName: String,
    private val goodsType: String,
    private val refresh: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; collect suspends the calling coroutine until the flow
     * completes.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        model.purchaseListFlow.value = NetworkResult.Loading()
        // A positive period asks getPeriodStartDate for the date; 0 or below sends an empty start.
        val start = if (model.sortOrderState.value > 0) PayPurchaseViewModel.getPeriodStartDate(model) else ""
        // A pageSize of 0 or less falls back to 20, so 0 gives 20 and 50 stays 50.
        model.orderRepository.getPurchaseList(goodsType, page, model.pageSize.takeIf { it > 0 } ?: 20, sort, searchGoodsName, start)
            .catch { model.purchaseListFlow.value = NetworkResult.Error(it) }
            .collect {
                val contents = it.data
                // Without refresh the page is appended as is, so loading the same page twice
                // repeats its items.
                if (refresh) model.purchaseItems.clear()
                model.purchaseItems.addAll(contents.content)
                // A fresh ArrayList means purchaseList receives a different object, and later
                // edits to purchaseItems leave the published list unchanged.
                model.purchaseContents = ArrayList(model.purchaseItems)
                model.purchaseList.value = model.purchaseContents
                model.currentPageState.value = page
                model.totalCountState.value = contents.totalElements
                // For example, 40 held of 45 total gives true, and 45 of 45 gives false.
                model.hasMoreState.value = model.purchaseItems.size < contents.totalElements
                // lastKeyword is recorded only after a successful reply.
                model.lastKeyword = searchGoodsName
                // Success is posted last, so observers of purchaseListFlow find the list, page and
                // counts already set.
                model.purchaseListFlow.value = NetworkResult.Success(contents)
            }
    }
}

fun loadOrderDetail(model: PayPurchaseViewModel, orderNumber: String) = model.viewModelScope.launch {
    model.purchaseDetail.value = NetworkResult.Loading()
    model.orderRepository.getPurchaseDetail(orderNumber)
        .catch { model.purchaseDetail.value = NetworkResult.Error(it) }
        .collect { model.purchaseDetail.value = NetworkResult.Success<PurchaseContent>(it.data) }
}

fun loadCancelReason(model: PayPurchaseViewModel, orderNumber: String) = model.viewModelScope.launch {
    model.cancelReason.value = NetworkResult.Loading()
    model.orderRepository.getPurchaseCancel(orderNumber)
        .catch { model.cancelReason.value = NetworkResult.Error(it) }
        .collect { model.cancelReason.value = NetworkResult.Success(it.data) }
}

fun cancelOrder(model: PayPurchaseViewModel, orderNumber: String, claimTypeCode: String, reason: String) = model.viewModelScope.launch {
    model.cancelResult.value = NetworkResult.Loading()
    // The cancel body carries two keys, claimTypeCode and cancelReason.
    model.orderRepository.postOrderCancel(orderNumber, hashMapOf("claimTypeCode" to claimTypeCode, "cancelReason" to reason))
        .catch { model.cancelResult.value = NetworkResult.Error(it) }
        .collect { model.cancelResult.value = NetworkResult.Success<Any>(it) }
}

fun trackDelivery(model: PayPurchaseViewModel, invoiceNumber: String) = model.viewModelScope.launch {
    // Unlike the other requests, no Loading is posted, so trackingFlow keeps its previous value
    // until the reply.
    model.orderRepository.getDeliveryTracking(invoiceNumber, "")
        .catch { model.trackingFlow.value = NetworkResult.Error(it) }
        .collect { model.trackingFlow.value = NetworkResult.Success<Any>(it) }
}
