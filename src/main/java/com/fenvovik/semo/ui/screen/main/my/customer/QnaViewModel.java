package com.fenvovik.semo.ui.screen.main.my.customer;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import base.BaseViewModel;

import com.android.billingclient.api.s_2;
import com.fenvovik.semo.network.member.MemberRepository;
import com.fenvovik.semo.network.order.OrderRepository;

import coroutine.CoroutineLauncher;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.ArrayList;

import kotlinx.coroutines.flow.w0_2;

import com.fenvovik.semo.ui.screen.main.my.customer.QnaListFetcher;

import snapshot.StateList;

import state.StateFactory;

@HiltViewModel
public final class QnaViewModel extends BaseViewModel {
    public final MemberRepository memberRepository;
    public final OrderRepository orderRepository;
    public final w0_2 mutableQnaFlow;
    public final w0_2 qnaFlowView;
    public final w0_2 mutableDetailFlow;
    public final w0_2 mutableReplyFlow;
    public final w0_2 replyFlowView;

    /** 첨부파일 업로드 결과 */
    public final w0_2 mutableUploadFlow;
    public final w0_2 uploadFlowView;
    public final w0_2 mutableListFlow;
    public final w0_2 listFlowView;
    public final StateList qnaItems;
    public final ParcelableSnapshotMutableState selectedQna;
    public final ParcelableSnapshotMutableState title;
    public final StateList replies;
    public final ParcelableSnapshotMutableState loading;
    public final StateList attachments;
    public final ParcelableSnapshotMutableState category;
    public final ParcelableSnapshotMutableState content;
    public final ParcelableSnapshotMutableState orderNumber;
    public final ParcelableSnapshotMutableState date;
    /**
     * attachmentList is a plain ArrayList kept outside Compose state, separate from the
     * attachments StateList; changes to it trigger no recomposition.
     */
    public final ArrayList attachmentList;
    public final ParcelableSnapshotMutableState pageSize;
    public final ParcelableSnapshotMutableState pageIndex;
    public final ParcelableSnapshotMutableState keyword;

    /**
     * mutableDetailFlow has no view field of its own. Each of the other flows shares its object
     * with a ...FlowView field.
     */
    public QnaViewModel(MemberRepository memberRepository, OrderRepository orderRepository) {
        this.memberRepository = memberRepository;
        this.orderRepository = orderRepository;
        mutableQnaFlow = s_2.E();
        qnaFlowView = mutableQnaFlow;
        mutableDetailFlow = s_2.E();
        mutableReplyFlow = s_2.E();
        replyFlowView = mutableReplyFlow;
        mutableUploadFlow = s_2.E();
        uploadFlowView = mutableUploadFlow;
        mutableListFlow = s_2.E();
        listFlowView = mutableListFlow;
        qnaItems = new StateList();
        selectedQna = StateFactory.mutableStateOf(null);
        title = StateFactory.mutableStateOf("");
        replies = new StateList();
        loading = StateFactory.mutableStateOf(Boolean.FALSE);
        attachments = new StateList();
        category = StateFactory.mutableStateOf(null);
        content = StateFactory.mutableStateOf("");
        orderNumber = StateFactory.mutableStateOf("");
        date = StateFactory.mutableStateOf("");
        attachmentList = new ArrayList<>();
        // Paging starts at index 0 with 20 items per page. category starts as null rather than a
        // default code.
        pageSize = StateFactory.mutableStateOf(20);
        pageIndex = StateFactory.mutableStateOf(0);
        keyword = StateFactory.mutableStateOf("");
    }

    public static void fetchQnaList(QnaViewModel model) {
        // Always hands QnaListFetcher the literal arguments 0 and "ASC" along with the model
        // itself, whatever pageIndex currently holds.
        CoroutineLauncher.launch(com.bumptech.glide.c_2.D(model), null, 0, new QnaListFetcher(model, 0, "ASC", null), 3);
    }

    public final StateList getReplies() {
        return replies;
    }

    public final String getKeyword() {
        // The cast has no null check. keyword starts as "", and setKeyword stores any String it is
        // given.
        return (String) keyword.getValue();
    }

    public final void setKeyword(String keyword) {
        this.keyword.setValue(keyword);
    }
}
