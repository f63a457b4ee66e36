package com.fenvovik.semo.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON key growthGoalPresetName fills growthGoalName; missing keys fall back to 0 or an empty
 * string.
 */
@Parcelize
@Serializable
//성장 목표
data class ChildrenGrowthGoal(
    val growthGoalPresetId: Int = 0, //아이의 성장 목표 ID
    @SerialName("growthGoalPresetName")
    val growthGoalName: String = "",      //아이의 성장 목표
    val childrenId: Int = 0,  //아이의 ID
    val growthGoalCode: String = "",      //성장 목표 코드
    val imagePath: String = ""      //성장 목표 이미지 경로
) : Parcelable
