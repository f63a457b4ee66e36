package com.fenvovik.semo.ui.screen.main.my;

import base.BaseViewModel;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.network.member.MemberRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import dispatch.DispatcherHolder;

import snapshot.StateMap;

/**
 * [상세 설정 화면 관리 뷰모델 (DetailSettingViewModel)]
 */
@HiltViewModel
public final class DetailSettingViewModel extends BaseViewModel {
    public DetailSettingViewModel(MemberRepository memberRepository) {
        s_2.E();
        s_2.E();
        // Both StateMap instances use DispatcherHolder.DEFAULT, the same dispatcher as the
        // StateMap built in MyChildViewModel.
        new StateMap(DispatcherHolder.DEFAULT);
        new StateMap(DispatcherHolder.DEFAULT);
    }
}
