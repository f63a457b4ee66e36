/*
 * Backs the customer-centre screens: FAQ items and categories, the notice list and detail, and
 * inquiry items. Each is held as Compose snapshot state or as a result StateFlow that starts at
 * NetworkResult.Empty. The only coroutine this class launches starts in the constructor, which
 * reads the navigation arguments and hands them with this ViewModel to a CustomerLoader. selectFaq
 * is the one user action: it passes the chosen FAQ both to selectedItem and to the FAQ event flow.
 */
package com.fenvovik.semo.ui.screen.main.my.customer;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import base.BaseViewModel;

import com.fenvovik.semo.common.FaqCategoryCodeType;
import com.fenvovik.semo.common.NoticeCommonType;
import com.fenvovik.semo.model.FaqInfo;
import com.fenvovik.semo.model.NoticeModel;
import com.fenvovik.semo.network.NetworkResult;
import com.fenvovik.semo.network.member.MemberRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.List;

import javax.inject.Inject;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

@HiltViewModel
public final class MyCustomerViewModel extends BaseViewModel {
    public final MemberRepository memberRepository;
    /**
     * The FAQ event flow keeps one buffered value with DROP_OLDEST, so tryEmit in selectFaq never
     * fails. Two taps before the collector runs leave only the second FAQ. A tap with no collector
     * is dropped, because nothing is replayed.
     */
    public final MutableSharedFlow mutableFaqFlow;
    public final MutableSharedFlow faqFlowView;
    /**
     * The notice, inquiry and answer flows have no buffer. emit suspends until each collector
     * takes the value, and a value sent with no collector is lost.
     */
    public final MutableSharedFlow mutableNoticeFlow;
    public final MutableSharedFlow noticeFlowView;
    public final MutableSharedFlow mutableInquiryFlow;
    public final MutableSharedFlow inquiryFlowView;
    public final MutableSharedFlow mutableAnswerFlow;
    public final MutableSharedFlow answerFlowView;

    // ----- FAQ 상태 -----
    public final SnapshotStateList faqItems;
    public final MutableState selectedItem;
    public final MutableState title;
    public final MutableState content;
    public final MutableState keyword;
    public final MutableState category;

    // ----- 공지사항 / 1:1 문의 상태 -----
    public final SnapshotStateList noticeItems;
    public final SnapshotStateList inquiryItems;
    public final MutableState selectedNoticeId;
    public final MutableState pageNumber;
    public final MutableState searchText;
    public final MutableState errorMessage;

    /**
     * Each ...FlowView field is the same object as its mutable... counterpart, so emits on the
     * mutable field reach collectors of the view field.
     */
    // 목록/상세 (공지사항, FAQ 카테고리별)
    public final SnapshotStateList<NoticeModel> noticeList = new SnapshotStateList<>();
    public final SnapshotStateList<String> faqCategories = new SnapshotStateList<>();
    public final SnapshotStateList<List<FaqInfo>> faqCategoryLists = new SnapshotStateList<>();
    public final MutableState<String> selectedCategory = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Starts at 0. Readers hear a change only when a different number is written, because
     * structural equality ignores equal values.
     */
    public final MutableState<Integer> scrollTrigger = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Null until a notice detail is stored here, so readers must handle null.
     */
    public final MutableState<NoticeModel> noticeDetail = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Each result StateFlow always holds a value, starting at Empty. A new value equal to the
     * current one is not re-emitted to collectors.
     */
    public final MutableStateFlow<NetworkResult> noticeListResult = StateFlowKt.MutableStateFlow(new NetworkResult.Empty());
    public final MutableStateFlow<NetworkResult> faqListResult = StateFlowKt.MutableStateFlow(new NetworkResult.Empty());
    public final MutableStateFlow<NetworkResult> noticeDetailResult = StateFlowKt.MutableStateFlow(new NetworkResult.Empty());
    public final MutableStateFlow<NetworkResult<FaqInfo>> faqDetailResult = StateFlowKt.MutableStateFlow(new NetworkResult.Empty<>());

    /**
     * The screen's arguments choose the load: with an `id`, that notice or FAQ; else the notice
     * list or the FAQ by category.
     */
    @Inject
    public MyCustomerViewModel(MemberRepository memberRepository, SavedStateHandle handle) {
        this.memberRepository = memberRepository;
        mutableFaqFlow = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
        faqFlowView = mutableFaqFlow;
        mutableNoticeFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        noticeFlowView = mutableNoticeFlow;
        mutableInquiryFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        inquiryFlowView = mutableInquiryFlow;
        mutableAnswerFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        answerFlowView = mutableAnswerFlow;
        faqItems = new SnapshotStateList<>();
        selectedItem = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        title = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        content = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        keyword = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        // The FAQ category filter starts at FAQ_ALL's code, not at an empty string.
        category = SnapshotStateKt.mutableStateOf(FaqCategoryCodeType.FAQ_ALL.getCode(), SnapshotStateKt.structuralEqualityPolicy());
        noticeItems = new SnapshotStateList<>();
        inquiryItems = new SnapshotStateList<>();
        selectedNoticeId = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        pageNumber = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
        searchText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        errorMessage = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        // handle.get returns null when a key is absent. Both values are defaulted below, so a
        // screen opened with no arguments runs CustomerLoader(this, notice, 0).
        NoticeCommonType type = handle.get("type");
        Integer id = handle.get("id");
        // Launched in the constructor, so the load runs once per ViewModel instance. It lives in
        // viewModelScope and is cancelled when the ViewModel is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new CustomerLoader(this, type == null ? NoticeCommonType.notice : type, id == null ? 0 : id));
    }

    /** A tapped FAQ goes to its screen (the list collects faqFlowView). */
    public final void selectFaq(FaqInfo faq) {
        // selectedItem is set before the emit. A collector that reads selectedItem when the event
        // arrives therefore already sees this FAQ.
        selectedItem.setValue(faq);
        mutableFaqFlow.tryEmit(faq);
    }
}
