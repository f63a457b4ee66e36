/*
 * Holds the settings screen's state: four result flows, a menu item list, and the checked,
 * version, enabled and message states. It has no methods and starts no coroutines, so these fields
 * change only when other code writes them.
 */
package com.fenvovik.semo.ui.screen.main.my.setting;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import base.BaseViewModel;

import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.network.member.MemberRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import java.util.ArrayList;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;


/**
 * [설정 화면 관리 뷰모델 (MySettingViewModel)]
 * '마이페이지 - 설정' 화면의 UI 상태를 관리하는 뷰모델 클래스입니다.
 */
@HiltViewModel
public final class MySettingViewModel extends BaseViewModel {
    public final MemberRepository memberRepository;
    public final PreferenceUtil preferenceUtil;
    public final MutableSharedFlow mutableInfoFlow;
    public final MutableSharedFlow infoFlowView;
    public final MutableSharedFlow mutableUpdateFlow;
    public final MutableSharedFlow updateFlowView;
    public final MutableSharedFlow mutableDeleteFlow;
    public final MutableSharedFlow deleteFlowView;
    public final MutableSharedFlow mutableLogoutFlow;
    public final ArrayList menuItems;
    public final MutableState checked;

    /** 버전 체크*/
    public final MutableState version;
    public final MutableState enabled;
    public final MutableState message;

    @Inject
    public MySettingViewModel(MemberRepository memberRepository, PreferenceUtil preferenceUtil) {
        this.memberRepository = memberRepository;
        this.preferenceUtil = preferenceUtil;
        // These flows neither replay nor buffer. emit suspends until every collector takes the
        // value, and a value sent while nobody collects is lost. mutableLogoutFlow is the only one
        // with no view field.
        mutableInfoFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        infoFlowView = mutableInfoFlow;
        mutableUpdateFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        updateFlowView = mutableUpdateFlow;
        mutableDeleteFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        deleteFlowView = mutableDeleteFlow;
        mutableLogoutFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        // A plain ArrayList, so adding items does not notify Compose.
        menuItems = new ArrayList<>();
        // One Boolean false, shared as the starting value of both checked and enabled.
        Boolean unchecked = Boolean.FALSE;
        checked = SnapshotStateKt.mutableStateOf(unchecked, SnapshotStateKt.structuralEqualityPolicy());
        // version and message start empty. Under structural equality, writing an equal string
        // notifies no reader.
        version = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        enabled = SnapshotStateKt.mutableStateOf(unchecked, SnapshotStateKt.structuralEqualityPolicy());
        message = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    }
}
