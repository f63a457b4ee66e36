/*
 * Fetches the list of child interests from the member API and returns the Response without
 * unwrapping or checking it.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.ChildrenInterest
import com.fenvovik.semo.model.RespCommonList
import retrofit2.Response

suspend fun MemberRepository.getChildInterests(): Response<RespCommonList<ChildrenInterest>> {
    return memberApi.getChildInterests()
}
