/*
 * Backs the checkout screen. It makes the order from what the goods screen chose, tracks the buyer
 * form, coupon and agreements, and pays. Network outcomes go to paymentFlow, orderFlow and
 * discountFlow, which start as Loading or NONE, while the screen reads and writes form values kept
 * in Compose states. Each network method starts a paymenttasks coroutine block in viewModelScope
 * and returns its Job, so the caller can wait for it or cancel it. validateOrderForm reads the
 * current order and the all-agree state, so both must be set before it can return true.
 */
package com.fenvovik.semo.ui.screen.payment;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.ViewModelKt;

import base.BaseViewModel;

import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.model.Coupon;
import com.fenvovik.semo.model.GoodsQuestionInfo;
import com.fenvovik.semo.model.MemberInfoModel;
import com.fenvovik.semo.model.OrderContent;
import com.fenvovik.semo.model.ReqOrderMake;
import com.fenvovik.semo.network.NetworkResult;
import com.fenvovik.semo.network.common.CommonRepository;
import com.fenvovik.semo.network.member.MemberRepository;
import com.fenvovik.semo.network.order.OrderRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import dialogs.DEFAULT_TYPE;

import android.os.Bundle;

import java.util.Collection;
import java.util.Iterator;

import javax.inject.Inject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import paymenttasks.ApplyCouponCoroutine;
import paymenttasks.CouponDiscountCoroutine;
import paymenttasks.OrderMakeCoroutine;
import paymenttasks.RequestOrderCoroutine;

@HiltViewModel
public final class PaymentViewModel extends BaseViewModel {

    public final OrderRepository orderRepository;
    public final MemberRepository memberRepository;
    public final CommonRepository commonRepository;

    /**
     * Starts as Loading before any order has been made; paymentFlow is the same object under a
     * second name.
     */
    public final MutableStateFlow<NetworkResult<OrderContent>> _paymentStateFlow = StateFlowKt.MutableStateFlow(new NetworkResult.Loading<>());
    public final MutableStateFlow<NetworkResult<OrderContent>> paymentFlow = _paymentStateFlow;

    /** The order's payment (prepare, payment, approval); NONE until the pay button. */
    public final MutableStateFlow<NetworkResult<Object>> orderFlow = StateFlowKt.MutableStateFlow(new NetworkResult.NONE<>());

    /** A coupon's discount on the order; NONE until one is asked for. */
    public final MutableStateFlow<NetworkResult<Object>> discountFlow = StateFlowKt.MutableStateFlow(new NetworkResult.NONE<>());

    /** The payment method the widget reports as chosen. */
    public String payMethod = "CARD";

    /**
     * These shared flows have no replay and no buffer, so emit waits for every collector, and an
     * emission made while nothing collects is lost.
     */
    public final MutableSharedFlow<Object> _couponStateFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    public final MutableSharedFlow<Object> couponFlow = _couponStateFlow;

    public final MutableSharedFlow _addressStateFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    public final MutableSharedFlow addressFlow = _addressStateFlow;

    public final MutableSharedFlow _agreementStateFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    public final MutableSharedFlow agreementFlow = _agreementStateFlow;

    public final MutableSharedFlow _validationStateFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    public final MutableSharedFlow validationFlow = _validationStateFlow;

    /**
     * Starts as an empty OrderContent; validateOrderForm reads the name, address and questions
     * from whatever value is current.
     */
    public final MutableState<OrderContent> orderContentState;

    /**
     * Falls back to an empty MemberInfoModel when preferences hold none, so the field is never
     * null.
     */
    public final MemberInfoModel memberInfo;

    // 버튼 상태
    public final MutableState nameState;

    /**
     * validateOrderForm returns agreeAllState once the form is filled in; no code in this class
     * ties the four separate agreement states to it.
     */
    public final MutableState<Boolean> agreeAllState;
    public final MutableState<Boolean> agreeTermsState;
    public final MutableState<Boolean> agreePrivacyState;
    public final MutableState<Boolean> agreeRefundState;
    public final MutableState<Boolean> agreeThirdPartyState;

    // The checkout screen's names for the agreements.
    public final MutableState<Boolean> getIsAllAgreed() { return agreeAllState; }
    /**
     * The screen's names differ from the fields: order-item agreement reads agreeRefundState, and
     * agency terms read agreeTermsState.
     */
    public final MutableState<Boolean> getIsOrderItemAgreed() { return agreeRefundState; }
    public final MutableState<Boolean> getIsPersonalInfoAgreed() { return agreePrivacyState; }
    public final MutableState<Boolean> getIsAgencyTermsAgreed() { return agreeTermsState; }
    public final MutableState<Boolean> getIsThirdPartyAgreed() { return agreeThirdPartyState; }

    public final MutableState phoneState; // 핸드폰 번호
    public final MutableState amountState;

    public final MutableSharedFlow paymentResultFlow;
    public final MutableState dialogState;
    public final MutableState termsTypeState;

    public final MutableState couponCodeState;
    public final MutableState couponCountState;
    public final MutableState<String> errorMessageState;


