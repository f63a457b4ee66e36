/*
 * Backs a goods detail screen: the loaded GoodsContent, many snapshot lists and states the UI
 * reads, and four shared flows for page, purchase, error and loading events. Loading a page,
 * refreshing and purchasing each launch a task coroutine in the view model scope and pass it this
 * view model. The goods id is read once from the SavedStateHandle, and it drives review photo
 * paging. fetchReviewImages compares currentPage with totalPages to decide whether to ask for
 * another page through loadGoodsPage$default.
 */
package com.fenvovik.semo.ui.screen.goods;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import base.BaseViewModel;

import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.model.GoodsContent;
import com.fenvovik.semo.network.NetworkResult;
import com.fenvovik.semo.network.goods.GoodsRepository;
import com.fenvovik.semo.network.order.OrderRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import goodstasks.GoodsPageTask;
import goodstasks.GoodsRefreshTask;
import goodstasks.PaymentItemTask;

import org.threeten.bp.YearMonth;

@HiltViewModel
public final class GoodsDetailViewModel extends BaseViewModel {

    public final GoodsRepository goodsRepository;

    public final MutableSharedFlow goodsPageFlowMutable;
    /**
     * The same instance as goodsPageFlowMutable; the purchase and error pairs below are aliased
     * the same way.
     */
    public final MutableSharedFlow goodsPageFlow;

    public final MutableSharedFlow purchaseFlowMutable;
    public final MutableSharedFlow purchaseFlow;

    public final MutableSharedFlow errorFlowMutable;
    public final MutableSharedFlow errorFlow;

    public final MutableSharedFlow loadingFlowMutable;

    public final MutableState goodsContentState;

    public final SnapshotStateList pageList;
    public final SnapshotStateList sortList;
    public final SnapshotStateList itemList;
    public final SnapshotStateList bannerList;
    public final SnapshotStateList<GoodsContent.GoodsPhotoReviewInfo> reviewList;
    public final SnapshotStateList relatedList;
    public final SnapshotStateList couponList;
    public final SnapshotStateList optionList;
    public final SnapshotStateList historyList;

    public final MutableState isLoadingState;
    public final MutableState pageCountState;
    public final SnapshotStateMap pageStateList;

    public final SnapshotStateList eventFlowList;
    public final SnapshotStateList eventFlowListSecond;

    public final MutableState favoriteState;

    public final MutableState reviewCountState;
    public final MutableState isPurchasedState;
    public final MutableState isRefreshingState;

    public final SnapshotStateMap selectedItems;
    public final MutableState currentPage;

    public final MutableState totalPages;

    // The goods' review photos screen: the goods (its goodsId argument), the grid's scroll offset,
    // the photo viewer and the last photo load's result. The photos are reviewList.
    public final int reviewImageRequest;
    public int reviewImageScrollPosition = 0;
    public final MutableState<Boolean> isImageViewerVisible = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Integer> selectedImageIndex = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Starts as NetworkResult.NONE, so a collector gets a value before any load has run.
     */
    public final MutableStateFlow<NetworkResult<?>> reviewImageResult = StateFlowKt.MutableStateFlow(new NetworkResult.NONE<>());

    @Inject
    public GoodsDetailViewModel(GoodsRepository goodsRepository, OrderRepository orderRepository, PreferenceUtil preferenceUtil, SavedStateHandle savedStateHandle) {
        super();
        Integer goodsId = savedStateHandle.get("goodsId");
        // A missing goodsId argument becomes 0 rather than a null unboxing, so requests then name
        // goods 0.
        this.reviewImageRequest = goodsId == null ? 0 : goodsId;
        this.goodsRepository = goodsRepository;

        // Zero replay and zero buffer with SUSPEND: emitters wait for every current collector, and
        // an emit with no collector is not kept. The next three flows are built the same way.
        this.goodsPageFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.goodsPageFlow = goodsPageFlowMutable;

        this.purchaseFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.purchaseFlow = purchaseFlowMutable;

        this.errorFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.errorFlow = errorFlowMutable;

        // Unlike the other three flows, this one has no read-only alias.
        this.loadingFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

        // Null until a load sets it, so getGoodsContent returns null before then.
        this.goodsContentState = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());

