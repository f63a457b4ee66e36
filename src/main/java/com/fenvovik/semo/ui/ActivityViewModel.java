package com.fenvovik.semo.ui;

import android.content.Context;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import callback.ResultCallback;

import collections.Iterables;
import collections.Joining;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.common.ExtentionFunKt;
import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.common.ReportDropdown;
import com.fenvovik.semo.model.ChildrenGrowthGoal;
import com.fenvovik.semo.model.ChildrenInfo;
import com.fenvovik.semo.model.ChildrenInterest;
import com.fenvovik.semo.model.MemberInfoModel;
import com.fenvovik.semo.model.RecommendData;
import com.fenvovik.semo.network.book.BookRepository;
import com.fenvovik.semo.network.common.CommonRepository;
import com.fenvovik.semo.network.member.MemberRepository;
import com.fenvovik.semo.ui.screen.main.BottomBarEnum;
import com.fenvovik.semo.utils.AppUtil;

import compose.StateFactory;

import coroutine.Launcher;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ListIterator;

import jobs.AccountInfoLoadCoroutine;
import jobs.BookSearchCoroutine;
import jobs.ChildrenUpdateCoroutine;
import jobs.LogoutCoroutine;
import jobs.MemberInfoLoadCoroutine;
import jobs.MemberRefreshCoroutine;

import kotlinx.coroutines.flow.w0_2;

import runtime.StateHolder;

import snapshot.StateList;
import snapshot.StateListIterator;

import strings.StringOps;

import viewmodel.BaseViewModel;

/**
 * Each public *Flow field is the same object as its *Mutable field. Goal, report, notice and
 * message flows have no separate alias.
 */
@HiltViewModel
public final class ActivityViewModel extends BaseViewModel {

    public final MemberRepository memberRepository;
    public final CommonRepository commonRepository;
    public final BookRepository bookRepository;
    public final PreferenceUtil preferenceUtil;
    public final w0_2 childFlowMutable;
    public final w0_2 childFlow;
    public final w0_2 goalFlowMutable;
    public final w0_2 errorFlowMutable;
    public final w0_2 errorFlow;
    public final w0_2 eventFlowMutable;
    public final w0_2 eventFlow;
    public final w0_2 interestFlowMutable;
    public final w0_2 interestFlow;
    public final w0_2 reportFlowMutable;
    public final w0_2 bookFlowMutable;
    public final w0_2 bookFlow;
    public final w0_2 recommendFlowMutable;
    public final w0_2 recommendFlow;
    public final w0_2 resultFlowMutable;
    public final w0_2 resultFlow;
    public final w0_2 noticeFlowMutable;
    public final ParcelableSnapshotMutableState memberInfo;
    public final ParcelableSnapshotMutableState reportDropdown;
    public final StateList growthGoalList;
    public final StateList interestList;
    public final ParcelableSnapshotMutableState searchKeyword;
    public final StateList childrenList;
    public final ParcelableSnapshotMutableState nicknameText;
    public final ParcelableSnapshotMutableState descriptionText;
    public final ParcelableSnapshotMutableState inputText;
    public final ParcelableSnapshotMutableState isLoggedInState;
    public final w0_2 bookListFlowMutable;
    public final w0_2 bookListFlow;
    public final w0_2 messageFlowMutable;
    public final ParcelableSnapshotMutableState selectedItemState;
    public final StateList childrenInfoList;
    public final ParcelableSnapshotMutableState childrenCountState;
    public final StateList recommendList;
    public final ParcelableSnapshotMutableState ageText;
    public final ParcelableSnapshotMutableState goalText;
    public final ParcelableSnapshotMutableState interestText;
    public final ParcelableSnapshotMutableState recommendText;
    public final ParcelableSnapshotMutableState selectedChild;
    public final ParcelableSnapshotMutableState selectedChildId;
    public final ParcelableSnapshotMutableState selectedChildIndex;
    public final ParcelableSnapshotMutableState selectedTabState;
    public final StateList selectedGoalList;
    public final ParcelableSnapshotMutableState drawerOpenState;
    public final StateList nameImpossibleList;
    public final ParcelableSnapshotMutableState bottomBarState;

