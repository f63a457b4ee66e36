/*
 * Three suspend function objects that MyChildViewModel runs: one loads the member's children, one
 * loads the interest presets, and one saves a child. Results go out through the view model's flows
 * and state, and the save also posts an AddChildInfo event on the default EventBus once the server
 * answers.
 */
package com.fenvovik.semo.ui.screen.main.my.main

import com.fenvovik.semo.common.AddChildInfo
import com.fenvovik.semo.common.AddChildType
import com.fenvovik.semo.model.ChildrenInfo
import com.fenvovik.semo.model.ChildrenInterest
import com.fenvovik.semo.model.CommonList
import com.fenvovik.semo.model.ReqChildren
import com.fenvovik.semo.model.RespCommonList
import com.fenvovik.semo.network.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import org.greenrobot.eventbus.EventBus

// The coroutine bodies MyChildViewModel launches, over MemberRepository.

/** The member's children (`member/children`) into `children`. */
class ChildDetailLoader(private val model: MyChildViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // mutableChildFlow receives either an Error or the plain list, so its collectors must
        // check the type.
        model.memberRepository.getMemberChildren()
            .catch { e -> model.mutableChildFlow.emit(NetworkResult.Error<Any>(e)) }
            .collect {
                @Suppress("UNCHECKED_CAST")
                val list = (it as RespCommonList<ChildrenInfo>).data.list
                model.children.clear()
                model.children.addAll(list)
                model.mutableChildFlow.emit(list)
            }
    }
}

/** The interests a child can have: the presets in `hobbies`, their names in `memberInfo`. */
class ChildInfoLoader(private val model: MyChildViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.mutableInfoFlow.value = NetworkResult.Loading()
        model.memberRepository.getChildInterests()
            .catch { e -> model.mutableInfoFlow.value = NetworkResult.Error(e) }
            .collect {
                @Suppress("UNCHECKED_CAST")
                val presets = (it as RespCommonList<ChildrenInterest>).data.list
                model.hobbies.clear()
                model.hobbies.addAll(presets)
                // hobbies keeps the full presets that ChildEnrollForm's interest chips add from,
                // while the Success carries only their names.
                model.mutableInfoFlow.value = NetworkResult.Success(CommonList(presets.map { p -> p.interestName }))
            }
    }
}

/** Posts the child in the fields (or puts the edit) and tells the screens with [AddChildInfo]. */
class ChildSaveLoader(private val model: MyChildViewModel, private val isEdit: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The request is built from a snapshot of the form fields, and interests and growth goals
        // are sent as their preset ids only.
        val info = model.toChildrenInfo()
        val req = ReqChildren(
            info.childrenId, info.birthday, info.gender, info.nickName,
            info.childrenInterestInfo.map { it.interestPresetId }, info.childrenGrowthGoalInfo.map { it.growthGoalPresetId },
        )
        // An edit puts to the child's own id; an add posts a list holding this one child under
        // childrenInfoList.
        val call = if (isEdit) model.memberRepository.putMemberChildren(info.childrenId, req)
        else model.memberRepository.postMemberChildren(hashMapOf("childrenInfoList" to listOf(req)))
        call.catch { e -> model.mutableNameFlow.emit(NetworkResult.Error<Any>(e)) }
            .collect {
                // Success is emitted before the event, and the event carries the pre-request
                // snapshot, not data from the response.
                model.mutableNameFlow.emit(NetworkResult.Success(it))
                EventBus.getDefault().post(AddChildInfo(info, if (isEdit) AddChildType.EDIT else AddChildType.ADD))
            }
    }
}
