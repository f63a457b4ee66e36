package com.fenvovik.semo.ui.screen.contents;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import base.BaseViewModel;

import checks.ParamChecks;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.network.goods.GoodsRepository;

import composables.StateFactory;

import dagger.hilt.android.lifecycle.HiltViewModel;

import kotlinx.coroutines.flow.w0_2;

import snapshot.StateList;

/**
 * Holds the selected content and related contents for the content detail screen.
 */
@HiltViewModel
public final class ContentDetailViewModel extends BaseViewModel {

    public final GoodsRepository goodsRepository;

    /**
     * contentStateFlow is assigned this same object, so collectors of either field see the same
     * values.
     */
    public final w0_2 contentFlow = s_2.E();
    public final w0_2 contentStateFlow;

    public final ParcelableSnapshotMutableState selectedContent;
    public final StateList relatedContents;

    public ContentDetailViewModel(GoodsRepository goodsRepository) {
        ParamChecks.checkParameterNotNull(goodsRepository, "goodsRepository");
        super();
        this.goodsRepository = goodsRepository;
        this.contentStateFlow = contentFlow;
        // No content is selected until one is set, so readers must handle null.
        this.selectedContent = StateFactory.mutableState(null);
        this.relatedContents = new StateList();
    }

}
