package jobs

import callback.ResultCallback
import com.fenvovik.semo.model.MemberInfoModel
import com.fenvovik.semo.model.RespBookRecommend
import com.fenvovik.semo.model.RespMemeberInfo
import com.fenvovik.semo.ui.ActivityViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

// The coroutine bodies ActivityViewModel launches, over its repositories.

/** Reads `member/info` into the shared state and the saved copy; null (and an error event) on failure. */
private suspend fun ActivityViewModel.loadMember(silent: Boolean): MemberInfoModel? {
    var member: MemberInfoModel? = null
    memberRepository.getMemberInfo()
        .catch { e -> if (!silent) errorFlowMutable.emit(e.message ?: "") }
        .collect { member = (it as RespMemeberInfo).data }
    member?.let {
        memberInfo.value = it
        preferenceUtil.setMemberInfo(it)
        childrenList.clear()
        childrenList.addAll(it.childrenList)
        childrenInfoList.clear()
        childrenInfoList.addAll(it.childrenList)
        childrenCountState.value = it.childrenList.size
        if (it.childrenList.isNotEmpty() && it.childrenList.none { c -> c.childrenId == selectedChildId.value }) {
            selectedChildId.value = it.childrenList.first().childrenId
        }
        isLoggedInState.value = true
    }
    return member
}

/** At start: the signed-in member's info, from the saved copy first, then from the server. */
class MemberInfoLoadCoroutine(private val model: ActivityViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!model.isLoggedIn()) return
        model.preferenceUtil.getMemberInfo()?.let { model.memberInfo.value = it }
        if (model.loadMember(silent = true) != null) NotificationLoadCoroutine(model).invoke(scope)
    }
}

/** Reloads the member (after a sign-in or a change the host app reports) and tells the callback. */
class MemberRefreshCoroutine(
    private val model: ActivityViewModel,
    private val callback: ResultCallback?,
    private val refresh: Boolean,
    private val silent: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val member = model.loadMember(silent)
        if (member != null && refresh) model.updateChildrenSummary()
        member?.let { model.eventFlowMutable.emit(it) }
        callback?.onResult(member != null)
    }
}

/** Loads the account screen's member info, reporting failures. */
class AccountInfoLoadCoroutine(private val model: ActivityViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.loadMember(silent = false)?.let {
            model.nicknameText.value = it.nickName
        }
    }
}

/** Recommended books for the selected child's age, goals and interests (the summary strings). */
class ChildrenUpdateCoroutine(private val model: ActivityViewModel, private val more: Boolean) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val exposed = if (more) model.recommendText.value as String else ""
        model.bookRepository.getBookRecommend(
            model.ageText.value as String, model.goalText.value as String, model.interestText.value as String, exposed
        )
            .catch { e -> model.errorFlowMutable.emit(e.message ?: "") }
            .collect { response: RespBookRecommend ->
                if (!more) model.recommendList.clear()
                model.recommendList.addAll(response.datas)
                model.preferenceUtil.setRecommendBookInfo(response)
                model.recommendFlowMutable.emit(response)
            }
    }
}

/** Books among the recommendations whose name holds the keyword, one page of them, by name. */
class BookSearchCoroutine(
    private val model: ActivityViewModel,
    private val keyword: String,
    private val page: Int,
    private val size: Int,
    private val sort: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.setSearchKeyword(keyword)
        model.bookRepository.getBookRecommend(
            model.ageText.value as String, model.goalText.value as String, model.interestText.value as String, ""
        )
            .catch { e -> model.errorFlowMutable.emit(e.message ?: "") }
            .collect { response: RespBookRecommend ->
                val found = response.datas.filter { it.BOOK_CMDT_NAME.contains(keyword, ignoreCase = true) }
                    .sortedBy { it.BOOK_CMDT_NAME }
                    .let { if (sort == "DESC") it.reversed() else it }
                model.bookListFlowMutable.emit(found.drop(page * size).take(size))
            }
    }
}

/** Ends the server session; the caller clears the tokens. */
class LogoutCoroutine(private val model: ActivityViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.commonRepository.postMemberLogout()
            .catch { }
            .collect { model.resultFlowMutable.emit(it) }
    }
}

/** Marks a push as opened (`message/notification/push-click/{id}`). */
class PushClickCoroutine(private val model: ActivityViewModel, private val pushLogId: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.commonRepository.putPushClick(pushLogId).catch { }.collect { }
    }
}

/** The member's notification centre (`home/notification`), newest first, into `notifications`. */
class NotificationLoadCoroutine(private val model: ActivityViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.commonRepository.getNotificationList("", 0, 20, "DESC")
            .catch { }
            .collect { response ->
                model.notifications.clear()
                model.notifications.addAll(response.data.content)
            }
    }
}

/** A notification's detail (`home/notification/{id}`, which marks it read), then the list again. */
class NotificationReadCoroutine(private val model: ActivityViewModel, private val notificationCenterId: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.commonRepository.getNotificationDetail(notificationCenterId).catch { }.collect { }
        NotificationLoadCoroutine(model).invoke(scope)
    }
}

/** The reasons the withdrawal screen offers (`member/withdrawal/reasons`). */
class WithdrawalReasonsCoroutine(private val model: ActivityViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.commonRepository.getWithdrawalList()
            .catch { e -> model.errorFlowMutable.emit(e.message ?: "") }
            .collect { response ->
                model.withdrawalReasons.clear()
                model.withdrawalReasons.addAll(response.data.list)
            }
    }
}

/**
 * Withdraws the member with the chosen reason (`searchKeyword`) and, for "ETC", the typed text;
 * on success the session is gone, so the member data and tokens are cleared here.
 */
class SecessionCoroutine(private val model: ActivityViewModel, private val etcReason: String?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val body = hashMapOf("withdrawalReasonCode" to model.getSearchKeyword(), "withdrawalReasonContents" to (etcReason ?: ""))
        model.commonRepository.postWithdrawal(body)
            .catch { e -> model.errorFlowMutable.emit(e.message ?: "") }
            .collect { response ->
                model.memberInfo.value = null
                model.childrenList.clear()
                model.childrenInfoList.clear()
                model.preferenceUtil.clearToken()
                model.isLoggedInState.value = false
                model.resultFlowMutable.emit(response)
            }
    }
}
