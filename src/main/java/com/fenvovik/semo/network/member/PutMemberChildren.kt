/*
 * Suspend MemberRepository extension that forwards the child id and ReqChildren to memberApi;
 * callers must inspect the returned Response themselves.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.BaseApiResp
import com.fenvovik.semo.model.ReqChildren
import retrofit2.Response

suspend fun MemberRepository.putMemberChildren(childrenId : Int, reqChildren : ReqChildren): Response<BaseApiResp> {
    return memberApi.putMemberChildren(childrenId, reqChildren)
}
