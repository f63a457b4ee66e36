/*
 * Holds the shared UI state for the member across screens in Compose snapshot state and coroutine
 * flows: member info, children, goals, interests, recommendations, notifications, withdrawal
 * reasons and navigation requests. Network work runs in coroutine jobs launched on the view model
 * scope. Each job is handed this instance, through which it can reach the repositories, states and
 * flows. The constructor sets login state from the stored access token, starts a member load and
 * fills nameImpossibleList. updateChildrenSummary turns the selected child's data into
 * comma-separated strings, and navigation is published as lambdas on navigationFlow.
 */
package com.fenvovik.semo.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.ViewModelKt;

import callback.ResultCallback;

import com.fenvovik.semo.common.ExtentionFunKt;
import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.common.ReportDropdown;
import com.fenvovik.semo.model.ChildrenGrowthGoal;
import com.fenvovik.semo.model.ChildrenInfo;
import com.fenvovik.semo.model.ChildrenInterest;
import com.fenvovik.semo.model.MemberInfoModel;
import com.fenvovik.semo.model.NoticiationModel;
import com.fenvovik.semo.model.RecommendData;
import com.fenvovik.semo.model.WithdrawalModel;
import com.fenvovik.semo.network.book.BookRepository;
import com.fenvovik.semo.network.common.CommonRepository;
import com.fenvovik.semo.network.member.MemberRepository;
import com.fenvovik.semo.ui.screen.main.BottomBarEnum;
import com.fenvovik.semo.utils.AppUtil;
import androidx.core.os.BundleKt;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import kotlin.TuplesKt;

import dagger.hilt.android.lifecycle.HiltViewModel;
import dagger.hilt.android.qualifiers.ApplicationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ListIterator;

import javax.inject.Inject;

import jobs.AccountInfoLoadCoroutine;
import jobs.BookSearchCoroutine;
import jobs.ChildrenUpdateCoroutine;
import jobs.LogoutCoroutine;
import jobs.MemberInfoLoadCoroutine;
import jobs.MemberRefreshCoroutine;
import jobs.NotificationLoadCoroutine;
import jobs.NotificationReadCoroutine;
import jobs.PushClickCoroutine;
import jobs.SecessionCoroutine;
import jobs.WithdrawalReasonsCoroutine;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import base.BaseViewModel;

@HiltViewModel
public final class ActivityViewModel extends BaseViewModel {

    public final MemberRepository memberRepository;
    public final CommonRepository commonRepository;
    public final BookRepository bookRepository;
    public final PreferenceUtil preferenceUtil;
    public final MutableSharedFlow childFlowMutable;
    public final MutableSharedFlow childFlow;
    public final MutableSharedFlow goalFlowMutable;
    public final MutableSharedFlow errorFlowMutable;
    public final MutableSharedFlow errorFlow;
    public final MutableSharedFlow eventFlowMutable;
    public final MutableSharedFlow eventFlow;
    public final MutableSharedFlow interestFlowMutable;
    public final MutableSharedFlow interestFlow;
    public final MutableSharedFlow reportFlowMutable;
    public final MutableSharedFlow bookFlowMutable;
    public final MutableSharedFlow bookFlow;
    public final MutableSharedFlow recommendFlowMutable;
    public final MutableSharedFlow recommendFlow;
    public final MutableSharedFlow resultFlowMutable;
    public final MutableSharedFlow resultFlow;
    public final MutableSharedFlow noticeFlowMutable;
    /**
     * Null until something sets a member, and set back to null by logout; getNickName turns a null
     * member or nickname into "".
     */
    public final MutableState memberInfo;
    public final MutableState reportDropdown;
    public final SnapshotStateList growthGoalList;
    public final SnapshotStateList interestList;
    private final MutableState searchKeyword;
    public final SnapshotStateList childrenList;
    public final MutableState nicknameText;
    public final MutableState descriptionText;
    public final MutableState inputText;
    public final MutableState isLoggedInState;
    public final MutableSharedFlow bookListFlowMutable;
    public final MutableSharedFlow bookListFlow;
    public final MutableSharedFlow messageFlowMutable;
    public final MutableState selectedItemState;
    public final SnapshotStateList childrenInfoList;
    public final MutableState childrenCountState;
    public final SnapshotStateList recommendList;
    public final MutableState ageText;
    public final MutableState goalText;
    public final MutableState interestText;
    public final MutableState recommendText;
    /**
     * selectedChildId starts at 0, and updateChildrenSummary matches children against it, so no
     * child is selected until it is set to a real id.
     */
    public final MutableState selectedChild;
    public final MutableState selectedChildId;
    public final MutableState selectedChildIndex;
    public final MutableState selectedTabState;
    public final SnapshotStateList selectedGoalList;
    public final MutableState drawerOpenState;
    /**
     * Replaced in the constructor with the list from AppUtil for the application context.
     */
    public final SnapshotStateList nameImpossibleList;
    public final MutableState bottomBarState;
    public final SnapshotStateList<NoticiationModel> notifications = new SnapshotStateList<>();
    public final SnapshotStateList<WithdrawalModel> withdrawalReasons = new SnapshotStateList<>();
    /**
     * Starts at HOME like bottomBarState but is a separate holder, so setting one leaves the other
     * unchanged.
     */
    public final MutableStateFlow<BottomBarEnum> bottomBarStateflow = StateFlowKt.MutableStateFlow(BottomBarEnum.HOME);

