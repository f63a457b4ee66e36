package com.fenvovik.semo.ui.screen.main.my.setting;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import base.BaseViewModel;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.common.ExtentionFunKt;
import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.model.MemberInfoModel;
import com.fenvovik.semo.network.common.CommonRepository;
import com.fenvovik.semo.network.member.MemberRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.ArrayList;
import java.util.Objects;

import kotlinx.coroutines.flow.w0_2;

import state.StateFactory;

/**
 * [계정 설정 화면 관리 뷰모델 (AccountSettingViewModel)]
 * '마이페이지 - 계정 설정' 화면의 회원 정보와 UI 상태를 관리합니다.
 */
@HiltViewModel
public final class AccountSettingViewModel extends BaseViewModel {
    public final CommonRepository commonRepository;
    public final MemberRepository memberRepository;
    public final PreferenceUtil preferenceUtil;
    public final w0_2 mutableInfoFlow;
    public final w0_2 infoFlow;
    public final w0_2 mutableNickname;
    public final w0_2 mutableResultFlow;
    public final w0_2 resultFlowView;

    // region MemberInfoModel
    public MemberInfoModel memberInfo;
    public final ParcelableSnapshotMutableState loading;
    public final ParcelableSnapshotMutableState nickNameInput;
    public final ParcelableSnapshotMutableState phoneInput;
    public final ParcelableSnapshotMutableState nickName;
    public final ArrayList termsList;
    public final ParcelableSnapshotMutableState password;
    public final ParcelableSnapshotMutableState profileImageId;
    public final ParcelableSnapshotMutableState profileImagePath;
    // 마케팅 동의
    public final ParcelableSnapshotMutableState marketingAgree;
    public final ParcelableSnapshotMutableState marketingPush;
    public final ParcelableSnapshotMutableState marketingMobile;
    public final ParcelableSnapshotMutableState marketingEmail;
    // 약관 체크 박스
    public final ParcelableSnapshotMutableState agreeTerms;
    public final ParcelableSnapshotMutableState agreePush;
    public final ParcelableSnapshotMutableState agreeMobile;
    public final ParcelableSnapshotMutableState agreeEmail;
    public final ParcelableSnapshotMutableState profileImageUri;
    public final ParcelableSnapshotMutableState mobileNumber;
    public final ParcelableSnapshotMutableState memberName;
    public final ParcelableSnapshotMutableState email;
    // endregion

    public AccountSettingViewModel(CommonRepository commonRepository, MemberRepository memberRepository, PreferenceUtil preferenceUtil) {
        this.commonRepository = commonRepository;
        this.memberRepository = memberRepository;
        this.preferenceUtil = preferenceUtil;
        mutableInfoFlow = s_2.E();
        infoFlow = mutableInfoFlow;
        mutableNickname = s_2.E();
        mutableResultFlow = s_2.E();
        resultFlowView = mutableResultFlow;
        MemberInfoModel savedInfo = preferenceUtil.getMemberInfo();
        // Falls back to a default MemberInfoModel when nothing is stored, so memberInfo is never
        // null after construction. refreshMemberInfo repeats the same argument list, and the two
        // must be kept in step.
        memberInfo = savedInfo == null
                ? new MemberInfoModel(null, null, null, null, null, null, null, null, null, null, null, null, 0, null,
                null, null, null, null, null, null, 0, 0, null, 8388607, null) : savedInfo;
        // A single Boolean.FALSE seeds loading and all four marketing flags, so each starts off.
        Boolean disabled = Boolean.FALSE;
        loading = StateFactory.mutableStateOf(disabled);
        nickNameInput = StateFactory.mutableStateOf("");
        phoneInput = StateFactory.mutableStateOf("");
        nickName = StateFactory.mutableStateOf("");
        termsList = new ArrayList<>();
        password = StateFactory.mutableStateOf("");
        profileImageId = StateFactory.mutableStateOf(0);
        profileImagePath = StateFactory.mutableStateOf("");
        marketingAgree = StateFactory.mutableStateOf(disabled);
        marketingPush = StateFactory.mutableStateOf(disabled);
        marketingMobile = StateFactory.mutableStateOf(disabled);
        marketingEmail = StateFactory.mutableStateOf(disabled);
        // The agree... checkboxes hold "Y"/"N" strings and start at "N", while the marketing...
        // states hold Booleans. The two kinds must not be mixed.
        agreeTerms = StateFactory.mutableStateOf("N");
        agreePush = StateFactory.mutableStateOf("N");
        agreeMobile = StateFactory.mutableStateOf("N");
        agreeEmail = StateFactory.mutableStateOf("N");
        profileImageUri = StateFactory.mutableStateOf(null);
        mobileNumber = StateFactory.mutableStateOf("");
        memberName = StateFactory.mutableStateOf("");
        email = StateFactory.mutableStateOf("");
    }

