/*
 * Holds the state of the in-app web page screen: a page URL kept both as observable text and as a
 * one-shot event flow, a page title, and a page loading state. loadTerms is the only action. It
 * starts a TermsLoadRequest coroutine and hands it this ViewModel and the requested category.
 */
package com.fenvovik.semo.ui.screen.inweb;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.ViewModelKt;

import base.BaseViewModel;

import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.network.common.CommonRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import loading.LoadingState;

import contenttasks.TermsLoadRequest;

/**
 * 앱 내 브라우저(WebView) 화면을 위한 ViewModel
 */
@HiltViewModel
public final class InWebViewModel extends BaseViewModel {
    public final CommonRepository commonRepository;
    public final MutableSharedFlow<String> mutableUrlFlow;
    public final MutableSharedFlow<String> urlFlow;
    public final MutableState<String> urlText;
    public final MutableState<String> titleText;
    public final MutableState<LoadingState> pageLoading;

    @Inject
    public InWebViewModel(CommonRepository commonRepository, PreferenceUtil preferenceUtil) {
        this.commonRepository = commonRepository;
        // Replay is 0, with one extra buffer slot and DROP_OLDEST. tryEmit never fails, and a slow
        // collector gets only the newest URL. A URL emitted while nothing collects is lost.
        mutableUrlFlow = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
        // Same object as mutableUrlFlow, exposed under a second name.
        urlFlow = mutableUrlFlow;
        // Uses structural equality, so writing a string equal to the current one does not notify
        // readers.
        urlText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        titleText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        pageLoading = SnapshotStateKt.mutableStateOf(LoadingState.initial, SnapshotStateKt.structuralEqualityPolicy());
    }

    /** The terms of this kind in force now: their title, and their page into urlText and urlFlow. */
    public final void loadTerms(String termsCategory) {
        // Each call starts its own coroutine in viewModelScope, which is cancelled when the
        // ViewModel is cleared. A new call does not cancel an earlier one.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TermsLoadRequest(this, termsCategory));
    }
}
