package com.fenvovik.semo.ui.screen.login;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import base.BaseViewModel;

import callback.LoginCallback;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.network.member.MemberRepository;

import coroutine.CoroutineLauncher;

import dagger.hilt.android.lifecycle.HiltViewModel;

import kotlinx.coroutines.flow.w0_2;

import login.LoginRequest;

import state.StateFactory;

/**
 * [로그인 화면 관리 뷰모델 (LoginViewModel)]
 * 로그인 화면에서 발생하는 로그인 요청을 처리하는 뷰모델 클래스입니다.
 */
@HiltViewModel
public final class LoginViewModel extends BaseViewModel {
    public final MemberRepository memberRepository;
    public final PreferenceUtil preferenceUtil;
    public final w0_2 mutableResultFlow;
    public final w0_2 resultFlow;

    /**
     * [회원번호 입력 필드 상태]
     */
    public final ParcelableSnapshotMutableState mmbrNumText;

    /**
     * resultFlow and mutableResultFlow refer to one object. The member-number field starts as an
     * empty string, so the screen must handle an empty value.
     */
    public LoginViewModel(MemberRepository memberRepository, PreferenceUtil preferenceUtil) {
        this.memberRepository = memberRepository;
        this.preferenceUtil = preferenceUtil;
        mutableResultFlow = s_2.E();
        resultFlow = mutableResultFlow;
        mmbrNumText = StateFactory.mutableStateOf("");
        StateFactory.mutableStateOf("");
    }

    /**
     * [로그인 요청 처리]
     * @param mmbrNum - 사용자가 입력한 회원번호
     * @param callback - 로그인 성공/실패 이후의 상태 콜백
     */
    public final void login(String mmbrNum, LoginCallback callback) {
        // login returns nothing, so the outcome reaches the screen only through callback. mmbrNum
        // is passed on as given; this method does no trimming or empty check.
        CoroutineLauncher.launch(com.bumptech.glide.c_2.D(this), null, 0, new LoginRequest(mmbrNum, this, callback, null), 3);
    }
}