    // 이름, 배송지, 필수 질문 답변이 모두 채워진 경우 전체 동의 상태를 돌려준다 (그 밖에는 false)
    public final boolean validateOrderForm() {
        // Checks run in order: a non-empty member name, an address id above zero, then a non-empty
        // reply for each question whose mandatoryYn is "Y". Only when all three hold is
        // agreeAllState returned. For example, with a name, address id 5 and one blank mandatory
        // reply, the result is false even when every agreement is checked.
        MutableState state = this.orderContentState;
        if (((OrderContent) state.getValue()).getMemberName().length() > 0
                && ((OrderContent) state.getValue()).getAddress().getMemberDeliveryAddressId() > 0) {
            Iterable goodsQuestionInfoList = (Iterable) ((OrderContent) state.getValue()).getGoodsQuestionInfoList();
            boolean allAnswered = true;
            // An empty collection passes without a scan; an iterable that is not a Collection is
            // always scanned.
            if (!(goodsQuestionInfoList instanceof Collection) || !((Collection) goodsQuestionInfoList).isEmpty()) {
                Iterator it = goodsQuestionInfoList.iterator();
                while (it.hasNext()) {
                    GoodsQuestionInfo goodsQuestionInfo = (GoodsQuestionInfo) it.next();
                    if (Intrinsics.areEqual(goodsQuestionInfo.getMandatoryYn(), "Y") && goodsQuestionInfo.getReply().length() == 0) {
                        allAnswered = false;
                        // The first blank mandatory reply decides the result, so the remaining
                        // questions are not read.
                        break;
                    }
                }
            }
            if (allAnswered) {
                return this.agreeAllState.getValue();
            }
        }
        return false;
    }


    @Inject
    public PaymentViewModel(OrderRepository orderRepository,
                                  MemberRepository memberRepository,
                                  PreferenceUtil preferenceUtil,
                                  CommonRepository commonRepository) {
        super();
        Intrinsics.checkNotNullParameter(orderRepository, "orderRepository");
        Intrinsics.checkNotNullParameter(memberRepository, "memberRepository");
        this.orderRepository = orderRepository;
        this.memberRepository = memberRepository;
        this.commonRepository = commonRepository;
        this.orderContentState = SnapshotStateKt.mutableStateOf(new OrderContent(), SnapshotStateKt.structuralEqualityPolicy());
        SnapshotStateKt.mutableStateOf(new Coupon(), SnapshotStateKt.structuralEqualityPolicy());

        MemberInfoModel memberInfo = preferenceUtil.getMemberInfo();
        this.memberInfo = memberInfo == null ? new MemberInfoModel() : memberInfo;
        this.nameState = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());

        Boolean bool = Boolean.FALSE;
        this.agreeAllState = SnapshotStateKt.mutableStateOf(bool, SnapshotStateKt.structuralEqualityPolicy());
        this.agreeTermsState = SnapshotStateKt.mutableStateOf(bool, SnapshotStateKt.structuralEqualityPolicy());
        this.agreePrivacyState = SnapshotStateKt.mutableStateOf(bool, SnapshotStateKt.structuralEqualityPolicy());
        this.agreeRefundState = SnapshotStateKt.mutableStateOf(bool, SnapshotStateKt.structuralEqualityPolicy());
        this.agreeThirdPartyState = SnapshotStateKt.mutableStateOf(bool, SnapshotStateKt.structuralEqualityPolicy());
        this.phoneState = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        this.amountState = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
        this.paymentResultFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.dialogState = SnapshotStateKt.mutableStateOf(DEFAULT_TYPE.INSTANCE, SnapshotStateKt.structuralEqualityPolicy());
        this.termsTypeState = SnapshotStateKt.mutableStateOf("USE_TERMS", SnapshotStateKt.structuralEqualityPolicy());
        this.couponCodeState = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        this.couponCountState = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
        this.errorMessageState = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    }

    /**
     * Each call starts its own ApplyCouponCoroutine; earlier calls keep running unless their
     * returned Job is cancelled.
     */
    public final Job applyCoupon(String couponCode) {
        return BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ApplyCouponCoroutine(this, couponCode));
    }

    /** Makes the order from what the goods screen chose (order/make): the form and paymentFlow. */
    public final Job loadOrder(ReqOrderMake reqOrderMake) {
        return BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OrderMakeCoroutine(this, reqOrderMake));
    }

    /** A coupon's discount on the order (order/coupon/discount); the outcome goes to discountFlow. */
    public final Job getCouponDiscount(Coupon coupon, OrderContent order) {
        return BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CouponDiscountCoroutine(this, coupon, order));
    }

    /** Pays the order (prepare with the chosen coupon and the delivery memo, payment, approval); the outcome goes to orderFlow. */
    public final Job requestOrder(OrderContent order, Bundle[] itemBundles, Coupon coupon, String deliveryMessage) {
        // Each call starts a new payment coroutine, whatever the current value of orderFlow.
        return BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RequestOrderCoroutine(this, order, itemBundles, coupon, deliveryMessage));
    }

    /** The buyer sheet starts with no auth error shown. */
    public final void resetAuthState() {
        // Clears only errorMessageState; the form and agreement states keep their values.
        errorMessageState.setValue("");
    }
}
