/*
 * Hilt-built ViewModel that asks for a MemberRepository at construction. It declares no fields or
 * methods of its own, so screens using it get only what BaseViewModel provides.
 */
package com.fenvovik.semo.ui.screen.main.my;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

import base.BaseViewModel;

import com.fenvovik.semo.network.member.MemberRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * [상세 설정 화면 관리 뷰모델 (DetailSettingViewModel)]
 */
@HiltViewModel
public final class DetailSettingViewModel extends BaseViewModel {
    @Inject
    public DetailSettingViewModel(MemberRepository memberRepository) {
        SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        new SnapshotStateMap<>();
        new SnapshotStateMap<>();
    }
}
