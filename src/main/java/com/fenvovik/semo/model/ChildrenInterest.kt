package com.fenvovik.semo.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when any field is absent from input.
 */
@Serializable
@Parcelize
data class ChildrenInterest(
    val interestPresetId: Int = 0,
    val interestName: String = "",
    val childrenId: Int = 0, // 해당 관심사를 가진 아이 id
    val interestIconCode: String = "", // 아이콘 코드
    val interestCode: String = "", // 관심사 코드
) : Parcelable
