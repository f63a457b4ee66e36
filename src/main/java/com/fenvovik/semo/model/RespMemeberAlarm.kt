package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * 회원 알람 응답 모델
 */
@Serializable
data class RespMemeberAlarm(
    val data: MemeberAlarm = MemeberAlarm()
) : BaseApiResp()
