/*
 * Backs the child management screens: the member's children, the form fields for one child (age,
 * name, nickname, birthday, gender, hobbies, schools and awards), and the interest names the form
 * offers. Creation launches ChildDetailLoader and ChildInfoLoader. loadChildren reruns the first,
 * and saveChild launches ChildSaveLoader; each is handed this ViewModel. toChildrenInfo packs the
 * form fields into a ChildrenInfo.
 */
package com.fenvovik.semo.ui.screen.main.my.main;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.lifecycle.ViewModelKt;

import base.BaseViewModel;

import com.fenvovik.semo.ui.screen.main.my.main.ChildDetailLoader;
import com.fenvovik.semo.ui.screen.main.my.main.ChildInfoLoader;

import com.fenvovik.semo.model.ChildrenGrowthGoal;
import com.fenvovik.semo.model.ChildrenInfo;
import com.fenvovik.semo.model.ChildrenInterest;
import com.fenvovik.semo.model.CommonList;
import com.fenvovik.semo.network.NetworkResult;
import com.fenvovik.semo.network.member.MemberRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * [자녀 관리 뷰모델 (MyChildViewModel)]
 * 자녀 정보 관리 전용 ViewModel
 */
@HiltViewModel
public final class MyChildViewModel extends BaseViewModel {
    public final MemberRepository memberRepository;

    /** 자녀 조회 결과 */
    public final MutableSharedFlow mutableChildFlow;
    public final MutableSharedFlow childFlowView;

    /** 자녀 닉네임 변경 결과 */
    public final MutableSharedFlow mutableNameFlow;
    public final MutableSharedFlow nameFlowView;

    /** 자녀 생년월일 변경 결과 */
    public final MutableSharedFlow mutableBirthFlow;
    public final MutableSharedFlow birthFlowView;

    /** 자녀 성별 변경 결과 */
    public final MutableStateFlow<String> mutableGenderFlow;
    public final MutableStateFlow<String> genderFlowView;

    /** 자녀 상세 조회 결과 */
    public final MutableStateFlow<NetworkResult<CommonList<String>>> mutableInfoFlow;
    /**
     * children and selectedChildren are separate snapshot lists. Nothing in this class moves a
     * child from one to the other.
     */
    public final SnapshotStateList<ChildrenInfo> children;
    public final SnapshotStateList<ChildrenInfo> selectedChildren;

    // region  ChildBasic
    public final MutableState<Integer> age;
    public final MutableState<String> name;
    public final MutableState<String> nickname;
    public final MutableState<String> birthday;
    // endregion

    // region ChildInfo
    public final SnapshotStateList<ChildrenInterest> hobbies;
    public final SnapshotStateList<ChildrenInterest> schools;
    public final SnapshotStateList<ChildrenGrowthGoal> awards;
    // endregion

    @Inject
    public MyChildViewModel(MemberRepository memberRepository) {
        this.memberRepository = memberRepository;
        // The child, name and birthday result flows have no buffer. emit suspends until every
        // collector takes the value, and with no collector the value is lost.
        mutableChildFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        childFlowView = mutableChildFlow;
        mutableNameFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        nameFlowView = mutableNameFlow;
        mutableBirthFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        birthFlowView = mutableBirthFlow;
        // Gender is a StateFlow rather than a one-shot flow, so it always has a current value. It
        // starts as "", and toChildrenInfo reads it directly.
        mutableGenderFlow = StateFlowKt.MutableStateFlow("");
        genderFlowView = mutableGenderFlow;
        // Starts at Empty. getMemberInfo hands out this same mutable flow.
        mutableInfoFlow = StateFlowKt.MutableStateFlow(new NetworkResult.Empty<>());
        children = new SnapshotStateList<>();
        selectedChildren = new SnapshotStateList<>();
        // Starts at 0, and toChildrenInfo passes that 0 on as the id until another value is set.
        age = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
        name = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        nickname = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        birthday = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        new SnapshotStateMap<>();
        hobbies = new SnapshotStateList<>();
        schools = new SnapshotStateList<>();
        awards = new SnapshotStateList<>();
        // Both loaders start at creation as separate coroutines. Neither waits for the other, so
        // the order in which their results arrive is not fixed.
        launch(new ChildDetailLoader(this));
        launch(new ChildInfoLoader(this));
    }

    public final String getNickname() {
        return nickname.getValue();
    }

    public final ChildrenInfo toChildrenInfo() {
        // Each value is read once, at call time. Later edits to age, birthday, nickname or gender
        // do not change the returned object.
        int age = ((Number) this.age.getValue()).intValue();
        String birthday = this.birthday.getValue();
        String nickname = getNickname();
        SnapshotStateList<ChildrenInterest> schools = this.schools;
        SnapshotStateList<ChildrenGrowthGoal> awards = this.awards;
        // age holds the child's id. Hobbies are not passed. schools and awards are handed over as
        // the StateList objects themselves.
        return new ChildrenInfo(birthday, age, schools, awards, genderFlowView.getValue(), nickname);
    }

    public final String getName() {
        return name.getValue();
    }

    public final SnapshotStateList<ChildrenInterest> getHobbies() {
        return hobbies;
    }

    public final SnapshotStateList<ChildrenGrowthGoal> getAwards() {
        return awards;
    }

    public final SnapshotStateList<ChildrenInterest> getSchools() {
        return schools;
    }

    /** The member's children, again (after one was added or edited). */
    public final void loadChildren() {
        // Uses the same loader as the constructor, so calling it repeats the first load. Earlier
        // runs are not cancelled.
        launch(new ChildDetailLoader(this));
    }

    /** The interest names the enrol form offers (loaded at start). */
    public final MutableStateFlow<NetworkResult<CommonList<String>>> getMemberInfo() {
        // Returns the mutable flow itself, typed as MutableStateFlow, so a caller can also write
        // to it.
        return mutableInfoFlow;
    }

    /** Adds the child in the fields, or saves the edit of the child [age] holds the id of. */
    public final void saveChild(boolean isEdit) {
        // isEdit is passed on unchanged, along with this ViewModel. The save runs in its own
        // coroutine, so this method returns before the save ends.
        launch(new ChildSaveLoader(this, isEdit));
    }

    /**
     * Private starter for all three loaders: a new coroutine in viewModelScope, cancelled when the
     * ViewModel is cleared.
     */
    private void launch(kotlin.jvm.functions.Function2 block) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }
}
