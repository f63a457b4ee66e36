package com.fenvovik.semo.ui.screen.payment;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import base.ViewModelBase;

import checks.ParamChecks;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.model.Coupon;
import com.fenvovik.semo.model.GoodsQuestionInfo;
import com.fenvovik.semo.model.MemberInfoModel;
import com.fenvovik.semo.model.OrderContent;
import com.fenvovik.semo.network.common.CommonRepository;
import com.fenvovik.semo.network.member.MemberRepository;
import com.fenvovik.semo.network.order.OrderRepository;

import compose.ComposeState;

import coroutine.CoroutineLauncher;

import dagger.hilt.android.lifecycle.HiltViewModel;

import dialogs.DEFAULT_TYPE;

import java.util.Collection;
import java.util.Iterator;

import jobs.LaunchedJob;

import kotlinx.coroutines.flow.w0_2;

import paymenttasks.ApplyCouponCoroutine;

import state.StateFactory;

@HiltViewModel
public final class PaymentViewModel extends ViewModelBase {

    public final OrderRepository orderRepository;
    public final MemberRepository memberRepository;
    public final CommonRepository commonRepository;

    /**
     * The public flow is the same instance as the underscored one, as with the other pairs below.
     */
    public final w0_2 _paymentStateFlow = s_2.E();
    public final w0_2 paymentFlow = _paymentStateFlow;

    public final w0_2 _couponStateFlow = s_2.E();
    public final w0_2 couponFlow = _couponStateFlow;

    public final w0_2 _addressStateFlow = s_2.E();
    public final w0_2 addressFlow = _addressStateFlow;

    public final w0_2 _agreementStateFlow = s_2.E();
    public final w0_2 agreementFlow = _agreementStateFlow;

    public final w0_2 _validationStateFlow = s_2.E();
    public final w0_2 validationFlow = _validationStateFlow;

    public final ParcelableSnapshotMutableState orderContentState;

    public final MemberInfoModel memberInfo;

    // 버튼 상태
    public final ParcelableSnapshotMutableState nameState;

    /**
     * All agreements start false, and nothing in this class keeps agreeAllState in step with the
     * four individual agreements.
     */
    public final ParcelableSnapshotMutableState agreeAllState;
    public final ParcelableSnapshotMutableState agreeTermsState;
    public final ParcelableSnapshotMutableState agreePrivacyState;
    public final ParcelableSnapshotMutableState agreeRefundState;
    public final ParcelableSnapshotMutableState agreeThirdPartyState;

    public final ParcelableSnapshotMutableState phoneState; // 핸드폰 번호
    public final ParcelableSnapshotMutableState amountState;

    public final w0_2 paymentResultFlow;
    public final ParcelableSnapshotMutableState dialogState;
    public final ParcelableSnapshotMutableState termsTypeState;

    public final ParcelableSnapshotMutableState couponCodeState;
    public final ParcelableSnapshotMutableState couponCountState;
    public final ParcelableSnapshotMutableState errorMessageState;


    // 이름, 배송지, 필수 질문 답변이 모두 채워진 경우 전체 동의 상태를 읽는다
    public final void validateOrderForm() {
        // The form passes this step only if the member name is non-empty and the delivery address
        // id is positive. A zero or negative id stops the check.
        ComposeState state = this.orderContentState;
        if (((OrderContent) state.getValue()).getMemberName().length() > 0
                && ((OrderContent) state.getValue()).getAddress().getMemberDeliveryAddressId() > 0) {
            Iterable goodsQuestionInfoList = (Iterable) ((OrderContent) state.getValue()).getGoodsQuestionInfoList();
            boolean allAnswered = true;
            // An empty question collection counts as fully answered, while an iterable that is not
            // a Collection is always walked.
            if (!(goodsQuestionInfoList instanceof Collection) || !((Collection) goodsQuestionInfoList).isEmpty()) {
                Iterator it = goodsQuestionInfoList.iterator();
                while (it.hasNext()) {
                    GoodsQuestionInfo goodsQuestionInfo = (GoodsQuestionInfo) it.next();
                    // Optional questions are skipped even when blank. The first mandatory question
                    // with an empty reply ends the scan.
                    if (ParamChecks.areEqual(goodsQuestionInfo.getMandatoryYn(), "Y") && goodsQuestionInfo.getReply().length() == 0) {
                        allAnswered = false;
                        break;
                    }
                }
            }
            if (allAnswered) {
                this.agreeAllState.getValue();
            }
        }
    }


    public PaymentViewModel(OrderRepository orderRepository,
                                  MemberRepository memberRepository,
                                  PreferenceUtil preferenceUtil,
                                  CommonRepository commonRepository) {
        super();
        ParamChecks.checkNotNullParameter(orderRepository, "orderRepository");
        ParamChecks.checkNotNullParameter(memberRepository, "memberRepository");
        this.orderRepository = orderRepository;
        this.memberRepository = memberRepository;
        this.commonRepository = commonRepository;
        // validateOrderForm reads this value without a null check, so the initial order must be a
        // real object.
        this.orderContentState = StateFactory.create(new OrderContent(0, 0, 0, 0, 0, null, 0, 0, null, null, 0, null, 0, null, 0, 0, null, 0, 0, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, 0, 0, null, null, -1, 1023, null));
        StateFactory.create(new Coupon(null, null, null, 0, null, null, null, 0, 0, null, null, 0, null, 0, 0, 0, 0, 0, null, null,
                null, null, 0, null, null, null, null, 134217727, null));

        // When no member info is stored, an empty model is used, so memberInfo is never null.
        MemberInfoModel memberInfo = preferenceUtil.getMemberInfo();
        this.memberInfo = memberInfo == null ? new MemberInfoModel(null, null, null, null, null, null, null, null, null, null, null, null, 0, null,
                null, null, null, null, null, null, 0, 0, null, 8388607, null) : memberInfo;
        this.nameState = StateFactory.create("");

        Boolean bool = Boolean.FALSE;
        this.agreeAllState = StateFactory.create(bool);
        this.agreeTermsState = StateFactory.create(bool);
        this.agreePrivacyState = StateFactory.create(bool);
        this.agreeRefundState = StateFactory.create(bool);
        this.agreeThirdPartyState = StateFactory.create(bool);
        this.phoneState = StateFactory.create("");
        this.amountState = StateFactory.create(0);
        this.paymentResultFlow = s_2.E();
        // The dialog starts at DEFAULT_TYPE and the terms view starts at "USE_TERMS".
        this.dialogState = StateFactory.create(DEFAULT_TYPE.INSTANCE);
        this.termsTypeState = StateFactory.create("USE_TERMS");
        this.couponCodeState = StateFactory.create("");
        this.couponCountState = StateFactory.create(0);
        this.errorMessageState = StateFactory.create("");
    }

    /**
     * Unlike the other loaders, this returns the launched job to the caller. The coupon code goes
     * to the coroutine without a check here.
     */
    public final LaunchedJob applyCoupon(String couponCode) {
        return CoroutineLauncher.launch(com.bumptech.glide.c_2.D(this), null, 0, new ApplyCouponCoroutine(this, couponCode, null), 3);
    }
}
