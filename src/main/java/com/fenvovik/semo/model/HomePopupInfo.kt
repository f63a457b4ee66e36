/*
 * Immutable value type holding one popup record's codes, ids, text, image path and link,
 * serializable with kotlinx.serialization.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding fills absent keys with empty strings or zero rather
 * than failing.
 */
@Serializable
data class HomePopupInfo(
    val displayDeviceCode: String = "",
    val displaySettingCode: String = "",
    val displayTargetCode: String = "",
    val imagePath: String = "",
    val landingUrl: String = "",
    val popupDetailId: Int = 0,
    val popupTypeCode: String = "",
    val referenceId: Int = 0,
    val referenceTypeCode: String = "",
    val textButtonName: String = "",
    val textButtonYn: String = "",
    val textContents: String = "",
    val titleContents: String = ""
)
