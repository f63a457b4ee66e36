/*
 * Backs the one-to-one inquiry screens: the inquiry list and its detail, the question types a form
 * offers, posting a question with up to five image attachments, and the contact fields. Each
 * network action is a Function2 block (QnaListFetcher, QnaDetailFetcher, QuestionTypeFetcher or
 * QuestionSender) that is handed this ViewModel and started through launch in viewModelScope.
 * Attachments come in two steps. handlePermissionResult opens the image picker, and
 * handleAttachResult then fills attachments and reports how many picks are left.
 */
package com.fenvovik.semo.ui.screen.main.my.customer;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.ViewModelKt;

import base.BaseViewModel;

import com.fenvovik.semo.model.QuestionDetail;
import com.fenvovik.semo.model.QuestionTypeModel;
import com.fenvovik.semo.network.NetworkResult;
import com.fenvovik.semo.network.member.MemberRepository;
import com.fenvovik.semo.network.order.OrderRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import com.fenvovik.semo.ui.screen.main.my.customer.QnaListFetcher;

@HiltViewModel
public final class QnaViewModel extends BaseViewModel {
    public final MemberRepository memberRepository;
    public final OrderRepository orderRepository;
    public final MutableSharedFlow mutableQnaFlow;
    public final MutableSharedFlow qnaFlowView;
    public final MutableSharedFlow mutableDetailFlow;
    public final MutableSharedFlow mutableReplyFlow;
    public final MutableSharedFlow replyFlowView;

    /** 첨부파일 업로드 결과 */
    public final MutableSharedFlow mutableUploadFlow;
    public final MutableSharedFlow uploadFlowView;
    public final MutableSharedFlow mutableListFlow;
    public final MutableSharedFlow listFlowView;
    public final SnapshotStateList<QuestionDetail> qnaItems;
    public final MutableState selectedQna;
    public final MutableState title;
    public final SnapshotStateList replies;
    public final MutableState loading;
    public final SnapshotStateList<Uri> attachments;
    public final MutableState<QuestionTypeModel> category;
    public final MutableState<String> content;
    public final MutableState<String> orderNumber;
    public final MutableState date;
    /**
     * A plain ArrayList kept beside the attachments snapshot list. Changes to it do not notify
     * Compose.
     */
    public final ArrayList attachmentList;
    /**
     * Paging state starts at index 0 with a size of 20. fetchQnaList reads neither value.
     */
    public final MutableState pageSize;
    public final MutableState pageIndex;
    public final MutableState<String> keyword;

    /**
     * mutableDetailFlow has no view field of its own. Each of the other flows shares its object
     * with a ...FlowView field.
     */
    // 문의 목록/유형/등록 결과, 상세, 문의자 정보, 연락처
    public final MutableStateFlow<NetworkResult> qnaListResult = StateFlowKt.MutableStateFlow(new NetworkResult.Empty());
    public final MutableStateFlow<NetworkResult> questionInfo = StateFlowKt.MutableStateFlow(new NetworkResult.Empty());
    public final MutableStateFlow<NetworkResult> sendQuestion = StateFlowKt.MutableStateFlow(new NetworkResult.Empty());
    /**
     * Starts as an empty QuestionDetail rather than null, so readers can use it before any detail
     * is fetched.
     */
    public final MutableState<QuestionDetail> questionDetail = SnapshotStateKt.mutableStateOf(new QuestionDetail(), SnapshotStateKt.structuralEqualityPolicy());
    public final SnapshotStateList<QuestionTypeModel> questionTypes = new SnapshotStateList<>();
    public final MutableState<String> userId = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<String> phoneNumber = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    /**
     * One buffered slot with DROP_OLDEST. tryEmit always succeeds, and only the newest text waits
     * for a slow collector. With no collector, the text is dropped.
     */
    public final MutableSharedFlow<String> clipboardText = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    /**
     * Plain lists, not snapshot state, so adding to them does not trigger recomposition.
     */
    public final List<String> inputOptions = new ArrayList<>();
    public final List<String> optionList = new ArrayList<>();
    /**
     * Plain fields, read and written through the accessors below. Changing them notifies no one.
     */
    public String customerNo = "";
    public String inquiryCode = "";

