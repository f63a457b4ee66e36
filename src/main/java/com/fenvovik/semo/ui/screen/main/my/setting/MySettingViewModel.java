package com.fenvovik.semo.ui.screen.main.my.setting;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import base.BaseViewModel;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.network.member.MemberRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.ArrayList;

import kotlinx.coroutines.flow.w0_2;

import state.StateFactory;

/**
 * [설정 화면 관리 뷰모델 (MySettingViewModel)]
 * '마이페이지 - 설정' 화면의 UI 상태를 관리하는 뷰모델 클래스입니다.
 */
@HiltViewModel
public final class MySettingViewModel extends BaseViewModel {
    public final MemberRepository memberRepository;
    public final PreferenceUtil preferenceUtil;
    public final w0_2 mutableInfoFlow;
    public final w0_2 infoFlowView;
    public final w0_2 mutableUpdateFlow;
    public final w0_2 updateFlowView;
    public final w0_2 mutableDeleteFlow;
    public final w0_2 deleteFlowView;
    public final w0_2 mutableLogoutFlow;
    public final ArrayList menuItems;
    public final ParcelableSnapshotMutableState checked;

    /** 버전 체크*/
    public final ParcelableSnapshotMutableState version;
    public final ParcelableSnapshotMutableState enabled;
    public final ParcelableSnapshotMutableState message;

    /**
     * mutableLogoutFlow has no view field. The info, update and delete flows each share their
     * object with a ...FlowView field.
     */
    public MySettingViewModel(MemberRepository memberRepository, PreferenceUtil preferenceUtil) {
        this.memberRepository = memberRepository;
        this.preferenceUtil = preferenceUtil;
        mutableInfoFlow = s_2.E();
        infoFlowView = mutableInfoFlow;
        mutableUpdateFlow = s_2.E();
        updateFlowView = mutableUpdateFlow;
        mutableDeleteFlow = s_2.E();
        deleteFlowView = mutableDeleteFlow;
        mutableLogoutFlow = s_2.E();
        // menuItems is a plain ArrayList, so Compose does not observe items added to it.
        menuItems = new ArrayList<>();
        // One Boolean.FALSE seeds both checked and enabled, so the setting starts unchecked and
        // disabled. version and message start empty.
        Boolean unchecked = Boolean.FALSE;
        checked = StateFactory.mutableStateOf(unchecked);
        version = StateFactory.mutableStateOf("");
        enabled = StateFactory.mutableStateOf(unchecked);
        message = StateFactory.mutableStateOf("");
    }
}
