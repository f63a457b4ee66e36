/*
 * Gets the default member images by calling the member API's getMemberDefaultImage and returning
 * its Response as is.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.Images
import com.fenvovik.semo.model.RespCommonList
import retrofit2.Response

suspend fun MemberRepository.getDefaultImages(): Response<RespCommonList<Images>> {
    return memberApi.getMemberDefaultImage()
}