    /**
     * Every state holder is assigned before the load coroutine is launched with this, so the
     * coroutine never finds an unset field.
     */
    public ActivityViewModel(Context context, MemberRepository memberRepository, CommonRepository commonRepository,
            BookRepository bookRepository, PreferenceUtil preferenceUtil) {
        super();
        this.memberRepository = memberRepository;
        this.commonRepository = commonRepository;
        this.bookRepository = bookRepository;
        this.preferenceUtil = preferenceUtil;
        childFlowMutable = s_2.E();
        childFlow = childFlowMutable;
        goalFlowMutable = s_2.E();
        errorFlowMutable = s_2.E();
        errorFlow = errorFlowMutable;
        eventFlowMutable = s_2.E();
        eventFlow = eventFlowMutable;
        interestFlowMutable = s_2.E();
        interestFlow = interestFlowMutable;
        reportFlowMutable = s_2.E();
        bookFlowMutable = s_2.E();
        bookFlow = bookFlowMutable;
        recommendFlowMutable = s_2.E();
        recommendFlow = recommendFlowMutable;
        resultFlowMutable = s_2.E();
        resultFlow = resultFlowMutable;
        noticeFlowMutable = s_2.E();
        memberInfo = StateFactory.mutableStateOf(null);
        reportDropdown = StateFactory.mutableStateOf(null);
        growthGoalList = new StateList();
        interestList = new StateList();
        searchKeyword = StateFactory.mutableStateOf("");
        childrenList = new StateList();
        nicknameText = StateFactory.mutableStateOf("");
        descriptionText = StateFactory.mutableStateOf("");
        inputText = StateFactory.mutableStateOf("");
        Boolean falseValue = Boolean.FALSE;
        isLoggedInState = StateFactory.mutableStateOf(falseValue);
        bookListFlowMutable = s_2.E();
        bookListFlow = bookListFlowMutable;
        messageFlowMutable = s_2.E();
        selectedItemState = StateFactory.mutableStateOf(null);
        childrenInfoList = new StateList();
        Integer zero = 0;
        childrenCountState = StateFactory.mutableStateOf(zero);
        recommendList = new StateList();
        ageText = StateFactory.mutableStateOf("");
        goalText = StateFactory.mutableStateOf("");
        interestText = StateFactory.mutableStateOf("");
        recommendText = StateFactory.mutableStateOf("");
        selectedChild = StateFactory.mutableStateOf(null);
        selectedChildId = StateFactory.mutableStateOf(zero);
        selectedChildIndex = StateFactory.mutableStateOf(zero);
        selectedTabState = StateFactory.mutableStateOf("");
        selectedGoalList = new StateList();
        drawerOpenState = StateFactory.mutableStateOf(falseValue);
        nameImpossibleList = new StateList();
        bottomBarState = StateFactory.mutableStateOf(BottomBarEnum.HOME);
        // A non-empty access token counts as logged in.
        isLoggedInState.setValue(preferenceUtil.getAccessToken().length() > 0);
        Launcher.launch(com.bumptech.glide.c_2.D(this), null, 0, new MemberInfoLoadCoroutine(this, null), 3);
        // Clearing first makes the list exactly the set read from context.
        nameImpossibleList.clear();
        nameImpossibleList.addAll(AppUtil.INSTANCE.getNameImpossibleList(context));
    }

    // Bit 1 and bit 2 of defaultMask make the matching flag default to false
    public static void refreshMemberData(ActivityViewModel model, boolean isRefresh, boolean isSilent,
            ResultCallback callback, int defaultMask) {
        // For example, defaultMask 3 forces both flags false, and defaultMask 2 keeps isRefresh
        // but forces silent to false.
        boolean refresh = (defaultMask & 1) != 0 ? false : isRefresh;
        boolean silent = (defaultMask & 2) != 0 ? false : isSilent;
        Launcher.launch(com.bumptech.glide.c_2.D(model), null, 0,
                new MemberRefreshCoroutine(model, callback, refresh, silent, null), 3);
    }

