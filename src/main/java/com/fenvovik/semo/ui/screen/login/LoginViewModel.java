package com.fenvovik.semo.ui.screen.login;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.ViewModelKt;

import base.BaseViewModel;

import callback.LoginCallback;

import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.network.member.MemberRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import login.LoginRequest;

/**
 * [로그인 화면 관리 뷰모델 (LoginViewModel)]
 * 로그인 화면에서 발생하는 로그인 요청을 처리하는 뷰모델 클래스입니다.
 */
@HiltViewModel
public final class LoginViewModel extends BaseViewModel {
    public final MemberRepository memberRepository;
    public final PreferenceUtil preferenceUtil;
    public final MutableSharedFlow mutableResultFlow;
    public final MutableSharedFlow resultFlow;

    /**
     * [회원번호 입력 필드 상태]
     */
    public final MutableState mmbrNumText;

    /**
     * resultFlow and mutableResultFlow refer to one object. The member-number field starts as an
     * empty string, so the screen must handle an empty value.
     */
    @Inject
    public LoginViewModel(MemberRepository memberRepository, PreferenceUtil preferenceUtil) {
        this.memberRepository = memberRepository;
        this.preferenceUtil = preferenceUtil;
        mutableResultFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        resultFlow = mutableResultFlow;
        mmbrNumText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    }

    /**
     * [로그인 요청 처리]
     * @param mmbrNum - 사용자가 입력한 회원번호
     * @param callback - 로그인 성공/실패 이후의 상태 콜백
     */
    public final void login(String mmbrNum, LoginCallback callback) {
        // login returns nothing, so the outcome reaches the screen only through callback. mmbrNum
        // is passed on as given; this method does no trimming or empty check.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginRequest(mmbrNum, this, callback, false));
    }

    /**
     * [가입 요청 처리]
     * Joins the host app's member the backend does not know yet; the join signs it in, and the
     * session is kept as [login] keeps it.
     */
    public final void join(String mmbrNum, LoginCallback callback) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginRequest(mmbrNum, this, callback, true));
    }
}
