package com.fenvovik.semo.ui.screen.main.my.shopping;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import base.ViewModelBase;

import checks.ParamChecks;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.network.member.MemberRepository;
import com.fenvovik.semo.network.order.OrderRepository;

import coroutine.CoroutineLauncher;

import dagger.hilt.android.lifecycle.HiltViewModel;

import events.EventChannel;

import kotlinx.coroutines.flow.w0_2;

import shoppingtasks.LoadInitialDataCoroutine;
import shoppingtasks.LoadOrdersCoroutine;

import state.StateFactory;

/**
 * 마이쇼핑 공통 ViewModel
 */
@HiltViewModel
public final class MyShoppingCommonViewModel extends ViewModelBase {

    public final MemberRepository memberRepository;
    public final OrderRepository orderRepository;

    // 메뉴 사용 가능 여부 상태
    public final w0_2 _menuStateFlow = s_2.E();
    /**
     * menuFlow is the same instance as _menuStateFlow. No separate read-only view is created, and
     * the same holds for the other paired flows below.
     */
    public final w0_2 menuFlow = _menuStateFlow;

    // 탭 상태
    public final w0_2 tabStateFlow = s_2.E();

    // 주문 목록 상태
    public final w0_2 _orderListStateFlow = s_2.E();
    public final w0_2 orderListFlow = _orderListStateFlow;

    // 필터 상태
    public final w0_2 _filterStateFlow = s_2.E();
    public final w0_2 filterFlow = _filterStateFlow;

    // 검색 상태
    public final w0_2 _searchStateFlow = s_2.E();
    public final w0_2 searchFlow = _searchStateFlow;

    // 페이지 상태
    public final w0_2 _pageStateFlow = s_2.E();
    public final w0_2 pageFlow = _pageStateFlow;

    // 목록 화면 상태
    public final EventChannel listState;

    // 상세 UI 이벤트
    public final EventChannel detailState;

    // 다이얼로그 타입
    public final EventChannel dialogState;

    // 리스트 스크롤 상태
    public EventChannel scrollState;

    // 새로고침 상태
    public final EventChannel refreshState;

    // 로딩 상태
    public final EventChannel loadingState;

    // 에러 상태
    public final EventChannel errorState;

    // 선택한 항목 (초기값 없음)
    public final ParcelableSnapshotMutableState selectedItemState;

    // 하부 메뉴 정렬
    public final ParcelableSnapshotMutableState sortState;

    // 검색 상태
    public final ParcelableSnapshotMutableState keywordState;

    // 선택한 탭 타입
    public final ParcelableSnapshotMutableState selectedTabState;

    public MyShoppingCommonViewModel(MemberRepository memberRepository,
                                     OrderRepository orderRepository) {
        super();
        ParamChecks.checkNotNullParameter(memberRepository, "memberRepository");
        ParamChecks.checkNotNullParameter(orderRepository, "orderRepository");

        this.memberRepository = memberRepository;
        this.orderRepository = orderRepository;

        // Every channel and state is assigned before the initial load is launched at the end of
        // the constructor, so the coroutine, which receives this, never finds an unassigned field.
        listState = new EventChannel();
        detailState = new EventChannel();
        dialogState = new EventChannel();
        scrollState = new EventChannel();
        refreshState = new EventChannel();
        loadingState = new EventChannel();
        errorState = new EventChannel();

        // The selection starts as null, so readers must handle the case where nothing is selected
        // yet.
        selectedItemState = StateFactory.create(null);
        sortState = StateFactory.create(Boolean.FALSE);
        keywordState = StateFactory.create("");
        // The default tab is "EXPERIENCE", the same default that PayPurchaseViewModel uses for its
        // goods type.
        selectedTabState = StateFactory.create("EXPERIENCE");

        // 초기 데이터 로드
        CoroutineLauncher.launch(com.bumptech.glide.c_2.D(this), null, 0, new LoadInitialDataCoroutine(this, null), 3);
    }

    /**
     * Each call launches a separate coroutine with the given period, and the value is passed on
     * without any check here.
     */
    public final void loadOrders(int inquiryPeriod) {
        CoroutineLauncher.launch(com.bumptech.glide.c_2.D(this), null, 0, new LoadOrdersCoroutine(this, inquiryPeriod, null), 3);
    }
}
