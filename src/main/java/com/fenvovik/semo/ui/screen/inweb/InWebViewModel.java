package com.fenvovik.semo.ui.screen.inweb;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import base.BaseViewModel;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.network.common.CommonRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import kotlinx.coroutines.flow.w0_2;

import loading.LoadingState;

import state.StateFactory;

/**
 * 앱 내 브라우저(WebView) 화면을 위한 ViewModel
 */
@HiltViewModel
public final class InWebViewModel extends BaseViewModel {
    public final CommonRepository commonRepository;
    public final w0_2 mutableUrlFlow;
    public final w0_2 urlFlow;
    public final ParcelableSnapshotMutableState urlText;
    public final ParcelableSnapshotMutableState pageLoading;

    /**
     * urlFlow is the same object as mutableUrlFlow under a second name, so values emitted on one
     * are seen through the other. urlText starts empty, and pageLoading starts at
     * LoadingState.initial.
     */
    public InWebViewModel(CommonRepository commonRepository, PreferenceUtil preferenceUtil) {
        this.commonRepository = commonRepository;
        mutableUrlFlow = s_2.E();
        urlFlow = mutableUrlFlow;
        urlText = StateFactory.mutableStateOf("");
        pageLoading = StateFactory.mutableStateOf(LoadingState.initial);
    }
}
