/*
 * Drives the purchase-history screen. It loads pages of purchases, order details, cancel reasons,
 * cancellations and delivery tracking, and turns purchase fields into screen text and routes.
 * Network results land in MutableStateFlows that start as NONE or Loading, paging values sit in
 * Compose states, and detail-screen navigation goes out as path strings on routeFlow. List loads
 * go through loadPurchases$default, which fills in defaults from a bit mask and launches
 * LoadPurchasesCoroutine; the other requests are handed to PurchaseTasksKt functions together with
 * this ViewModel.
 */
package com.fenvovik.semo.ui.screen.payment;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.ViewModelKt;

import base.BaseViewModel;

import com.fenvovik.semo.common.ExtentionFunKt;
import com.fenvovik.semo.model.CancelReasonModel;
import com.fenvovik.semo.model.Contents;
import com.fenvovik.semo.model.PurchaseContent;
import com.fenvovik.semo.network.NetworkResult;
import com.fenvovik.semo.network.order.OrderRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import paymenttasks.LoadPurchasesCoroutine;
import paymenttasks.PurchaseTasksKt;

@HiltViewModel
public final class PayPurchaseViewModel extends BaseViewModel {

    public final OrderRepository orderRepository;

    // 구매 내역 리스트 상태
    public final MutableStateFlow<NetworkResult<Contents<PurchaseContent>>> _purchaseListStateFlow = StateFlowKt.MutableStateFlow(new NetworkResult.NONE<>());
    public final MutableStateFlow<NetworkResult<Contents<PurchaseContent>>> purchaseListFlow = _purchaseListStateFlow;

    // 화면에 보이는 구매 내역
    public final MutableState<List<PurchaseContent>> purchaseList = SnapshotStateKt.mutableStateOf(new ArrayList<>(), SnapshotStateKt.structuralEqualityPolicy());

    // 구매 상세, 취소 사유, 취소 결과
    public final MutableStateFlow<NetworkResult<PurchaseContent>> purchaseDetail = StateFlowKt.MutableStateFlow(new NetworkResult.Loading<>());
    public final MutableStateFlow<NetworkResult<CancelReasonModel>> cancelReason = StateFlowKt.MutableStateFlow(new NetworkResult.Loading<>());
    public final MutableStateFlow<NetworkResult<Object>> cancelResult = StateFlowKt.MutableStateFlow(new NetworkResult.NONE<>());

    // 상세 화면에서 이동할 경로 (앱 딥링크 경로)
    public final MutableSharedFlow<String> routeFlow = SharedFlowKt.MutableSharedFlow(0, 1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);

    // 배송 조회 결과
    public final MutableStateFlow<NetworkResult<Object>> trackingFlow = StateFlowKt.MutableStateFlow(new NetworkResult.NONE<>());

    // 이용 완료 안내 표시
    public final MutableState<Boolean> showCompletedInfo = SnapshotStateKt.mutableStateOf(true, SnapshotStateKt.structuralEqualityPolicy());