    @Inject
    public ActivityViewModel(@ApplicationContext Context context, MemberRepository memberRepository, CommonRepository commonRepository,
            BookRepository bookRepository, PreferenceUtil preferenceUtil) {
        super();
        this.memberRepository = memberRepository;
        this.commonRepository = commonRepository;
        this.bookRepository = bookRepository;
        this.preferenceUtil = preferenceUtil;
        // No replay, but a one-slot buffer with DROP_OLDEST, so tryEmit in addChild never fails. A
        // slow collector sees only the latest edit flag, and a value sent while nobody collects is
        // lost.
        childFlowMutable = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
        // The same object as childFlowMutable rather than a read-only view, so holders of
        // childFlow can emit too; the other flow pairs below work the same way.
        childFlow = childFlowMutable;
        // No replay and no buffer: emit suspends until every collector has taken the value,
        // tryEmit returns false while any collector is subscribed, and a value sent with no
        // collector is discarded.
        goalFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        errorFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        errorFlow = errorFlowMutable;
        eventFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        eventFlow = eventFlowMutable;
        interestFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        interestFlow = interestFlowMutable;
        reportFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        bookFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        bookFlow = bookFlowMutable;
        recommendFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        recommendFlow = recommendFlowMutable;
        resultFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        resultFlow = resultFlowMutable;
        noticeFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        // With structural equality, setting a value equal by equals() to the current one does not
        // notify readers or trigger recomposition.
        memberInfo = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        reportDropdown = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        growthGoalList = new SnapshotStateList();
        interestList = new SnapshotStateList();
        searchKeyword = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        childrenList = new SnapshotStateList();
        nicknameText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        descriptionText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        inputText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        Boolean falseValue = Boolean.FALSE;
        isLoggedInState = SnapshotStateKt.mutableStateOf(falseValue, SnapshotStateKt.structuralEqualityPolicy());
        bookListFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        bookListFlow = bookListFlowMutable;
        messageFlowMutable = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        selectedItemState = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        childrenInfoList = new SnapshotStateList();
        Integer zero = 0;
        childrenCountState = SnapshotStateKt.mutableStateOf(zero, SnapshotStateKt.structuralEqualityPolicy());
        recommendList = new SnapshotStateList();
        ageText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        goalText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        interestText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        recommendText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        selectedChild = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        selectedChildId = SnapshotStateKt.mutableStateOf(zero, SnapshotStateKt.structuralEqualityPolicy());
        selectedChildIndex = SnapshotStateKt.mutableStateOf(zero, SnapshotStateKt.structuralEqualityPolicy());
        selectedTabState = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        selectedGoalList = new SnapshotStateList();
        drawerOpenState = SnapshotStateKt.mutableStateOf(falseValue, SnapshotStateKt.structuralEqualityPolicy());
        nameImpossibleList = new SnapshotStateList();
        bottomBarState = SnapshotStateKt.mutableStateOf(BottomBarEnum.HOME, SnapshotStateKt.structuralEqualityPolicy());
        // Logged in means exactly that the stored access token is non-empty; logout later
        // recomputes it the same way before forcing it to false.
        isLoggedInState.setValue(preferenceUtil.getAccessToken().length() > 0);
        // The member load starts as soon as the view model exists, whatever the login state.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MemberInfoLoadCoroutine(this));
        // Clearing before addAll makes this a replacement rather than an append.
        nameImpossibleList.clear();
        nameImpossibleList.addAll(AppUtil.INSTANCE.getNameImpossibleList(context));
    }

