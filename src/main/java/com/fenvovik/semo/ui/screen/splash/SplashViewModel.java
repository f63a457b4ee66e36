/*
 * Reads two launch flags from preferences into Compose state once, when the view model is built,
 * after storing true under home_popup_close. Both flags read true when their keys were never
 * written, and later changes to those preferences do not reach these states.
 */
package com.fenvovik.semo.ui.screen.splash;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.network.common.CommonRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import base.BaseViewModel;

@HiltViewModel
public final class SplashViewModel extends BaseViewModel {

    public final MutableState<Boolean> firstAppOpen;
    public final MutableState<Boolean> appInitialOpen;

    @Inject
    public SplashViewModel(CommonRepository commonRepository, PreferenceUtil preferenceUtil) {
        preferenceUtil.setBoolean("home_popup_close", true);
        firstAppOpen = SnapshotStateKt.mutableStateOf(Boolean.valueOf(preferenceUtil.getBoolean("first_app_open", true)), SnapshotStateKt.structuralEqualityPolicy());
        appInitialOpen = SnapshotStateKt.mutableStateOf(Boolean.valueOf(preferenceUtil.getBoolean("app_initial_open", true)), SnapshotStateKt.structuralEqualityPolicy());
    }
}
