package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * 회원 정보 응답 모델
 */
@Serializable
data class RespMemeberInfo(
    val data: MemberInfoModel
) : BaseApiResp()
