package com.fenvovik.semo.ui.screen.main.my.main;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import base.BaseViewModel;

import com.fenvovik.semo.ui.screen.main.my.main.ChildDetailLoader;
import com.fenvovik.semo.ui.screen.main.my.main.ChildInfoLoader;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.model.ChildrenInfo;
import com.fenvovik.semo.network.member.MemberRepository;

import coroutine.CoroutineLauncher;

import dagger.hilt.android.lifecycle.HiltViewModel;

import dispatch.DispatcherHolder;

import kotlinx.coroutines.flow.w0_2;

import snapshot.StateList;
import snapshot.StateMap;

import state.StateFactory;

/**
 * [자녀 관리 뷰모델 (MyChildViewModel)]
 * 자녀 정보 관리 전용 ViewModel
 */
@HiltViewModel
public final class MyChildViewModel extends BaseViewModel {
    public final MemberRepository memberRepository;

    /** 자녀 조회 결과 */
    public final w0_2 mutableChildFlow;
    public final w0_2 childFlowView;

    /** 자녀 닉네임 변경 결과 */
    public final w0_2 mutableNameFlow;
    public final w0_2 nameFlowView;

    /** 자녀 생년월일 변경 결과 */
    public final w0_2 mutableBirthFlow;
    public final w0_2 birthFlowView;

    /** 자녀 성별 변경 결과 */
    public final w0_2 mutableGenderFlow;
    public final w0_2 genderFlowView;

    /** 자녀 상세 조회 결과 */
    public final w0_2 mutableInfoFlow;
    public final StateList children;
    public final StateList selectedChildren;

    // region  ChildBasic
    public final ParcelableSnapshotMutableState age;
    public final ParcelableSnapshotMutableState name;
    public final ParcelableSnapshotMutableState nickname;
    public final ParcelableSnapshotMutableState birthday;
    // endregion

    // region ChildInfo
    public final StateList hobbies;
    public final StateList schools;
    public final StateList awards;
    // endregion

    public MyChildViewModel(MemberRepository memberRepository) {
        this.memberRepository = memberRepository;
        // The name, birth and gender flows each share their object with a ...FlowView field.
        // mutableInfoFlow has no view field.
        mutableChildFlow = s_2.E();
        childFlowView = mutableChildFlow;
        mutableNameFlow = s_2.E();
        nameFlowView = mutableNameFlow;
        mutableBirthFlow = s_2.E();
        birthFlowView = mutableBirthFlow;
        mutableGenderFlow = s_2.E();
        genderFlowView = mutableGenderFlow;
        mutableInfoFlow = s_2.E();
        children = new StateList();
        selectedChildren = new StateList();
        age = StateFactory.mutableStateOf(0);
        name = StateFactory.mutableStateOf("");
        nickname = StateFactory.mutableStateOf("");
        birthday = StateFactory.mutableStateOf("");
        new StateMap(DispatcherHolder.DEFAULT);
        hobbies = new StateList();
        schools = new StateList();
        awards = new StateList();
        // Both loaders are launched from the constructor, so loading begins as soon as the view
        // model exists. They start only after every field above is assigned, and they receive
        // this.
        CoroutineLauncher.launch(com.bumptech.glide.c_2.D(this), null, 0, new ChildDetailLoader(this, null), 3);
        CoroutineLauncher.launch(com.bumptech.glide.c_2.D(this), null, 0, new ChildInfoLoader(this, null), 3);
    }

    public final String getNickname() {
        return (String) nickname.getValue();
    }

    public final ChildrenInfo toChildrenInfo() {
        // age is boxed and read through Number.intValue(). It starts at 0, so a child that has not
        // loaded yields an age of 0.
        int age = ((Number) this.age.getValue()).intValue();
        String birthday = (String) this.birthday.getValue();
        String nickname = getNickname();
        String name = getName();
        StateList schools = this.schools;
        StateList awards = this.awards;
        // Argument order differs from the field order here: birthday comes before age, and name is
        // last. Hobbies are not passed. schools and awards are handed over as the StateList
        // objects themselves.
        return new ChildrenInfo(birthday, age, schools, awards, nickname, name);
    }

    public final String getName() {
        return (String) name.getValue();
    }

    public final StateList getHobbies() {
        return hobbies;
    }

    public final StateList getAwards() {
        return awards;
    }

    public final StateList getSchools() {
        return schools;
    }
}
