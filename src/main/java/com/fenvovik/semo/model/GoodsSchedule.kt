/*
 * Serializable model of an item's selectable options and its reservation slots grouped by day;
 * every property has a default, so absent fields decode to empty lists, zero or empty strings.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class GoodsSchedule (
    val optionList: List<Option> = listOf(),
    val scheduleInfoList: List<ScheduleInfo> = listOf()
){

    /**
     * count is the only mutable field and starts at 1, so each decoded option stands for one unit
     * until the caller changes it.
     */
    @Serializable
    data class Option(
        val customerPrice: Int = 0,
        val itemOptionId: Int = 0,
        val itemOptionName: String = "",
        val linkedBookId: Int = 0,
        val mandatoryYn: String = "", // 필수 Yn
        val salePrice: Int = 0,
        var count: Int = 1 // 현재 옵션 아이템 저장 시 count
    )

    /**
     * One bookable time slot; the Yn flags are plain strings, not booleans.
     */
    @Serializable
    data class Schedule(
        val dayOfWeek: String = "",
        val itemScheduleId: Int = 0,
        val reservationMeetNumber: Int = 0,
        val reservationPossibleDay: Int = 0,
        val reservationPossibleEndTime: String = "",
        val reservationPossibleNumber: Int = 0,
        val reservationPossibleStartTime: String = "",
        val reservationPossibleYn: String = "",
        val soldOutYn: String = "",
        val reservationPossibleDate: String = "",
        val maxReservationPossibleNumber: Int = 0,
    )

    /**
     * Groups slots for one day; its own soldOutYn and date are kept apart from those on each
     * Schedule.
     */
    @Serializable
    data class ScheduleInfo(
        val reservationPossibleDay: Int = 0,
        val scheduleList: List<Schedule> = listOf(),
        val soldOutYn: String = "",
        val reservationPossibleDate: String = ""
    )
}
