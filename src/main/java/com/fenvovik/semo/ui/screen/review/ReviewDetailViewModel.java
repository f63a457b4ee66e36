/*
 * Holds Compose state for a paged review list and for a single review, and starts loads of both in
 * viewModelScope through FetchReviewsBlock and FetchReviewDetailBlock, each given this view model.
 * loadReviews(photoYn, recommendYn) cancels any running list load, stores the filters, sets
 * nextPage to 0 and clears allLoaded before starting a load. loadReviews() starts another load
 * with the stored filters unless allLoaded is set or the last list job is still active. Both go
 * through the static loadReviews, which records the list job in fetchJob; the single-review load
 * is not recorded there. reviewResult keeps its last value until onReviewsLoaded puts NONE back.
 */
package com.fenvovik.semo.ui.screen.review;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.fenvovik.semo.model.GoodsContent;
import com.fenvovik.semo.model.GoodsReviewInfo;
import com.fenvovik.semo.network.NetworkResult;
import com.fenvovik.semo.network.goods.GoodsRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.List;

import javax.inject.Inject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import reviewtasks.FetchReviewDetailBlock;
import reviewtasks.FetchReviewsBlock;

import base.BaseViewModel;

@HiltViewModel
public final class ReviewDetailViewModel extends BaseViewModel {
    public final GoodsRepository repository;
    /**
     * Snapshot states here use structural equality, so setting a value equal to the current one
     * does not notify readers.
     */
    public final MutableState<Integer> pageIndex$delegate = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
    /**
     * These shared flows have no replay and no extra buffer and suspend on overflow: an emit waits
     * until each current collector takes the value, and a value emitted while none collect is
     * lost.
     */
    public final MutableSharedFlow _reviewEvents = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    public final MutableSharedFlow reviewEvents;
    public final MutableSharedFlow _deleteEvents = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    public final MutableSharedFlow deleteEvents;
    public final MutableSharedFlow _refreshEvents;
    /**
     * The constructor gives these their starting values: empty text, null, 0, false or empty
     * lists.
     */
    public final MutableState firstText;
    public final MutableState secondText;
    public final MutableState thirdText;
    public final SnapshotStateList firstList;
    public final MutableState firstNullableValue;
    public final MutableState secondNullableValue;
    public final SnapshotStateList secondList;
    public final SnapshotStateList thirdList;
    public final SnapshotStateList fourthList;
    public final MutableState secondNumber;
    public final MutableState thirdNumber;
    public final SnapshotStateList fifthList;
    public final MutableState flag;
    public final MutableState fourthNumber;
    public final MutableState fifthNumber;

    // The list screen: its reviews (pageIndex holds the goods whose reviews they are), their photos,
    // the goods' review count, the last load's result and the photo viewer.
    public final SnapshotStateList<GoodsReviewInfo> reviewList = new SnapshotStateList<>();
    public final SnapshotStateList<GoodsContent.GoodsPhotoReviewInfo> imageList = new SnapshotStateList<>();
    public final MutableState<Integer> reviewCountState = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableStateFlow<NetworkResult<?>> reviewResult = StateFlowKt.MutableStateFlow(new NetworkResult.NONE<>());
    public final MutableState<Boolean> isImageViewerVisible = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Integer> imageViewerIndex = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
    // Paging of the list: the filters in force, the next page, whether all are loaded, the running load.
    public String photoYn = "N";
    public String recommendYn = "Y";
    public int nextPage = 0;
    public boolean allLoaded = false;
    /**
     * The list load last started by the static loadReviews, null until the first one; the filter
     * reset cancels it and the next-page call checks it.
     */
    private Job fetchJob;