    public final boolean isMarketingEmail() {
        // This unboxes directly, so the state must never be set to null or this call throws
        // NullPointerException.
        return (Boolean) marketingEmail.getValue();
    }

    public final boolean isMarketingMobile() {
        return (Boolean) marketingMobile.getValue();
    }

    public final String getPassword() {
        return (String) password.getValue();
    }

    public final int getProfileImageId() {
        // Setting profileImageId to null would make this throw. It starts at 0.
        return ((Number) profileImageId.getValue()).intValue();
    }

    /**
     * Reloads the stored member info and copies it into the UI states. When nothing is stored, it
     * uses the same default model as the constructor.
     */
    public final void refreshMemberInfo() {
        MemberInfoModel savedInfo = preferenceUtil.getMemberInfo();
        if (savedInfo == null) {
            savedInfo = new MemberInfoModel(null, null, null, null, null, null, null, null, null, null, null, null, 0,
                    null, null, null, null, null, null, null, 0, 0, null, 8388607, null);
        }
        memberInfo = savedInfo;
        // Only an exact "Y" counts as agreed; null, "N", "y" or any other value gives false.
        // Objects.equals avoids a NullPointerException when a field is null.
        Boolean agreeYn = Objects.equals(savedInfo.getMarketingAgreeYn(), "Y");
        marketingAgree.setValue(agreeYn);
        Boolean pushYn = Objects.equals(memberInfo.getMarketingPushReceiveYn(), "Y");
        marketingPush.setValue(pushYn);
        boolean mobileYn = Objects.equals(memberInfo.getMarketingMobileReceiveYn(), "Y");
        marketingMobile.setValue(mobileYn);
        boolean emailYn = Objects.equals(memberInfo.getMarketingEmailReceiveYn(), "Y");
        marketingEmail.setValue(emailYn);
        // 수신 동의 항목 중 하나라도 동의하면 마케팅 동의로 표시
        if ((Boolean) marketingPush.getValue() || isMarketingMobile() || isMarketingEmail()) {
            marketingAgree.setValue(Boolean.TRUE);
        }
        nickName.setValue(memberInfo.getNickName());
        profileImageId.setValue(memberInfo.getDefaultProfileImageId());
        // The stored path is copied only when the id is below 1, e.g. 0 from the default model.
        // Otherwise profileImagePath keeps whatever it held before.
        if (getProfileImageId() < 1) {
            profileImagePath.setValue(memberInfo.getProfileImagePath());
        }
        // The stored number is decrypted and then stripped of hyphens, e.g. "010-1234-5678"
        // becomes "01012345678".
        String mobile = ExtentionFunKt.decryptMobileNumber(memberInfo.getMobileNumber()).replace("-", "");
        mobileNumber.setValue(mobile);
        memberName.setValue(memberInfo.getMemberName());
        email.setValue(memberInfo.getEmail());
    }

    public final String getNickNameInput() {
        return (String) nickNameInput.getValue();
    }

    public final void setNickNameInput(String nickNameInput) {
        this.nickNameInput.setValue(nickNameInput);
    }
}