    public static void searchBooks(ActivityViewModel model, String keyword) {
        // Only the keyword varies between calls. The other arguments are always 0, 20 and "ASC".
        Launcher.launch(com.bumptech.glide.c_2.D(model), null, 0, new BookSearchCoroutine(model, keyword, 0, 20, "ASC", null), 3);
    }

    public final ParcelableSnapshotMutableState getChildrenCountState() {
        return childrenCountState;
    }

    public final String getInputText() {
        return (String) inputText.getValue();
    }

    public final int getDeviceWidth() {
        return preferenceUtil.getDeviceWidth();
    }

    public final String getFenvovikMmbrNum() {
        return preferenceUtil.getFenvovikMmbrNum();
    }

    /**
     * Rebuilds the comma-joined age, goal, interest and recommendation strings for the child whose
     * id equals selectedChildId. ChildrenUpdateCoroutine is launched on both branches.
     */
    public final void updateChildrenSummary() {
        StateList infoList = childrenInfoList;
        boolean hasChildren = !infoList.isEmpty();
        StateHolder recommendHolder = recommendText;
        StateHolder interestHolder = interestText;
        StateHolder goalHolder = goalText;
        StateHolder ageHolder = ageText;
        if (hasChildren) {
            ArrayList list = new ArrayList<>();
            ListIterator iterator = infoList.listIterator();
            while (true) {
                StateListIterator listIterator = (StateListIterator) iterator;
                if (!listIterator.hasNext()) {
                    break;
                }
                Object item = listIterator.next();
                // The id state holds a Number, so it is unboxed to int before comparing.
                if (((ChildrenInfo) item).getChildrenId() == ((Number) selectedChildId.getValue()).intValue()) {
                    list.add(item);
                }
            }
            // If no child matches, the selected goals, the selected child and all four strings
            // keep their previous values.
            if (!list.isEmpty()) {
                StateList goals = selectedGoalList;
                goals.clear();
                // Only the first match sets selectedGoalList and selectedChild. The strings below
                // join every match, so children with duplicate ids appear more than once.
                goals.addAll((Collection) ((ChildrenInfo) list.get(0)).getChildrenGrowthGoalInfo());
                selectedChild.setValue(list.get(0));
                ArrayList ages = new ArrayList<>(Iterables.sizeOrDefault(list, 10));
                for (ChildrenInfo info : (ArrayList<ChildrenInfo>) list) {
                    ages.add(Integer.valueOf(ExtentionFunKt.usAge(info.getBirthday())));
                }
                // For example, ages [7, 5] join to "7, 5", which becomes "7,5" once spaces are
                // removed.
                ageHolder.setValue(StringOps.replace(Joining.joinToString(ages, ",", null, null, null, 62), " ", ""));
                ArrayList goalIds = new ArrayList<>(Iterables.sizeOrDefault(list, 10));
                for (ChildrenInfo info : (ArrayList<ChildrenInfo>) list) {
                    Iterable<ChildrenGrowthGoal> childrenGrowthGoalInfo = (Iterable) info.getChildrenGrowthGoalInfo();
                    ArrayList presetIds = new ArrayList<>(Iterables.sizeOrDefault(childrenGrowthGoalInfo, 10));
                    for (ChildrenGrowthGoal goal : childrenGrowthGoalInfo) {
                        presetIds.add(Integer.valueOf(goal.getGrowthGoalPresetId()));
                    }
                    goalIds.add(presetIds);
                }
                // Nested lists join as "[1, 2],[3]", which becomes "1,2,3". An empty inner list
                // leaves an empty field: [[], [3]] gives ",3".
                goalHolder.setValue(StringOps.replace(StringOps.replace(StringOps.replace(StringOps.replace(
                        Joining.joinToString(goalIds, ",", null, null, null, 62), "[", ""), "]", ""), " ", ""), " ", ""));
                ArrayList interestIds = new ArrayList<>(Iterables.sizeOrDefault(list, 10));
                for (ChildrenInfo info : (ArrayList<ChildrenInfo>) list) {
                    Iterable<ChildrenInterest> childrenInterestInfo = (Iterable) info.getChildrenInterestInfo();
                    ArrayList presetIds = new ArrayList<>(Iterables.sizeOrDefault(childrenInterestInfo, 10));
                    for (ChildrenInterest interest : childrenInterestInfo) {
                        presetIds.add(Integer.valueOf(interest.getInterestPresetId()));
                    }
                    interestIds.add(presetIds);
                }
                interestHolder.setValue(StringOps.replace(StringOps.replace(StringOps.replace(StringOps.replace(
                        Joining.joinToString(interestIds, ",", null, null, null, 62), "[", ""), "]", ""), " ", ""), " ", ""));
                // Recommendation ids come from recommendList, not from the selected child, so this
                // string does not depend on which child is selected.
                StateList recommends = recommendList;
                ArrayList recommendIds = new ArrayList<>(Iterables.sizeOrDefault(recommends, 10));
                ListIterator recommendIterator = recommends.listIterator();
                while (true) {
                    StateListIterator listIterator = (StateListIterator) recommendIterator;
                    if (!listIterator.hasNext()) {
                        break;
                    }
                    recommendIds.add(Integer.valueOf(((RecommendData) listIterator.next()).getId()));
                }
                recommendHolder.setValue(StringOps.replace(StringOps.replace(StringOps.replace(StringOps.replace(
                        Joining.joinToString(recommendIds, ",", null, null, null, 62), "[", ""), "]", ""), " ", ""), " ", ""));
            }
        } else {
            // With no children, all four strings are reset to empty rather than keeping stale
            // values.
            ageHolder.setValue("");
            goalHolder.setValue("");
            interestHolder.setValue("");
            recommendHolder.setValue("");
        }
        Launcher.launch(com.bumptech.glide.c_2.D(this), null, 0, new ChildrenUpdateCoroutine(this, null, false), 3);
    }

