package com.fenvovik.semo.ui.screen.review;

import stateutil.StateFactory;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import launcher.CoroutineLauncher;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.network.goods.GoodsRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import reviewtasks.FetchReviewsBlock;

import kotlinx.coroutines.flow.w0_2;

import base.BaseViewModel;

import snapshot.StateList;

@HiltViewModel
public final class ReviewDetailViewModel extends BaseViewModel {
    public final GoodsRepository repository;
    public final ParcelableSnapshotMutableState pageIndex$delegate = StateFactory.createState(0);
    public final w0_2 _reviewEvents = s_2.E();
    public final w0_2 reviewEvents;
    public final w0_2 _deleteEvents = s_2.E();
    public final w0_2 deleteEvents;
    public final w0_2 _refreshEvents;
    public final ParcelableSnapshotMutableState firstText;
    public final ParcelableSnapshotMutableState secondText;
    public final ParcelableSnapshotMutableState thirdText;
    public final StateList firstList;
    public final ParcelableSnapshotMutableState firstNullableValue;
    public final ParcelableSnapshotMutableState secondNullableValue;
    public final StateList secondList;
    public final StateList thirdList;
    public final StateList fourthList;
    public final ParcelableSnapshotMutableState secondNumber;
    public final ParcelableSnapshotMutableState thirdNumber;
    public final StateList fifthList;
    public final ParcelableSnapshotMutableState flag;
    public final ParcelableSnapshotMutableState fourthNumber;
    public final ParcelableSnapshotMutableState fifthNumber;

    public ReviewDetailViewModel(GoodsRepository repository) {
        this.repository = repository;
        // The public stream is the same object as the private one, so anything emitted on
        // _reviewEvents is seen by reviewEvents readers.
        this.reviewEvents = this._reviewEvents;
        // This is the same aliasing as above, for delete events.
        this.deleteEvents = this._deleteEvents;
        this._refreshEvents = s_2.E();
        this.firstText = StateFactory.createState("");
        this.secondText = StateFactory.createState("");
        this.thirdText = StateFactory.createState("");
        this.firstList = new StateList();
        this.firstNullableValue = StateFactory.createState(null);
        this.secondNullableValue = StateFactory.createState(null);
        this.secondList = new StateList();
        this.thirdList = new StateList();
        this.fourthList = new StateList();
        this.secondNumber = StateFactory.createState(0);
        this.thirdNumber = StateFactory.createState(0);
        this.fifthList = new StateList();
        this.flag = StateFactory.createState(Boolean.FALSE);
        this.fourthNumber = StateFactory.createState(0);
        this.fifthNumber = StateFactory.createState(0);
    }

    // Bits of defaultMask select the default page size, sort order, photo filter and recommend filter.
    public static void loadReviews(ReviewDetailViewModel viewModel, String photoYn, String recommendFlag, int defaultMask) {
        // Example: a mask of 15 gives page size 20, sort "ASC", photo "N" and recommend "Y",
        // ignoring the passed filters. A mask of 0 gives size 0, a null sort and the caller's
        // filters.
        int pageSize = (defaultMask & 1) != 0 ? 20 : 0;
        String sort;
        if ((defaultMask & 2) != 0) {
            sort = "ASC";
        } else {
            sort = null;
        }
        // A set bit replaces the caller's argument, so a passed photoYn or recommendFlag only
        // counts when its bit is clear.
        String photoFilter = (defaultMask & 4) != 0 ? "N" : photoYn;
        String recommendFilter = (defaultMask & 8) != 0 ? "Y" : recommendFlag;
        CoroutineLauncher.launch(com.bumptech.glide.c_2.D(viewModel), null, 0, new FetchReviewsBlock(viewModel, pageSize, sort, photoFilter, recommendFilter, null), 3);
    }

    public final int getPageIndex() {
        // The state holds a boxed number that starts at 0, so it is unboxed through Number.
        return ((Number) this.pageIndex$delegate.getValue()).intValue();
    }
}
