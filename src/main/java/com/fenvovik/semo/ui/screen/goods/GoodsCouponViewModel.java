/*
 * Holds coupon state for a goods screen: a count in snapshot state and two StateLists, one for
 * available and one for used coupons. applyCoupons and useCoupon each launch a task coroutine and
 * pass it this view model. couponEventFlow is the same object as couponStateFlow, while couponFlow
 * is made separately.
 */
package com.fenvovik.semo.ui.screen.goods;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import base.BaseViewModel;

import checks.ParamChecks;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.network.order.OrderRepository;

import composables.StateFactory;

import coroutines.CoroutineLauncher;

import dagger.hilt.android.lifecycle.HiltViewModel;

import goodstasks.CouponListTask;
import goodstasks.CouponUseTask;

import java.util.ArrayList;

import kotlinx.coroutines.flow.w0_2;

import snapshot.StateList;

@HiltViewModel
public final class GoodsCouponViewModel extends BaseViewModel {

    public final OrderRepository orderRepository;

    public final w0_2 couponFlow;
    public final w0_2 couponStateFlow;
    public final w0_2 couponEventFlow;

    public final ParcelableSnapshotMutableState couponCount;
    public final StateList couponList;
    public final StateList usedCouponList;

    public GoodsCouponViewModel(OrderRepository orderRepository, PreferenceUtil preferenceUtil) {
        super();
        ParamChecks.checkParameterNotNull(orderRepository, "orderRepository");
        this.orderRepository = orderRepository;

        this.couponFlow = s_2.E();

        this.couponStateFlow = s_2.E();
        // An alias, not a new flow: both names refer to one instance.
        this.couponEventFlow = couponStateFlow;

        // The count starts at 0 until something sets it.
        this.couponCount = StateFactory.mutableState(0);

        this.couponList = new StateList();
        this.usedCouponList = new StateList();

    }

    public final void applyCoupons(ArrayList couponList, ArrayList usedCouponList) {
        // CouponListTask takes usedCouponList before couponList, the reverse of this method's
        // parameters, so keep this order when editing.
        CoroutineLauncher.launch(com.bumptech.glide.c_2.D(this), null, 0, new CouponListTask(this, usedCouponList, couponList, null), 3);

    }

    /**
     * Returns the field itself, so callers see any later changes made to it.
     */
    public final StateList getCouponList() {
        return couponList;
    }

    public final void useCoupon(int couponUid) {
        // The coupon uid goes to CouponUseTask unchanged.
        CoroutineLauncher.launch(com.bumptech.glide.c_2.D(this), null, 0, new CouponUseTask(this, couponUid, null), 3);

    }

}
