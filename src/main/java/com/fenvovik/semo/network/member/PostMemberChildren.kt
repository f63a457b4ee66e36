/*
 * Sends a map whose values are lists of ReqChildren to memberApi.postMemberChildren, and the
 * Response it gets back carries a list of ChildrenInfo.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.ChildrenInfo
import com.fenvovik.semo.model.ReqChildren
import com.fenvovik.semo.model.RespCommonList
import retrofit2.Response

suspend fun MemberRepository.postMemberChildren(
    reqChildren: HashMap<String, List<ReqChildren>>
): Response<RespCommonList<ChildrenInfo>> = memberApi.postMemberChildren(reqChildren)
