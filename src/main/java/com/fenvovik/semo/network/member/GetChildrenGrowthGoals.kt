/*
 * Loads the children's growth goals from the member API, and the caller handles any status or body
 * errors.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.ChildrenGrowthGoal
import com.fenvovik.semo.model.RespCommonList
import retrofit2.Response

suspend fun MemberRepository.getChildrenGrowthGoals(): Response<RespCommonList<ChildrenGrowthGoal>> {
    return memberApi.getChildrenGrowthGoals()
}
