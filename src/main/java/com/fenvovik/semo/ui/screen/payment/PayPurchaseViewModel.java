package com.fenvovik.semo.ui.screen.payment;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import base.ViewModelBase;

import checks.ParamChecks;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.common.ExtentionFunKt;
import com.fenvovik.semo.model.PurchaseContent;
import com.fenvovik.semo.network.order.OrderRepository;

import coroutine.CoroutineLauncher;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import kotlinx.coroutines.flow.w0_2;

import paymenttasks.LoadPurchasesCoroutine;

import state.StateFactory;

import text.StringFormatter;

@HiltViewModel
public final class PayPurchaseViewModel extends ViewModelBase {

    public final OrderRepository orderRepository;

    // 구매 내역 리스트 상태
    public final w0_2 _purchaseListStateFlow = s_2.E();
    public final w0_2 purchaseListFlow = _purchaseListStateFlow;

    // 로딩 상태
    public final w0_2 _loadingStateFlow = s_2.E();
    public final w0_2 loadingFlow = _loadingStateFlow;

    // 에러 상태
    public final w0_2 _errorStateFlow = s_2.E();
    public final w0_2 errorFlow = _errorStateFlow;

    // 구매 내역 목록
    public List<PurchaseContent> purchaseContents;

    // 오더 리스트
    public final java.util.ArrayList<PurchaseContent> purchaseItems;

    // 필터 된 오더 리스트
    public final java.util.ArrayList<PurchaseContent> filteredItems;

    // 페이지 인덱스
    public final ParcelableSnapshotMutableState pageIndexState;

    // 전체 개수
    public final ParcelableSnapshotMutableState totalCountState;

    // 현재 페이지
    public final ParcelableSnapshotMutableState currentPageState;

    //  검색 상태
    public final ParcelableSnapshotMutableState searchKeywordState;

    // 기간 상태
    public final ParcelableSnapshotMutableState monthsState;

    // 페이지 마지막 체크
    public final ParcelableSnapshotMutableState hasMoreState;

    // 검색어
    public String lastKeyword;

    // 조회 시작일 계산 시 기준 월에서 빼는 개월 수
    public final ParcelableSnapshotMutableState sortOrderState;

    // 상품 정렬
    public final ParcelableSnapshotMutableState goodsNameState;

    // 기준 시각 계산용 캘린더 (Asia/Seoul)
    public final Calendar calendar;

    // 선택한 상품 유형
    public final ParcelableSnapshotMutableState selectGoodsState;

    /**
     * The reference time is captured once at construction, so period start dates stay fixed for
     * the life of this view model.
     */
    public final long baseTimeMillis;

    // 페이지 크기
    public int pageSize;

    public final ParcelableSnapshotMutableState refundingState;


    /**
     * The calendar is reset to baseTimeMillis first, so repeated calls never stack their month
     * offsets. Field 2 is Calendar.MONTH. A base in March minus 3 months gives December of the
     * previous year. A day-31 base minus one month, landing in a 30-day month, rolls over to the
     * 1st of the following month.
     */
    public static final String getPeriodStartDate(PayPurchaseViewModel payPurchaseViewModel) {
        payPurchaseViewModel.calendar.setTimeInMillis(payPurchaseViewModel.baseTimeMillis);
        payPurchaseViewModel.calendar.set(2, payPurchaseViewModel.calendar.get(2) - ((Number) payPurchaseViewModel.sortOrderState.getValue()).intValue());
        return ExtentionFunKt.dateToString(payPurchaseViewModel.calendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    /**
     * Zero and negative day counts both give the same-day message, and only positive counts name
     * the number of days.
     */
    public static String getDDayMessage(PurchaseContent content) {
        ParamChecks.checkNotNullParameter(content, "content");
        int days = ExtentionFunKt.dDay(ExtentionFunKt.stringToDate(content.getReservationDate(), "yyyy-MM-dd").getTime());
        if (days > 0) {
            return StringFormatter.format("이용 예정일이 ", days, "일 남았어요.");
        }
        return "오늘 이용 예정이에요.";
    }

    /**
     * Only "CANCELED" and "PURCHASE_DECIDED" block cancellation, so any other status code counts
     * as cancellable.
     */
    public static boolean isCancellable(PurchaseContent content) {
        ParamChecks.checkNotNullParameter(content, "content");
        String orderStatusCode = content.getOrderStatusCode();
        return (ParamChecks.areEqual(orderStatusCode, "CANCELED") || ParamChecks.areEqual(orderStatusCode, "PURCHASE_DECIDED")) ? false : true;
    }

    /**
     * Each mask bit swaps one argument for its default: 1 sets refresh to false, 2 takes goods
     * from selectGoodsState, 4 sets page 0, 8 sets sort "ASC", 16 sets an empty search and 32 sets
     * page number 1. For example, mask 38 (2+4+32) keeps refresh, sort and search from the
     * arguments.
     */
    public static void loadPurchases$default(PayPurchaseViewModel payPurchaseViewModel, boolean refresh, int page, String sort, String searchGoodsName, int pageNumber, int mask) {
        boolean refreshValue = (mask & 1) != 0 ? false : refresh;
        String selectGood = (mask & 2) != 0 ? (String) payPurchaseViewModel.selectGoodsState.getValue() : null;
        int pageValue = (mask & 4) != 0 ? 0 : page;
        String sortValue = (mask & 8) != 0 ? "ASC" : sort;
        String searchValue = (mask & 16) != 0 ? "" : searchGoodsName;
        int pageNumberValue = (mask & 32) != 0 ? 1 : pageNumber;
        // This dereferences the receiver so a null view model fails here, before anything is
        // launched.
        payPurchaseViewModel.getClass();
        ParamChecks.checkNotNullParameter(selectGood, "selectgood");
        ParamChecks.checkNotNullParameter(sortValue, "sort");
        ParamChecks.checkNotNullParameter(searchValue, "searchGoodsName");
        CoroutineLauncher.launch(com.bumptech.glide.c_2.D(payPurchaseViewModel), null, 0, new LoadPurchasesCoroutine(payPurchaseViewModel, pageValue, sortValue, pageNumberValue, searchValue, selectGood, refreshValue, null), 3);
    }

    /**
     * This reads currentPageState, not pageIndexState.
     */
    public final int getPageIndex() {
        return ((Number) this.currentPageState.getValue()).intValue();
    }

    public PayPurchaseViewModel(OrderRepository orderRepository) {
        super();
        ParamChecks.checkNotNullParameter(orderRepository, "orderRepository");
        this.orderRepository = orderRepository;
        // 결과를 보관하지 않는 플로우 생성
        s_2.E();
        this.purchaseContents = new ArrayList<>();
        this.purchaseItems = new ArrayList();
        this.filteredItems = new ArrayList();
        // One boxed zero seeds every integer state below.
        Integer num = 0;
        this.pageIndexState = StateFactory.create(num);
        this.totalCountState = StateFactory.create(num);
        this.currentPageState = StateFactory.create(num);
        this.searchKeywordState = StateFactory.create("");
        this.monthsState = StateFactory.create(num);
        this.hasMoreState = StateFactory.create(Boolean.FALSE);
        this.lastKeyword = "";
        this.sortOrderState = StateFactory.create(num);
        this.goodsNameState = StateFactory.create("");
        this.calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        this.selectGoodsState = StateFactory.create("EXPERIENCE");
        this.refundingState = StateFactory.create(Boolean.FALSE);
        // This must follow the calendar assignment, because the reference time is read from that
        // calendar.
        this.baseTimeMillis = this.calendar.getTimeInMillis();
    }
}
