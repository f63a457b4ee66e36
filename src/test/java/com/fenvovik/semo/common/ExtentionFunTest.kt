/*
 * Pins the date, age, weekday, twelve-hour clock, number, phone and gender helpers to concrete
 * outputs. Dates are built relative to the current clock so that results hold on any run day, and
 * malformed or empty inputs are checked for the fallback each helper returns.
 */
package com.fenvovik.semo.common

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the ExtentionFun helpers carry: days, ages, weekdays, times, numbers. */
class ExtentionFunTest {

    /**
     * Shifts today by offset days and sets the hour, leaving minutes and seconds as they are now.
     */
    private fun day(offset: Int, hour: Int = 12): Long =
        Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset); set(Calendar.HOUR_OF_DAY, hour) }.timeInMillis

    /**
     * Returns the date offsetYears years and offsetDays days from today in yyyy-MM-dd form, the
     * form usAge is given below.
     */
    private fun ymd(offsetYears: Int, offsetDays: Int): String = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
        .format(Calendar.getInstance().apply { add(Calendar.YEAR, offsetYears); add(Calendar.DAY_OF_MONTH, offsetDays) }.time)

    @Test
    fun dDayCountsWholeDaysWhateverTheHour() {
        assertEquals(0, day(0, 0).dDay())
        // Hours 0 and 23 of today both give 0, so dDay compares calendar dates rather than elapsed
        // hours.
        assertEquals(0, day(0, 23).dDay())
        assertEquals(1, day(1, 0).dDay())
        assertEquals(10, day(10, 23).dDay())
        assertEquals(-3, day(-3).dDay())
    }

    @Test
    fun usAgeTurnsOnTheBirthday() {
        assertEquals(6, usAge(ymd(-6, 0)))
        // A birthday six years ago tomorrow has not arrived yet, so the age is still 5.
        assertEquals(5, usAge(ymd(-6, 1)))
        // Unparseable input gives 0 rather than throwing.
        assertEquals(0, usAge("not a date"))
    }

    @Test
    fun weekdaysShortOrFullByEachSwitchName() {
        assertEquals("수요일", "2024-05-01".getDateDay(isShort = false))
        assertEquals("수", "2024-05-01".getDateDay(isFull = false))
        assertEquals("수", "2024-05-01 10:00:00".getDateDay(isFullName = false))
        // An empty string gives an empty result.
        assertEquals("", "".getDateDay())
    }

    @Test
    fun timesOnTheTwelveHourClock() {
        assertEquals("오전", "09:30".toAMPM())
        assertEquals("오후", "12:00".toAMPM())
        // Midnight maps to 12 on the twelve-hour clock.
        assertEquals("12:00", "00:00".to12Hour())
        assertEquals("오후 3:05", "15:05:00".toAMPMHour())
        // Hour 25 is out of range and gives an empty string.
        assertEquals("", "25:00".toAMPMHour())
    }

    @Test
    fun numbersAndServerDates() {
        assertEquals("1,234,500", 1234500.decimalFormat())
        assertEquals("010.1234.5678", "01012345678".phoneNumberDot())
        assertEquals("02.123.4567", "021234567".phoneNumberDot())
        assertEquals("010-1234-5678", "010.1234.5678".decryptMobileNumber())
        assertEquals("", "".phoneNumberDot())
        assertEquals("2024.05.01", "2024-05-01T10:20:30".dateToString("yyyy.MM.dd"))
        assertEquals("오후 3:04", "2024-05-01 15:04:00".dateToAmPmString())
        // Input that does not parse as a date comes back unchanged.
        assertEquals("soon", "soon".dateToString("yyyy"))
        assertEquals("여아", toGender("F"))
        assertEquals("", toGender(""))
    }
}
