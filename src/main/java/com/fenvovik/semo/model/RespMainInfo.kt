package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * 메인 정보 응답 모델
 */
@Serializable
data class RespMainInfo(
    val data: MainInfo = MainInfo()
) : BaseApiResp()