    // Bit 1 and bit 2 of defaultMask make the matching flag default to false
    public static void refreshMemberData(ActivityViewModel model, boolean isRefresh, boolean isSilent,
            ResultCallback callback, int defaultMask) {
        // The mask only forces flags off; for example, mask 3 makes both false, mask 1 keeps
        // isSilent as given, and mask 0 (used by addChild) keeps refresh true.
        boolean refresh = (defaultMask & 1) != 0 ? false : isRefresh;
        boolean silent = (defaultMask & 2) != 0 ? false : isSilent;
        BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new MemberRefreshCoroutine(model, callback, refresh, silent));
    }

    /**
     * Mask 3 makes both refresh and silent false, whatever the caller wants; callers needing a
     * refresh use the static form.
     */
    public final void refreshMemberData(ResultCallback callback) {
        refreshMemberData(this, false, false, callback, 3);
    }

    public static void searchBooks(ActivityViewModel model, String keyword) {
        // The keyword is passed with the fixed arguments 0, 20 and "ASC"; the job decides what
        // they mean for the query.
        BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BookSearchCoroutine(model, keyword, 0, 20, "ASC"));
    }

    public final MutableState getChildrenCountState() {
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
     * Rebuilds selectedGoalList, selectedChild and the age, goal, interest and recommendation
     * strings from childrenInfoList and selectedChildId, then launches ChildrenUpdateCoroutine
     * with false in every case. With no children, the four strings become empty. With children but
     * none matching the id, nothing is changed before the launch, so earlier values stay.
     */
    public final void updateChildrenSummary() {
        SnapshotStateList infoList = childrenInfoList;
        boolean hasChildren = !infoList.isEmpty();
        MutableState recommendHolder = recommendText;
        MutableState interestHolder = interestText;
        MutableState goalHolder = goalText;
        MutableState ageHolder = ageText;
        if (hasChildren) {
            ArrayList list = new ArrayList<>();
            ListIterator iterator = infoList.listIterator();
            while (true) {
                ListIterator listIterator = iterator;
                if (!listIterator.hasNext()) {
                    break;
                }
                Object item = listIterator.next();
                // Every child whose id equals selectedChildId is collected, so duplicate ids give
                // several matches; the goal list and selectedChild use only the first.
                if (((ChildrenInfo) item).getChildrenId() == ((Number) selectedChildId.getValue()).intValue()) {
                    list.add(item);
                }
            }
            if (!list.isEmpty()) {
                SnapshotStateList goals = selectedGoalList;
                goals.clear();
                goals.addAll((Collection) ((ChildrenInfo) list.get(0)).getChildrenGrowthGoalInfo());
                selectedChild.setValue(list.get(0));
                ArrayList ages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                for (ChildrenInfo info : (ArrayList<ChildrenInfo>) list) {
                    ages.add(Integer.valueOf(ExtentionFunKt.usAge(info.getBirthday())));
                }
                // One age per match, joined with commas; with limit -1 nothing is truncated, so
                // "..." never appears. For example, two matches aged 5 and 7 give "5,7", and a
                // single match gives "5".
                ageHolder.setValue(CollectionsKt.joinToString(ages, ",", "", "", -1, "...", null).replace(" ", ""));
                // Each element is itself a list of one child's goal preset ids, so the joined text
                // still holds brackets.
                ArrayList goalIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                for (ChildrenInfo info : (ArrayList<ChildrenInfo>) list) {
                    Iterable<ChildrenGrowthGoal> childrenGrowthGoalInfo = info.getChildrenGrowthGoalInfo();
                    ArrayList presetIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(childrenGrowthGoalInfo, 10));
                    for (ChildrenGrowthGoal goal : childrenGrowthGoalInfo) {
                        presetIds.add(Integer.valueOf(goal.getGrowthGoalPresetId()));
                    }
                    goalIds.add(presetIds);
                }
                // Nested lists join as, for example, "[1, 2],[3]"; stripping brackets and spaces
                // leaves "1,2,3". A child with no goals adds "[]", so [[1,2],[]] gives "1,2,".
                goalHolder.setValue(CollectionsKt.joinToString(goalIds, ",", "", "", -1, "...", null)
                        .replace("[", "").replace("]", "").replace(" ", "").replace(" ", ""));
                ArrayList interestIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                for (ChildrenInfo info : (ArrayList<ChildrenInfo>) list) {
                    Iterable<ChildrenInterest> childrenInterestInfo = info.getChildrenInterestInfo();
                    ArrayList presetIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(childrenInterestInfo, 10));
                    for (ChildrenInterest interest : childrenInterestInfo) {
                        presetIds.add(Integer.valueOf(interest.getInterestPresetId()));
                    }
                    interestIds.add(presetIds);
                }
                // Same stripping as for goals, applied to interest preset ids; a single match with
                // interests 8 and 11 gives "8,11".
                interestHolder.setValue(CollectionsKt.joinToString(interestIds, ",", "", "", -1, "...", null)
                        .replace("[", "").replace("]", "").replace(" ", "").replace(" ", ""));
                // Recommendation ids come from the whole recommendList, not from the selected
                // child; ids 4 and 9 give "4,9", and an empty list gives "".
                SnapshotStateList recommends = recommendList;
                ArrayList recommendIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(recommends, 10));
                ListIterator recommendIterator = recommends.listIterator();
                while (true) {
                    ListIterator listIterator = recommendIterator;
                    if (!listIterator.hasNext()) {
                        break;
                    }
                    recommendIds.add(Integer.valueOf(((RecommendData) listIterator.next()).getId()));
                }
                recommendHolder.setValue(CollectionsKt.joinToString(recommendIds, ",", "", "", -1, "...", null)
                        .replace("[", "").replace("]", "").replace(" ", "").replace(" ", ""));
            }
        } else {
            // With no children at all, every summary is emptied, and the update job below still
            // runs.
            ageHolder.setValue("");
            goalHolder.setValue("");
            interestHolder.setValue("");
            recommendHolder.setValue("");
        }
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChildrenUpdateCoroutine(this, false));
    }

    public final SnapshotStateList getChildrenInfoList() {
        return childrenInfoList;
    }

    public final ReportDropdown getReportDropdown() {
        return (ReportDropdown) reportDropdown.getValue();
    }

    public final MutableState getSelectedChildIndexState() {
        return selectedChildIndex;
    }

    public final MutableState getSelectedChild() {
        return selectedChild;
    }

    public final MutableState getSelectedTabState() {
        return selectedTabState;
    }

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

    public final MutableSharedFlow getInterestFlow() {
        return interestFlow;
    }

    public final boolean isLoggedIn() {
        // Reads the state rather than the token, so it reflects the last value set by the
        // constructor or logout.
        return (Boolean) isLoggedInState.getValue();
    }

    /**
     * Clears member info and both children lists first, so screens stop showing the old member
     * before any network call.
     */
    public final void logout() {
        memberInfo.setValue(null);
        childrenList.clear();
        childrenInfoList.clear();
        PreferenceUtil preferenceUtil = this.preferenceUtil;
        // Recomputed from the token here, so the check below runs LogoutCoroutine only when a
        // token is actually stored.
        Boolean hasToken = preferenceUtil.getAccessToken().length() > 0;
        MutableState loggedInState = isLoggedInState;
        loggedInState.setValue(hasToken);
        if (isLoggedIn()) {
            // Launched before clearToken and before the state is forced false.
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LogoutCoroutine(this));
        }
        // The token is cleared and the state set to false in every case, even when no token was
        // stored.
        preferenceUtil.clearToken();
        loggedInState.setValue(Boolean.FALSE);
    }

    public final MutableState<MemberInfoModel> getMemberInfoState() {
        return memberInfo;
    }

    /** Records that the member opened a push (its log id). */
    public final void callPushLog(String pushLogId) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PushClickCoroutine(this, pushLogId));
    }

    /** A child added or edited on the enrol screen is taken in only for a signed-in member. */
    public final boolean canHandleAddChild() {
        return isLoggedIn();
    }

    /** Reloads the member with its children, then tells childFlow whether it was an edit. */
    public final void addChild(boolean isEdit) {
        // Mask 0 keeps refresh true and silent false. The edit flag is emitted only when the
        // callback reports success; on failure, childFlow hears nothing.
        refreshMemberData(this, true, false, success -> {
            if (success) {
                childFlowMutable.tryEmit(isEdit);
            }
        }, 0);
    }

    public final void setSearchKeyword(String keyword) {
        // Equal strings do not notify readers, because the state uses structural equality;
        // secessionRequest relies on this value as the reason.
        searchKeyword.setValue(keyword);
    }

    /** Loads the withdrawal reasons into withdrawalReasons. */
    public final void initWithdrawl() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WithdrawalReasonsCoroutine(this));
    }

    /** Withdraws the member with the reason in searchKeyword (and the text for "ETC"). */
    public final void secessionRequest(String etcReason) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SecessionCoroutine(this, etcReason));
    }

    public final void loadAccountInfo() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountInfoLoadCoroutine(this));
    }

    public final void saveFenvovikMmbrNum(String mmbrNum) {
        // The number is stored after mmbrNumEncode, and getFenvovikMmbrNum applies no decoding of
        // its own.
        preferenceUtil.setFenvovikMmbrNum(ExtentionFunKt.mmbrNumEncode(mmbrNum));
    }

    /** Navigation asked for by the screens' content; SemoGabangActivity carries each out on its NavController. */
    public final MutableSharedFlow<Function1<NavController, Unit>> navigationFlow =
            SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);

    /** Back to a fresh main screen on its HOME tab. */
    public final void navigateToNavigationHome() {
        navigationFlow.tryEmit(nav -> {
            // popUpTo mainScreenFragment inclusive removes the existing main screen and everything
            // above it before the new one is pushed, leaving a single main screen on the back
            // stack.
            nav.navigate(mok.android.R.id.mainScreenFragment,
                    BundleKt.bundleOf(TuplesKt.to("bottomBar", BottomBarEnum.HOME)),
                    new NavOptions.Builder().setPopUpTo(mok.android.R.id.mainScreenFragment, true).build());
            return Unit.INSTANCE;
        });
    }

    /** Opens a content's detail, under the main tab it belongs to. */
    public final void navigateToMainNavigationContentDetail(String strId, BottomBarEnum mainRoot) {
        navigationFlow.tryEmit(nav -> {
            // No NavOptions are given, so the detail is pushed on top of the current back stack;
            // the "strId" and "mainRoot" keys must match what the destination reads.
            nav.navigate(mok.android.R.id.contentDetailFragment,
                    BundleKt.bundleOf(TuplesKt.to("strId", strId), TuplesKt.to("mainRoot", mainRoot)));
            return Unit.INSTANCE;
        });
    }

    /** Loads the member's notification centre into notifications. */
    public final void loadNotifications() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NotificationLoadCoroutine(this));
    }

    /** Opens a notification's detail (which marks it read), then reloads the list. */
    public final void readNotification(int notificationCenterId) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NotificationReadCoroutine(this, notificationCenterId));
    }
}
