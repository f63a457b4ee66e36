/*
 * Serializable report type that pairs a code with a name.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to the empty-string defaults.
 */
@Serializable
data class ReportType(
    val reportTypeCode:String = "",
    val reportTypeName:String = ""
)