        this.pageList = new SnapshotStateList();
        this.sortList = new SnapshotStateList();
        this.itemList = new SnapshotStateList();
        this.bannerList = new SnapshotStateList();
        this.reviewList = new SnapshotStateList();
        this.relatedList = new SnapshotStateList();
        this.couponList = new SnapshotStateList();
        this.optionList = new SnapshotStateList();
        this.historyList = new SnapshotStateList();

        this.isLoadingState = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
        this.pageCountState = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
        this.pageStateList = new SnapshotStateMap();

        this.eventFlowList = new SnapshotStateList();
        this.eventFlowListSecond = new SnapshotStateList();

        this.favoriteState = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
        this.reviewCountState = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
        this.isPurchasedState = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
        this.isRefreshingState = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());

        this.selectedItems = new SnapshotStateMap();
        // currentPage and totalPages both start at 0, which fetchReviewImages treats as not loaded
        // yet.
        this.currentPage = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
        this.totalPages = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
    }

    // Flag bits pick the defaults: 1 -> page 0, 4 -> size 20 (else 0), 8 -> sort "ASC" (else null)
    public static void loadGoodsPage$default(GoodsDetailViewModel goodsDetailViewModel, int i, int i2, int i3) {
        String sort;
        // Bit 1 replaces whatever page the caller passed with 0.
        if ((i3 & 1) != 0) {
            i = 0;
        }
        // Without bit 4 the size is 0, not the caller's choice, because this method takes no size
        // parameter.
        int i4 = (i3 & 4) != 0 ? 20 : 0;
        if ((i3 & 8) != 0) {
            sort = "ASC";
        } else {
            sort = null;
        }
        // GoodsPageTask takes i2 (the goods) before the page value i, then the size and the sort, so
        // keep this argument order.
        BuildersKt.launch(ViewModelKt.getViewModelScope(goodsDetailViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GoodsPageTask(goodsDetailViewModel, i2, i, i4, sort));
    }

    public final void refreshGoods() {
        // The refresh task gets only this view model, with no arguments.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GoodsRefreshTask(this));
    }

    public final MutableState getGoodsContentState() {
        return goodsContentState;
    }

    public final GoodsContent getGoodsContent() {
        // The value is cast without a check, and it is null before the first load.
        return (GoodsContent) goodsContentState.getValue();
    }

    public final boolean isFavorite() {
        return (Boolean) favoriteState.getValue();
    }

    public final int getCurrentPage() {
        // The stored value is read as a Number and narrowed with intValue; currentPage starts at
        // 0.
        return ((Number) currentPage.getValue()).intValue();
    }

    public final int getTotalPages() {
        return ((Number) totalPages.getValue()).intValue();
    }

    /**
     * PaymentItemTask takes yearMonth before the item, the reverse of this method's parameters.
     */
    public final void purchaseItem(GoodsContent.PaymentItem item, YearMonth yearMonth) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PaymentItemTask(this, yearMonth, item));
    }

    /** The next page of the goods' review photos, 20 at a time, until all are here. */
    public final void fetchReviewImages() {
        // The check is skipped while currentPage is 0, so the first call always loads. With
        // currentPage 3 and totalPages 3 it returns; with 2 and 5 it loads page 2. This method
        // never advances currentPage itself.
        if (getCurrentPage() > 0 && getCurrentPage() >= getTotalPages()) return;
        // The flags 12 are 8 + 4: bit 1 is clear, so the page stays getCurrentPage(), the size is
        // 20 and the sort is "ASC". reviewImageRequest goes in as the goods argument.
        loadGoodsPage$default(this, getCurrentPage(), reviewImageRequest, 12);
    }

    public final SnapshotStateList<GoodsContent.GoodsPhotoReviewInfo> getReviewImages() {
        // Returns the live reviewList that the page loads fill, not a copy.
        return reviewList;
    }
}
