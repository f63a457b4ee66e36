package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * 리스트 클래스
 * 다른 응답 파라미터 있을 시 추가
 */
@Serializable
data class CommonList<T>(
    val list: List<T> = emptyList(),
    val addressList: List<T> = emptyList(),
)
