/*
 * Serializable record of one tracking entry; every property has a default, so input missing any
 * key still decodes, leaving empty strings or zero.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class TrackingDetail(
    val code: String = "",
    val kind: String = "",
    val level: Int = 0,
    val manName: String = "",
    val manPic: String = "",
    val remark: String = "",
    val telno: String = "",
    val telno2: String = "",
    val time: Long = 0L,
    val timeString: String = "",
    val where: String = ""
)
