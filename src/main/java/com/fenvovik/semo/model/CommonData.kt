package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * 데이터 클래스
 * 다른 응답 파라미터 있을 시 추가
 */
@Serializable
data class CommonData(
    val orderNumber: String = "",
    val memberAuthId: String = "",
    val email: String = "",
    val joinPath: String = "",
    val success: Boolean = false,
    val goodsFavoriteYn: String = "",
    val goodsReviewId: Int = 0,
    val memberNicknamePresetId: Int = 0,
    val nickName: String = "",
)
