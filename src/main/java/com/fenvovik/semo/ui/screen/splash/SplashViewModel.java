package com.fenvovik.semo.ui.screen.splash;

import stateutil.StateFactory;

import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.network.common.CommonRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import base.BaseViewModel;

@HiltViewModel
public final class SplashViewModel extends BaseViewModel {

    public SplashViewModel(CommonRepository commonRepository, PreferenceUtil preferenceUtil) {
        // This is written every time the view model is built, before either flag below is read.
        preferenceUtil.setBoolean("home_popup_close", true);
        // Both flags read as true when they were never stored.
        StateFactory.createState(Boolean.valueOf(preferenceUtil.getBoolean("first_app_open", true)));
        StateFactory.createState(Boolean.valueOf(preferenceUtil.getBoolean("app_initial_open", true)));
    }
}
