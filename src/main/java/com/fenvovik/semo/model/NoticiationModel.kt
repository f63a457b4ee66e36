/*
 * Holds one notification record for kotlinx.serialization; every field has a default, so keys
 * missing from the input decode as zero or empty strings.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class NoticiationModel(
    val notificationCenterId: Int = 0,
    val title: String = "",
    val contents: String = "",
    val notificationTypeCode: String = "",
    val landingPath: String = "",
    val sendDate: String = "",
    val readYn: String = "",
    val newNotificationYn: String = "",
)
