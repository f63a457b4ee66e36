package com.fenvovik.semo.ui.screen.goods;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import base.BaseViewModel;

import checks.ParamChecks;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.model.GoodsContent;
import com.fenvovik.semo.network.goods.GoodsRepository;
import com.fenvovik.semo.network.order.OrderRepository;

import composables.StateFactory;

import coroutines.CoroutineLauncher;

import dagger.hilt.android.lifecycle.HiltViewModel;

import goodstasks.GoodsPageTask;
import goodstasks.GoodsRefreshTask;
import goodstasks.PaymentItemTask;

import kotlinx.coroutines.flow.w0_2;

import org.threeten.bp.YearMonth;

import snapshot.StateList;
import snapshot.StateMap;

/**
 * State holder for the goods detail screen. Flows and snapshot states are created empty here and
 * filled by the launched tasks.
 */
@HiltViewModel
public final class GoodsDetailViewModel extends BaseViewModel {

    public final GoodsRepository goodsRepository;

    /**
     * Each public flow below is the same object as its Mutable partner, so every pair is a single
     * stream. loadingFlowMutable has no public alias.
     */
    public final w0_2 goodsPageFlowMutable;
    public final w0_2 goodsPageFlow;

    public final w0_2 purchaseFlowMutable;
    public final w0_2 purchaseFlow;

    public final w0_2 errorFlowMutable;
    public final w0_2 errorFlow;

    public final w0_2 loadingFlowMutable;

    public final ParcelableSnapshotMutableState goodsContentState;

    public final StateList pageList;
    public final StateList sortList;
    public final StateList itemList;
    public final StateList bannerList;
    public final StateList reviewList;
    public final StateList relatedList;
    public final StateList couponList;
    public final StateList optionList;
    public final StateList historyList;

    public final ParcelableSnapshotMutableState isLoadingState;
    public final ParcelableSnapshotMutableState pageCountState;
    public final StateMap pageStateList;

    public final StateList eventFlowList;
    public final StateList eventFlowListSecond;

    public final ParcelableSnapshotMutableState favoriteState;

    public final ParcelableSnapshotMutableState reviewCountState;
    public final ParcelableSnapshotMutableState isPurchasedState;
    public final ParcelableSnapshotMutableState isRefreshingState;

    public final StateMap selectedItems;
    public final ParcelableSnapshotMutableState currentPage;

    public final ParcelableSnapshotMutableState totalPages;

    public GoodsDetailViewModel(GoodsRepository goodsRepository, OrderRepository orderRepository, PreferenceUtil preferenceUtil) {
        ParamChecks.checkParameterNotNull(goodsRepository, "goodsRepository");
        ParamChecks.checkParameterNotNull(orderRepository, "orderRepository");
        super();
        this.goodsRepository = goodsRepository;

        this.goodsPageFlowMutable = s_2.E();
        this.goodsPageFlow = goodsPageFlowMutable;

        this.purchaseFlowMutable = s_2.E();
        this.purchaseFlow = purchaseFlowMutable;

        this.errorFlowMutable = s_2.E();
        this.errorFlow = errorFlowMutable;

        this.loadingFlowMutable = s_2.E();

        // Holds null until content is loaded; getGoodsContent returns that null.
        this.goodsContentState = StateFactory.mutableState(null);

        this.pageList = new StateList();
        this.sortList = new StateList();
        this.itemList = new StateList();
        this.bannerList = new StateList();
        this.reviewList = new StateList();
        this.relatedList = new StateList();
        this.couponList = new StateList();
        this.optionList = new StateList();
        this.historyList = new StateList();

        // The loading, favorite, purchased and refreshing flags all start false. The counts and
        // page numbers start at 0.
        this.isLoadingState = StateFactory.mutableState(false);
        this.pageCountState = StateFactory.mutableState(0);
        this.pageStateList = new StateMap();

        this.eventFlowList = new StateList();
        this.eventFlowListSecond = new StateList();

        this.favoriteState = StateFactory.mutableState(false);
        this.reviewCountState = StateFactory.mutableState(0);
        this.isPurchasedState = StateFactory.mutableState(false);
        this.isRefreshingState = StateFactory.mutableState(false);

        this.selectedItems = new StateMap();
        this.currentPage = StateFactory.mutableState(0);
        this.totalPages = StateFactory.mutableState(0);
    }

    // Flag bits pick the defaults: 1 -> page 0, 4 -> size 20 (else 0), 8 -> sort "ASC" (else null)
    public static void loadGoodsPage$default(GoodsDetailViewModel goodsDetailViewModel, int i, int i2, int i3) {
        String sort;
        // Example: flags 13 (1|4|8) with i=5 and i2=7 gives page 0, size 20 and sort "ASC". With
        // flags 12 the page stays 5. i2 is never defaulted and reaches the task unchanged.
        if ((i3 & 1) != 0) {
            i = 0;
        }
        int i4 = (i3 & 4) != 0 ? 20 : 0;
        if ((i3 & 8) != 0) {
            sort = "ASC";
        } else {
            sort = null;
        }
        goodsDetailViewModel.getClass();
        ParamChecks.checkParameterNotNull(sort, "sort");
        // GoodsPageTask takes i2 before the page value i, then the size and the sort, so keep this
        // argument order.
        CoroutineLauncher.launch(com.bumptech.glide.c_2.D(goodsDetailViewModel), null, 0, new GoodsPageTask(goodsDetailViewModel, i2, i, i4, sort, null), 3);
    }

    /**
     * Launches GoodsRefreshTask and does not wait for it to finish.
     */
    public final void refreshGoods() {
        CoroutineLauncher.launch(com.bumptech.glide.c_2.D(this), null, 0, new GoodsRefreshTask(this, null), 3);
    }

    public final ParcelableSnapshotMutableState getGoodsContentState() {
        return goodsContentState;
    }

    /**
     * Unchecked cast of the state value. It is null before any content is set.
     */
    public final GoodsContent getGoodsContent() {
        return (GoodsContent) goodsContentState.getValue();
    }

    public final boolean isFavorite() {
        return (Boolean) favoriteState.getValue();
    }

    /**
     * Both page values start at 0, so 0 cannot tell "first page" apart from "nothing loaded yet".
     */
    public final int getCurrentPage() {
        return ((Number) currentPage.getValue()).intValue();
    }

    public final int getTotalPages() {
        return ((Number) totalPages.getValue()).intValue();
    }

    public final void purchaseItem(GoodsContent.PaymentItem item, YearMonth yearMonth) {
        // Both arguments are checked before launching, so a null fails in the caller instead of
        // inside the coroutine.
        ParamChecks.checkParameterNotNull(item, "item");
        ParamChecks.checkParameterNotNull(yearMonth, "yearMonth");
        CoroutineLauncher.launch(com.bumptech.glide.c_2.D(this), null, 0, new PaymentItemTask(this, yearMonth, item, null), 3);
    }
}
