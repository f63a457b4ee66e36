/*
 * Holds the state behind the my-shopping screens and starts their network loads. Screen events go
 * out through shared flows, and Compose reads snapshot states and lists directly, such as coupons,
 * events, bookmarks and the selected tab. Each public load method wraps its arguments in a
 * coroutine block from the shoppingtasks package and starts it in viewModelScope through launch,
 * so all loads end when the ViewModel is cleared. The constructor sets every field before it
 * starts the initial data load, because that block receives this.
 */
package com.fenvovik.semo.ui.screen.main.my.shopping;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.ViewModelKt;

import base.BaseViewModel;

import com.fenvovik.semo.model.Coupon;
import com.fenvovik.semo.model.GoodsContent;
import com.fenvovik.semo.model.RespEventListItem;
import com.fenvovik.semo.network.member.MemberRepository;
import com.fenvovik.semo.network.order.OrderRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import shoppingtasks.ApplyEventCoroutine;
import shoppingtasks.LoadBookmarksCoroutine;
import shoppingtasks.LoadEventDetailCoroutine;
import shoppingtasks.LoadEventsCoroutine;
import shoppingtasks.LoadInitialDataCoroutine;
import shoppingtasks.LoadOrdersCoroutine;

/**
 * 마이쇼핑 공통 ViewModel
 */
@HiltViewModel
public final class MyShoppingCommonViewModel extends BaseViewModel {

    /**
     * Repositories that the coroutine blocks reach through the ViewModel reference they are given;
     * the constructor rejects null for either one.
     */
    public final MemberRepository memberRepository;
    public final OrderRepository orderRepository;

    // 메뉴 사용 가능 여부 상태
    public final MutableSharedFlow _menuStateFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    /**
     * Refers to the same flow object, not a copy, so an emission made through either name reaches
     * the same collectors; the other paired names below work the same way.
     */
    public final MutableSharedFlow menuFlow = _menuStateFlow;

    // 탭 상태
    public final MutableSharedFlow tabStateFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    // 주문 목록 상태
    public final MutableSharedFlow _orderListStateFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    public final MutableSharedFlow orderListFlow = _orderListStateFlow;

    // 필터 상태
    public final MutableSharedFlow _filterStateFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    public final MutableSharedFlow filterFlow = _filterStateFlow;

    // 검색 상태
    public final MutableSharedFlow _searchStateFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    public final MutableSharedFlow searchFlow = _searchStateFlow;

    // 페이지 상태
    public final MutableSharedFlow _pageStateFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    public final MutableSharedFlow pageFlow = _pageStateFlow;

    // 목록 화면 상태
    public final MutableSharedFlow listState;

    // 상세 UI 이벤트
    public final MutableSharedFlow detailState;

    // 다이얼로그 타입
    public final MutableSharedFlow dialogState;

    // 리스트 스크롤 상태
    public MutableSharedFlow scrollState;

    // 새로고침 상태
    public final MutableSharedFlow refreshState;

    // 로딩 상태
    public final MutableSharedFlow loadingState;

    // 에러 상태
    public final MutableSharedFlow errorState;

    // 선택한 항목 (초기값 없음)
    public final MutableState selectedItemState;

    // 하부 메뉴 정렬
    public final MutableState sortState;

    // 검색 상태
    public final MutableState keywordState;

    // 선택한 탭 타입
    public final MutableState selectedTabState;

    // 내 쿠폰 (사용 가능 / 사용·만료), 이벤트, 찜 목록
    public final SnapshotStateList<Coupon> usableCouponList = new SnapshotStateList<>();
    /**
     * Expired and used coupons go in a list separate from the usable ones; changes to a
     * SnapshotStateList cause its readers to recompose.
     */
    public final SnapshotStateList<Coupon> expiredCouponList = new SnapshotStateList<>();
    public final SnapshotStateList<RespEventListItem> eventList = new SnapshotStateList<>();
    /**
     * Null until an event detail is stored; with structural equality, setting a value equal to the
     * current one does not notify readers.
     */
    public final MutableState<RespEventListItem> eventDetail = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    public final SnapshotStateList<GoodsContent> bookmarkList = new SnapshotStateList<>();
    public final MutableState<String> shareEventId = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Boolean> isShareDialogVisible = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());

    @Inject
    public MyShoppingCommonViewModel(MemberRepository memberRepository,
                                     OrderRepository orderRepository) {
        super();
        Intrinsics.checkNotNullParameter(memberRepository, "memberRepository");
        Intrinsics.checkNotNullParameter(orderRepository, "orderRepository");

        this.memberRepository = memberRepository;
        this.orderRepository = orderRepository;

        // These flows are built in the constructor rather than at declaration, with the same
        // no-replay, no-buffer behaviour as the ones above.
        listState = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        detailState = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        dialogState = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        scrollState = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        refreshState = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        loadingState = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        errorState = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

        selectedItemState = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        sortState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
        keywordState = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        // Every state is set before the initial load starts; viewModelScope uses
        // Dispatchers.Main.immediate, so on the main thread the block can begin running before the
        // constructor returns, and it must find these fields ready.
        selectedTabState = SnapshotStateKt.mutableStateOf("EXPERIENCE", SnapshotStateKt.structuralEqualityPolicy());

        // 초기 데이터 로드
        launch(new LoadInitialDataCoroutine(this));
    }

    /**
     * Returns at once; inquiryPeriod is passed to LoadOrdersCoroutine unchanged, and the result
     * arrives only through that block's own writes.
     */
    public final void loadOrders(int inquiryPeriod) {
        launch(new LoadOrdersCoroutine(this, inquiryPeriod));
    }

    public final void loadEventList() {
        launch(new LoadEventsCoroutine(this));
    }

    /**
     * Nothing here cancels an earlier call, so several detail loads can run at the same time.
     */
    public final void loadEventDetail(int eventId) {
        launch(new LoadEventDetailCoroutine(this, eventId));
    }

    /** The event button: POSTs to the server-given eventButtonUrl. */
    public final void applyEvent(String eventButtonUrl) {
        launch(new ApplyEventCoroutine(this, eventButtonUrl));
    }

    public final void loadBookmarkList(String goodsTypeCode, int page, int size, String sort) {
        launch(new LoadBookmarksCoroutine(this, goodsTypeCode, page, size, sort));
    }

    /**
     * Starts the block in viewModelScope with no extra context and the default start, and discards
     * the Job, so a single load cannot be cancelled from here.
     */
    private void launch(kotlin.jvm.functions.Function2 block) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }
}
