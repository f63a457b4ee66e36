package com.fenvovik.semo.ui.screen.main.my.customer;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import base.BaseViewModel;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.common.FaqCategoryCodeType;
import com.fenvovik.semo.network.member.MemberRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import kotlinx.coroutines.flow.w0_2;

import snapshot.StateList;

import state.StateFactory;

@HiltViewModel
public final class MyCustomerViewModel extends BaseViewModel {
    public final MemberRepository memberRepository;
    public final w0_2 mutableFaqFlow;
    public final w0_2 faqFlowView;
    public final w0_2 mutableNoticeFlow;
    public final w0_2 noticeFlowView;
    public final w0_2 mutableInquiryFlow;
    public final w0_2 inquiryFlowView;
    public final w0_2 mutableAnswerFlow;
    public final w0_2 answerFlowView;

    // ----- FAQ 상태 -----
    public final StateList faqItems;
    public final ParcelableSnapshotMutableState selectedItem;
    public final ParcelableSnapshotMutableState title;
    public final ParcelableSnapshotMutableState content;
    public final ParcelableSnapshotMutableState keyword;
    public final ParcelableSnapshotMutableState category;

    // ----- 공지사항 / 1:1 문의 상태 -----
    public final StateList noticeItems;
    public final StateList inquiryItems;
    public final ParcelableSnapshotMutableState selectedNoticeId;
    public final ParcelableSnapshotMutableState pageNumber;
    public final ParcelableSnapshotMutableState searchText;
    public final ParcelableSnapshotMutableState errorMessage;

    /**
     * Each ...FlowView field is the same object as its mutable... counterpart, so emits on the
     * mutable field reach collectors of the view field.
     */
    public MyCustomerViewModel(MemberRepository memberRepository) {
        this.memberRepository = memberRepository;
        mutableFaqFlow = s_2.E();
        faqFlowView = mutableFaqFlow;
        mutableNoticeFlow = s_2.E();
        noticeFlowView = mutableNoticeFlow;
        mutableInquiryFlow = s_2.E();
        inquiryFlowView = mutableInquiryFlow;
        mutableAnswerFlow = s_2.E();
        answerFlowView = mutableAnswerFlow;
        faqItems = new StateList();
        selectedItem = StateFactory.mutableStateOf(null);
        title = StateFactory.mutableStateOf("");
        content = StateFactory.mutableStateOf("");
        keyword = StateFactory.mutableStateOf("");
        // The filter holds the code value from FaqCategoryCodeType.FAQ_ALL, not the enum constant,
        // so comparisons against it must use getCode().
        category = StateFactory.mutableStateOf(FaqCategoryCodeType.FAQ_ALL.getCode());
        noticeItems = new StateList();
        inquiryItems = new StateList();
        selectedNoticeId = StateFactory.mutableStateOf(null);
        // Page numbering starts at 0. selectedItem and selectedNoticeId start as null, so readers
        // must handle the case where nothing is selected.
        pageNumber = StateFactory.mutableStateOf(0);
        searchText = StateFactory.mutableStateOf("");
        errorMessage = StateFactory.mutableStateOf("");
    }
}
