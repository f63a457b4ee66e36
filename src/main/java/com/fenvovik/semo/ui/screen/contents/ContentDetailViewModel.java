/*
 * Holds the state of one content detail screen. requestContentDetail starts a ContentDetailRequest
 * coroutine in the view model scope, and the UI reads the shown content and its related items from
 * Compose snapshot state. The two type checks share typeOf, which looks an id up first in
 * selectedContent and then in relatedContents.
 */
package com.fenvovik.semo.ui.screen.contents;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.ViewModelKt;

import base.BaseViewModel;

import com.fenvovik.semo.model.ContentsModel;
import com.fenvovik.semo.network.goods.GoodsRepository;

import contenttasks.ContentDetailRequest;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

@HiltViewModel
public final class ContentDetailViewModel extends BaseViewModel {

    public final GoodsRepository goodsRepository;

    /**
     * Zero replay and zero buffer with SUSPEND: an emit waits until every current collector takes
     * the value, and a value emitted while nothing collects is not kept.
     */
    public final MutableSharedFlow contentFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    /**
     * The same instance as contentFlow, under a second name.
     */
    public final MutableSharedFlow contentStateFlow;

    public final MutableState<ContentsModel> selectedContent;
    public final SnapshotStateList<ContentsModel> relatedContents;

    @Inject
    public ContentDetailViewModel(GoodsRepository goodsRepository) {
        super();
        this.goodsRepository = goodsRepository;
        this.contentStateFlow = contentFlow;
        // Null until a request sets it; structural equality means assigning an equal model
        // triggers no recomposition.
        this.selectedContent = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        this.relatedContents = new SnapshotStateList<>();
    }

    /** Loads the content [strId] names into selectedContent, and the contents of its kind into relatedContents. */
    public final void requestContentDetail(String strId) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContentDetailRequest(this, strId));
    }

    /** Whether the shown or a related content with this id is a book. */
    public final boolean isContentBook(String strId) {
        return "BOOK".equals(typeOf(strId));
    }

    /** Whether the shown or a related content with this id is a note. */
    public final boolean isContent(String strId) {
        return "NOTE".equals(typeOf(strId));
    }

    /**
     * Ids match on String.valueOf(getContentsId()), so "7" matches id 7 but "07" does not. The
     * selected content wins over related ones, and among related ones the first match wins. With
     * no match, or with nothing loaded, this returns "", so both checks give false.
     */
    private String typeOf(String strId) {
        ContentsModel selected = selectedContent.getValue();
        if (selected != null && String.valueOf(selected.getContentsId()).equals(strId)) return selected.getContentsTypeCode();
        for (ContentsModel content : relatedContents) {
            if (String.valueOf(content.getContentsId()).equals(strId)) return content.getContentsTypeCode();
        }
        return "";
    }
}
