/*
 * Holds the account settings form: the member info saved by PreferenceUtil, marketing consent
 * flags, profile image, nickname, phone, name and email as Compose state, plus result flows. The
 * constructor loads the saved member info but leaves every state field at its default.
 * refreshMemberInfo is what copies the saved info into those fields, so it must be called before
 * they show the member's data.
 */
package com.fenvovik.semo.ui.screen.main.my.setting;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import base.BaseViewModel;

import com.fenvovik.semo.common.ExtentionFunKt;
import com.fenvovik.semo.common.PreferenceUtil;
import com.fenvovik.semo.model.MemberInfoModel;
import com.fenvovik.semo.network.common.CommonRepository;
import com.fenvovik.semo.network.member.MemberRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import java.util.ArrayList;
import java.util.Objects;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;


/**
 * [계정 설정 화면 관리 뷰모델 (AccountSettingViewModel)]
 * '마이페이지 - 계정 설정' 화면의 회원 정보와 UI 상태를 관리합니다.
 */
@HiltViewModel
public final class AccountSettingViewModel extends BaseViewModel {
    public final CommonRepository commonRepository;
    public final MemberRepository memberRepository;
    public final PreferenceUtil preferenceUtil;
    /**
     * None of these flows buffers. emit suspends until every collector takes the value, and a
     * value sent with no collector is lost. mutableNickname has no view field.
     */
    public final MutableSharedFlow mutableInfoFlow;
    public final MutableSharedFlow infoFlow;
    public final MutableSharedFlow mutableNickname;
    public final MutableSharedFlow mutableResultFlow;
    public final MutableSharedFlow resultFlowView;

    // region MemberInfoModel
    public MemberInfoModel memberInfo;
    public final MutableState loading;
    public final MutableState nickNameInput;
    public final MutableState phoneInput;
    public final MutableState nickName;
    /**
     * A plain list, so changes do not notify Compose.
     */
    public final ArrayList termsList;
    public final MutableState password;
    public final MutableState profileImageId;
    public final MutableState profileImagePath;
    // 마케팅 동의
    public final MutableState marketingAgree;
    public final MutableState marketingPush;
    public final MutableState marketingMobile;
    public final MutableState marketingEmail;
    // 약관 체크 박스
    public final MutableState agreeTerms;
    public final MutableState agreePush;
    public final MutableState agreeMobile;
    public final MutableState agreeEmail;
    public final MutableState profileImageUri;
    public final MutableState mobileNumber;
    public final MutableState memberName;
    public final MutableState email;
    // endregion

    @Inject
    public AccountSettingViewModel(CommonRepository commonRepository, MemberRepository memberRepository, PreferenceUtil preferenceUtil) {
        this.commonRepository = commonRepository;
        this.memberRepository = memberRepository;
        this.preferenceUtil = preferenceUtil;
        mutableInfoFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        infoFlow = mutableInfoFlow;
        mutableNickname = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        mutableResultFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        resultFlowView = mutableResultFlow;
        // When nothing is saved, a blank MemberInfoModel is used, so memberInfo is not null after
        // construction.
        MemberInfoModel savedInfo = preferenceUtil.getMemberInfo();
        memberInfo = savedInfo == null
                ? new MemberInfoModel() : savedInfo;
        // One Boolean false, shared as the starting value of loading and the four marketing flags.
        Boolean disabled = Boolean.FALSE;
        loading = SnapshotStateKt.mutableStateOf(disabled, SnapshotStateKt.structuralEqualityPolicy());
        nickNameInput = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        phoneInput = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        nickName = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        termsList = new ArrayList<>();
        password = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        profileImageId = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
        profileImagePath = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        // The marketing flags hold Booleans, while the agree fields below hold "Y"/"N" strings
        // that start at "N".
        marketingAgree = SnapshotStateKt.mutableStateOf(disabled, SnapshotStateKt.structuralEqualityPolicy());
        marketingPush = SnapshotStateKt.mutableStateOf(disabled, SnapshotStateKt.structuralEqualityPolicy());
        marketingMobile = SnapshotStateKt.mutableStateOf(disabled, SnapshotStateKt.structuralEqualityPolicy());
        marketingEmail = SnapshotStateKt.mutableStateOf(disabled, SnapshotStateKt.structuralEqualityPolicy());
        agreeTerms = SnapshotStateKt.mutableStateOf("N", SnapshotStateKt.structuralEqualityPolicy());
        agreePush = SnapshotStateKt.mutableStateOf("N", SnapshotStateKt.structuralEqualityPolicy());
        agreeMobile = SnapshotStateKt.mutableStateOf("N", SnapshotStateKt.structuralEqualityPolicy());
        agreeEmail = SnapshotStateKt.mutableStateOf("N", SnapshotStateKt.structuralEqualityPolicy());
        profileImageUri = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        mobileNumber = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        memberName = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        email = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    }

    public final boolean isMarketingEmail() {
        // Unboxes the state. It holds a Boolean from construction on, and refreshMemberInfo writes
        // only Booleans to it.
        return (Boolean) marketingEmail.getValue();
    }

    public final boolean isMarketingMobile() {
        return (Boolean) marketingMobile.getValue();
    }

    public final String getPassword() {
        return (String) password.getValue();
    }

    public final int getProfileImageId() {
        // The Number cast reads the Integer the state holds. It starts at 0, which the check in
        // refreshMemberInfo counts as below 1.
        return ((Number) profileImageId.getValue()).intValue();
    }

    public final void refreshMemberInfo() {
        // Re-reads the saved info on each call, with the same blank fallback as the constructor.
        MemberInfoModel savedInfo = preferenceUtil.getMemberInfo();
        if (savedInfo == null) {
            savedInfo = new MemberInfoModel();
        }
        memberInfo = savedInfo;
        // Objects.equals tolerates null. A missing value, "N" or a lowercase "y" all give false;
        // only exactly "Y" gives true.
        Boolean agreeYn = Objects.equals(savedInfo.getMarketingAgreeYn(), "Y");
        marketingAgree.setValue(agreeYn);
        // memberInfo is now savedInfo, so these reads use the same object.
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
        // For an id below 1 (including the default 0), the stored image path is copied in. For an
        // id of 1 or more, profileImagePath keeps whatever it held before.
        if (getProfileImageId() < 1) {
            profileImagePath.setValue(memberInfo.getProfileImagePath());
        }
        // The stored number is decrypted first, then every hyphen is removed. For example, a
        // decrypted "12-34-56" becomes "123456".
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