    @Inject
    public QnaViewModel(MemberRepository memberRepository, OrderRepository orderRepository) {
        this.memberRepository = memberRepository;
        this.orderRepository = orderRepository;
        // These flows have no replay and no buffer. emit suspends until every collector has the
        // value, and a value sent while nobody collects is lost.
        mutableQnaFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        qnaFlowView = mutableQnaFlow;
        mutableDetailFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        mutableReplyFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        replyFlowView = mutableReplyFlow;
        mutableUploadFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        uploadFlowView = mutableUploadFlow;
        mutableListFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        listFlowView = mutableListFlow;
        qnaItems = new SnapshotStateList<>();
        selectedQna = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        title = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        replies = new SnapshotStateList<>();
        loading = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
        attachments = new SnapshotStateList<>();
        category = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        content = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        orderNumber = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        date = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        attachmentList = new ArrayList<>();
        pageSize = SnapshotStateKt.mutableStateOf(20, SnapshotStateKt.structuralEqualityPolicy());
        pageIndex = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
        keyword = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    }

    /**
     * Static, and takes the ViewModel as an argument. It always starts QnaListFetcher with 0 and
     * "ASC", never with the current pageIndex or keyword.
     */
    public static void fetchQnaList(QnaViewModel model) {
        model.launch(new QnaListFetcher(model, 0, "ASC"));
    }

    public final SnapshotStateList getReplies() {
        return replies;
    }

    public final String getKeyword() {
        return (String) keyword.getValue();
    }

    public final void setKeyword(String keyword) {
        this.keyword.setValue(keyword);
    }

    public final SnapshotStateList<QuestionDetail> getQnaList() {
        return qnaItems;
    }

    public final void fetchQnaDetail(int questionId) {
        // Starts a QnaDetailFetcher for this one id. Each call is a separate coroutine, and an
        // earlier fetch is not cancelled.
        launch(new QnaDetailFetcher(this, questionId));
    }

    /** The question types the form offers. */
    public final void fetchQuestionInfo() {
        launch(new QuestionTypeFetcher(this));
    }

    /** Sends the question in the fields with the attached images, read through [resolver]. */
    public final void postQuestion(ContentResolver resolver) {
        // The resolver stays held by the sending coroutine until that coroutine finishes.
        launch(new QuestionSender(this, resolver));
    }

    public final String getUserId() {
        return userId.getValue();
    }

    public final void setUserId(String userId) {
        this.userId.setValue(userId);
    }

    public final String getCustomerNo() {
        return customerNo;
    }

    public final void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public final String getInquiryCode() {
        return inquiryCode;
    }

    public final void setInquiryCode(String inquiryCode) {
        this.inquiryCode = inquiryCode;
    }

    public final void setQnaInfoType(QuestionTypeModel type) {
        // Stores the chosen question type in category, the form's type field.
        category.setValue(type);
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber.setValue(phoneNumber);
    }

    /** Photo access granted: the picker opens; refused: nothing. */
    public final void handlePermissionResult(boolean granted, ActivityResultLauncher<PickVisualMediaRequest> attachLauncher) {
        // A refusal leaves everything unchanged. On grant, the picker is limited to images, with
        // no video.
        if (granted) {
            attachLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
        }
    }

    /** Picked images are attached up to the count left; the count left follows. */
    public final void handleAttachResult(List<Uri> uris, MutableIntState maxSelectCount) {
        // Adds picks in order and stops at five attachments in total. The same Uri picked twice is
        // added twice. Example: with 3 attached and 4 picked, 2 are added and the last 2 are
        // ignored.
        for (Uri uri : uris) {
            if (attachments.size() >= 5) break;
            attachments.add(uri);
        }
        // Set even when uris is empty, so the count always equals 5 minus the attachments held. In
        // the example above, it becomes 0.
        maxSelectCount.setIntValue(5 - attachments.size());
    }

    /**
     * Shared starter for every action in this class: a new coroutine in viewModelScope, cancelled
     * when the ViewModel is cleared. Earlier coroutines keep running.
     */
    final void launch(kotlin.jvm.functions.Function2 block) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }
}
