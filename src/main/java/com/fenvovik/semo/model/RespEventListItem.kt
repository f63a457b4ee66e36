/*
 * Holds one event list entry decoded with kotlinx.serialization, including a nested operator-info
 * object. Every property has a default, so any field missing from the input decodes to an empty
 * string, zero or an empty EventOperators instead of failing.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class RespEventListItem(
    val contentsUrl: String = "",
    val displayEndDate: String = "",
    val displayStartDate: String = "",
    val editorUseYn: String = "",
    val eventId: Int = 0, 
    val eventTitle: String = "",
    val outLinkUrl: String = "",
    val thumbnailPath: String = "",
    val eventButtonYn: String = "",
    val eventButtonUrl: String = "",
    val eventOperatorsInfoDto: EventOperators = EventOperators(),
    val eventApplyYn: String = ""
){
    /**
     * Also serializable, so it can decode as the eventOperatorsInfoDto field; when that field is
     * absent, an instance with all empty strings is used.
     */
    @Serializable
    data class EventOperators(
        val eventOperatorsName: String = "",
        val providedItem: String = "",
        val providedPurpose: String = "",
        val usagePeriod: String = ""
    )
}