    // 로딩 상태
    public final MutableSharedFlow _loadingStateFlow = SharedFlowKt.MutableSharedFlow(0, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
    public final MutableSharedFlow loadingFlow = _loadingStateFlow;

    // 에러 상태
    public final MutableSharedFlow _errorStateFlow = SharedFlowKt.MutableSharedFlow(0, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
    public final MutableSharedFlow errorFlow = _errorStateFlow;

    // 구매 내역 목록
    public List<PurchaseContent> purchaseContents;

    // 오더 리스트
    public final java.util.ArrayList<PurchaseContent> purchaseItems;

    // 필터 된 오더 리스트
    public final java.util.ArrayList<PurchaseContent> filteredItems;

    // 페이지 인덱스
    public final MutableState<Integer> pageIndexState;

    // 전체 개수
    public final MutableState<Integer> totalCountState;

    // 현재 페이지
    public final MutableState<Integer> currentPageState;

    //  검색 상태
    public final MutableState<String> searchKeywordState;

    // 기간 상태
    public final MutableState<Integer> monthsState;

    // 페이지 마지막 체크
    public final MutableState<Boolean> hasMoreState;

    // 검색어
    public String lastKeyword;

    // 조회 시작일 계산 시 기준 월에서 빼는 개월 수
    public final MutableState<Integer> sortOrderState;

    // 상품 정렬
    public final MutableState<String> goodsNameState;

    // 기준 시각 계산용 캘린더 (Asia/Seoul)
    public final Calendar calendar;

    // 선택한 상품 유형
    public final MutableState<String> selectGoodsState;

    /**
     * The moment of construction; every period start date is counted back from it, so a ViewModel
     * that stays alive past midnight keeps using its first day.
     */
    public final long baseTimeMillis;

    // 페이지 크기
    public int pageSize;

    public final MutableState<Boolean> refundingState;


    /**
     * Resets the shared calendar to baseTimeMillis first, so earlier calls don't accumulate, then
     * subtracts sortOrderState months from field 2 (Calendar.MONTH). A lenient calendar rolls a
     * negative month back into the previous year: month index 1 minus 3 becomes index 10 of the
     * year before. With 0 it returns the construction day as yyyy-MM-dd.
     */
    public static final String getPeriodStartDate(PayPurchaseViewModel payPurchaseViewModel) {
        payPurchaseViewModel.calendar.setTimeInMillis(payPurchaseViewModel.baseTimeMillis);
        payPurchaseViewModel.calendar.set(2, payPurchaseViewModel.calendar.get(2) - ((Number) payPurchaseViewModel.sortOrderState.getValue()).intValue());
        return ExtentionFunKt.dateToString(payPurchaseViewModel.calendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    /**
     * Parses reservationDate as yyyy-MM-dd and passes its millis to dDay; a count above zero gives
     * the remaining-days message with that number, and zero or a negative count gives the fixed
     * "today" message.
     */
    public static String getDDayMessage(PurchaseContent content) {
        Intrinsics.checkNotNullParameter(content, "content");
        int days = ExtentionFunKt.dDay(ExtentionFunKt.stringToDate(content.getReservationDate(), "yyyy-MM-dd").getTime());
        if (days > 0) {
            return "이용 예정일이 " + days + "일 남았어요.";
        }
        return "오늘 이용 예정이에요.";
    }

    /**
     * Only CANCELED and PURCHASE_DECIDED block cancelling; any other code, null included, counts
     * as cancellable.
     */
    public static boolean isCancellable(PurchaseContent content) {
        Intrinsics.checkNotNullParameter(content, "content");
        String orderStatusCode = content.getOrderStatusCode();
        return (Intrinsics.areEqual(orderStatusCode, "CANCELED") || Intrinsics.areEqual(orderStatusCode, "PURCHASE_DECIDED")) ? false : true;
    }

    /**
     * Each mask bit replaces one argument with its default: 1 sets refresh false, 2 takes the
     * goods type from selectGoodsState, 4 sets page 0, 8 sets sort "ASC", 16 sets an empty search,
     * and 32 sets page number 1. For example, getPurchaseList(true) uses mask 2|8|16|32, so the
     * block gets page 0, "ASC", page number 1, an empty search, refresh true and the current goods
     * type.
     */
    public static void loadPurchases$default(PayPurchaseViewModel payPurchaseViewModel, boolean refresh, int page, String sort, String searchGoodsName, int pageNumber, int mask) {
        boolean refreshValue = (mask & 1) != 0 ? false : refresh;
        String selectGood = (mask & 2) != 0 ? (String) payPurchaseViewModel.selectGoodsState.getValue() : null;
        int pageValue = (mask & 4) != 0 ? 0 : page;
        String sortValue = (mask & 8) != 0 ? "ASC" : sort;
        String searchValue = (mask & 16) != 0 ? "" : searchGoodsName;
        int pageNumberValue = (mask & 32) != 0 ? 1 : pageNumber;
        payPurchaseViewModel.getClass();
        Intrinsics.checkNotNullParameter(selectGood, "selectgood");
        Intrinsics.checkNotNullParameter(sortValue, "sort");
        Intrinsics.checkNotNullParameter(searchValue, "searchGoodsName");
        BuildersKt.launch(ViewModelKt.getViewModelScope(payPurchaseViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadPurchasesCoroutine(payPurchaseViewModel, pageValue, sortValue, pageNumberValue, searchValue, selectGood, refreshValue));
    }

    /**
     * Reads currentPageState, not pageIndexState; getPurchaseList adds one to this value to ask
     * for the next page.
     */
    public final int getPageIndex() {
        return ((Number) this.currentPageState.getValue()).intValue();
    }

    @Inject
    public PayPurchaseViewModel(OrderRepository orderRepository) {
        super();
        Intrinsics.checkNotNullParameter(orderRepository, "orderRepository");
        this.orderRepository = orderRepository;
        // 결과를 보관하지 않는 플로우 생성
        SharedFlowKt.MutableSharedFlow(0, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
        this.purchaseContents = new ArrayList<>();
        this.purchaseItems = new ArrayList();
        this.filteredItems = new ArrayList();
        Integer num = 0;
        this.pageIndexState = SnapshotStateKt.mutableStateOf(num, SnapshotStateKt.structuralEqualityPolicy());
        this.totalCountState = SnapshotStateKt.mutableStateOf(num, SnapshotStateKt.structuralEqualityPolicy());
        this.currentPageState = SnapshotStateKt.mutableStateOf(num, SnapshotStateKt.structuralEqualityPolicy());
        this.searchKeywordState = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        this.monthsState = SnapshotStateKt.mutableStateOf(num, SnapshotStateKt.structuralEqualityPolicy());
        this.hasMoreState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
        this.lastKeyword = "";
        this.sortOrderState = SnapshotStateKt.mutableStateOf(num, SnapshotStateKt.structuralEqualityPolicy());
        this.goodsNameState = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        this.calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        this.selectGoodsState = SnapshotStateKt.mutableStateOf("EXPERIENCE", SnapshotStateKt.structuralEqualityPolicy());
        this.refundingState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
        // Read last, from the calendar that was just created, so the value is the time of
        // construction in the Asia/Seoul calendar.
        this.baseTimeMillis = this.calendar.getTimeInMillis();
    }

    // 화면의 이름들
    public final MutableState<String> getSelectedPayMethod() {
        // Returns selectGoodsState itself, the goods type that list loads send, so a value set
        // through this getter changes which list the next load asks for.
        return selectGoodsState;
    }

    public final MutableStateFlow<NetworkResult<Contents<PurchaseContent>>> getPurchaseListResult() {
        return purchaseListFlow;
    }

    /** The selected goods type's first page (refresh) or next page. */
    public final void getPurchaseList(boolean refresh) {
        // With refresh false, the page is the current page plus one, for example 2 when
        // currentPageState is 1; with refresh true it is 0.
        loadPurchases$default(this, refresh, refresh ? 0 : getPageIndex() + 1, null, null, 0, 2 | 8 | 16 | 32);
    }

    /** The badge is the reserved colour while the order can still be cancelled. */
    public final boolean isReservedStatus(PurchaseContent content) {
        return isCancellable(content);
    }

    public final void requestOrderDetail(String orderNumber) {
        PurchaseTasksKt.loadOrderDetail(this, orderNumber);
    }

    public final void getCancelReason(String orderNumber) {
        PurchaseTasksKt.loadCancelReason(this, orderNumber);
    }

    /** Cancels the order for the reason picked (order/{orderNumber}/cancel); the outcome goes to cancelResult. */
    public final void requestCancel(String orderNumber, String claimTypeCode, String reason) {
        PurchaseTasksKt.cancelOrder(this, orderNumber, claimTypeCode, reason);
    }

    public final void trackDelivery(String invoiceNumber) {
        PurchaseTasksKt.trackDelivery(this, invoiceNumber);
    }

    // 상세 화면의 이동: 취소 화면, 리뷰 쓰기/보기
    public final void cancelOrder(String orderNumber) {
        // Only emits the route; the cancel request itself goes through requestCancel.
        routeFlow.tryEmit("/my/payment/cancel?orderNumber=" + orderNumber);
    }

    public final void writeReview(PurchaseContent content) {
        // A positive goodsReviewId routes to that review with the goods id; zero or below routes
        // to the write screen with the order number.
        routeFlow.tryEmit(content.getGoodsReviewId() > 0 ? "/my/review/" + content.getGoodsReviewId() + "?goodsId=" + content.getGoodsId() : "/review/write?orderNum=" + content.getOrderNumber());
    }

    public final String getOrderStatusText(PurchaseContent content) {
        // Empty for orders that can no longer be cancelled; otherwise the D-day text from
        // getDDayMessage.
        return isCancellable(content) ? getDDayMessage(content) : "";
    }
}