    public final StateList getChildrenInfoList() {
        return childrenInfoList;
    }

    public final ReportDropdown getReportDropdown() {
        return (ReportDropdown) reportDropdown.getValue();
    }

    public final ParcelableSnapshotMutableState getSelectedChildIndexState() {
        return selectedChildIndex;
    }

    public final ParcelableSnapshotMutableState getSelectedChild() {
        return selectedChild;
    }

    public final ParcelableSnapshotMutableState getSelectedTabState() {
        return selectedTabState;
    }

    /**
     * Returns "" when member info or its nickname is null, so callers never receive null.
     */
    public final String getNickName() {
        MemberInfoModel value = (MemberInfoModel) memberInfo.getValue();
        if (value != null) {
            String nickName = value.getNickName();
            if (nickName != null) {
                return nickName;
            }
        }
        return "";
    }

    public final String getSearchKeyword() {
        return (String) searchKeyword.getValue();
    }

    public final w0_2 getInterestFlow() {
        return interestFlow;
    }

    public final boolean isLoggedIn() {
        return (Boolean) isLoggedInState.getValue();
    }

    /**
     * Member data is cleared before the login state is recomputed. LogoutCoroutine starts only if
     * a token existed at this point.
     */
    public final void logout() {
        memberInfo.setValue(null);
        childrenList.clear();
        childrenInfoList.clear();
        PreferenceUtil preferenceUtil = this.preferenceUtil;
        Boolean hasToken = preferenceUtil.getAccessToken().length() > 0;
        StateHolder loggedInState = isLoggedInState;
        loggedInState.setValue(hasToken);
        if (isLoggedIn()) {
            Launcher.launch(com.bumptech.glide.c_2.D(this), null, 0, new LogoutCoroutine(this, null), 3);
        }
        // The token is cleared and the state forced to false in every case, so isLoggedIn() is
        // false on return even when no coroutine was launched.
        preferenceUtil.clearToken();
        loggedInState.setValue(Boolean.FALSE);
    }

    public final void loadAccountInfo() {
        Launcher.launch(com.bumptech.glide.c_2.D(this), null, 0, new AccountInfoLoadCoroutine(this, null), 3);
    }

    /**
     * This method stores only the mmbrNumEncode result, never the raw number.
     */
    public final void saveFenvovikMmbrNum(String mmbrNum) {
        preferenceUtil.setFenvovikMmbrNum(ExtentionFunKt.mmbrNumEncode(mmbrNum));
    }
}