    // The single-review screen: the review, its goods' picture, kind and name, and its photo row.
    public final MutableLiveData<List<GoodsReviewInfo>> detailReviewListFlow = new MutableLiveData<>();
    public final MutableState<String> goodsImageUrl = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<String> recommendKey = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<String> sortKey = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Boolean> isLoading = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Integer> currentCount = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());

    /**
     * Field initialisers run before this body, so the aliases below point at the already built
     * _reviewEvents and _deleteEvents objects.
     */
    @Inject
    public ReviewDetailViewModel(GoodsRepository repository) {
        this.repository = repository;
        this.reviewEvents = this._reviewEvents;
        this.deleteEvents = this._deleteEvents;
        this._refreshEvents = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.firstText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        this.secondText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        this.thirdText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        this.firstList = new SnapshotStateList();
        this.firstNullableValue = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        this.secondNullableValue = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        this.secondList = new SnapshotStateList();
        this.thirdList = new SnapshotStateList();
        this.fourthList = new SnapshotStateList();
        this.secondNumber = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
        this.thirdNumber = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
        this.fifthList = new SnapshotStateList();
        this.flag = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
        this.fourthNumber = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
        this.fifthNumber = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
    }

    // Bits of defaultMask select the default page size, sort order, photo filter and recommend filter.
    public static void loadReviews(ReviewDetailViewModel viewModel, String photoYn, String recommendFlag, int defaultMask) {
        // The public calls pass 3 (bits 1 and 2), which gives page size 20 and sort "ASC" and
        // keeps the given photo and recommend flags. A mask of 15 would also force "N" and "Y". A
        // clear bit 1 gives a page size of 0, and a clear bit 2 gives a null sort.
        int pageSize = (defaultMask & 1) != 0 ? 20 : 0;
        String sort;
        if ((defaultMask & 2) != 0) {
            sort = "ASC";
        } else {
            sort = null;
        }
        String photoFilter = (defaultMask & 4) != 0 ? "N" : photoYn;
        String recommendFilter = (defaultMask & 8) != 0 ? "Y" : recommendFlag;
        // Overwrites fetchJob without cancelling the previous job, so callers that need it stopped
        // cancel it first.
        viewModel.fetchJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchReviewsBlock(viewModel, pageSize, sort, photoFilter, recommendFilter));
    }

    /** The list again from its first page, with these filters (the photo-only flag and the recommended order). */
    public final void loadReviews(String photoYn, String recommendYn) {
        // Stops the load begun with the old filters before they are replaced, so it does not run
        // alongside the new first-page load.
        if (fetchJob != null) fetchJob.cancel(null);
        this.photoYn = photoYn;
        this.recommendYn = recommendYn;
        // Back to the first page, with allLoaded cleared so the next-page call is no longer
        // blocked.
        nextPage = 0;
        allLoaded = false;
        loadReviews(this, photoYn, recommendYn, 3);
    }

    /** The next page with the filters in force; nothing while a page is coming or when all are here. */
    public final void loadReviews() {
        // A finished or cancelled job no longer counts as active, so only a load still in progress
        // or the allLoaded flag blocks this call; with no job yet it goes ahead.
        if (allLoaded || (fetchJob != null && fetchJob.isActive())) return;
        loadReviews(this, photoYn, recommendYn, 3);
    }

    /** The single review [reviewId] of the goods [goodsId], with the goods' card. */
    public final void loadReviews(int goodsId, int reviewId, boolean keepCard) {
        // This job is not kept in fetchJob, so the list calls neither cancel it nor wait for it.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchReviewDetailBlock(this, goodsId, reviewId, keepCard));
    }

    /** The screen has shown the last result: it is not shown again. */
    public final void onReviewsLoaded() {
        // Until this call the last result stays in the state flow, and a new collector would
        // receive it at once.
        reviewResult.setValue(new NetworkResult.NONE<>());
    }

    public final int getReviewCount() {
        // Reads the snapshot value, so a composable that calls this is recomposed when
        // reviewCountState changes.
        return reviewCountState.getValue();
    }

    /** The goods whose reviews are listed (the list screen's pageIndex argument). */
    public final MutableState<Integer> getPageIndex() {
        // Returns the state object itself, so callers can both read and set the index.
        return this.pageIndex$delegate;
    }
}
