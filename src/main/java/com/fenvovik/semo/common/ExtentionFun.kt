package com.fenvovik.semo.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** This value as JSON text (a null value gives "null"). */
inline fun <reified T> T.jsonEncodeFromString(): String = Json.encodeToString(this)

/** This JSON text decoded as T; throws when it is not T's JSON. */
inline fun <reified T> String.jsonDecodeFromString(): T = Json.decodeFromString(this)

/** The host app's member number as the sub-app stores and sends it: Base64 of its UTF-8 bytes. */
fun mmbrNumEncode(mmbrNum: String): String =
    android.util.Base64.encodeToString(mmbrNum.toByteArray(Charsets.UTF_8), android.util.Base64.NO_WRAP)

/** Back to the main screen, leaving what was opened over it; false when it isn't on the stack. */
fun androidx.navigation.NavController.popMainBackStack(): Boolean =
    popBackStack(mok.android.R.id.mainScreenFragment, false)

/** Age in full years on the international count, from a "yyyy-MM-dd" birthday; 0 when unreadable. */
fun usAge(birthday: String): Int {
    val born = runCatching { java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.KOREA).parse(birthday.take(10)) }
        .getOrNull() ?: return 0
    val birth = java.util.Calendar.getInstance().apply { time = born }
    val today = java.util.Calendar.getInstance()
    var age = today.get(java.util.Calendar.YEAR) - birth.get(java.util.Calendar.YEAR)
    val monthDay = { c: java.util.Calendar -> c.get(java.util.Calendar.MONTH) * 100 + c.get(java.util.Calendar.DAY_OF_MONTH) }
    if (monthDay(today) < monthDay(birth)) age--
    return maxOf(age, 0)
}

/** The time (epoch milliseconds) as text in [pattern]. */
fun Long.dateToString(pattern: String): String =
    java.text.SimpleDateFormat(pattern, java.util.Locale.KOREA).format(java.util.Date(this))

private val KOREA = java.util.Locale.KOREA

/** The date-time text the server sends ("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") as [pattern]; unreadable text as it came. */
fun String.dateToString(pattern: String): String {
    val date = listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")
        .firstNotNullOfOrNull { p ->
            val format = java.text.SimpleDateFormat(p, KOREA).apply { isLenient = false }
            val pos = java.text.ParsePosition(0)
            format.parse(this, pos)?.takeIf { pos.index == length || p == "yyyy-MM-dd" }
        } ?: return this
    return java.text.SimpleDateFormat(pattern, KOREA).format(date)
}

/** The server's date-time as "오전/오후 h:mm". */
fun String.dateToAmPmString(): String = dateToString("a h:mm")

/** This text read as a date in [pattern]; throws [java.text.ParseException] when it is not one. */
fun String.stringToDate(pattern: String): java.util.Date = java.text.SimpleDateFormat(pattern, KOREA).parse(this)!!

/** Whole days from today to this time's day (epoch milliseconds): 0 today, negative once past. */
fun Long.dDay(): Int {
    val day = { millis: Long ->
        java.util.Calendar.getInstance().apply {
            timeInMillis = millis
            set(java.util.Calendar.HOUR_OF_DAY, 12); set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
        }.timeInMillis
    }
    return Math.round((day(this) - day(System.currentTimeMillis())) / 86_400_000.0).toInt()
}

/**
 * The weekday of this "yyyy-MM-dd…" date: "수요일", or "수" when short. The callers name the switch
 * three ways: [isFullName] and [isFull] false, or [isShort] true, give the short form.
 */
fun String.getDateDay(isFullName: Boolean = true, isFull: Boolean = isFullName, isShort: Boolean = !isFull): String {
    val date = runCatching { take(10).stringToDate("yyyy-MM-dd") }.getOrNull() ?: return ""
    return java.text.SimpleDateFormat(if (isShort) "E" else "EEEE", KOREA).format(date)
}

private fun String.hourMinute(): Pair<Int, Int>? {
    val digits = filter { it.isDigit() }
    if (digits.length < 3) return null
    val hour = digits.take(if (digits.length == 3) 1 else 2).toInt()
    val minute = digits.drop(if (digits.length == 3) 1 else 2).take(2).toInt()
    return if (hour in 0..23 && minute in 0..59) hour to minute else null
}

/** "오전" or "오후" for an "HH:mm" time; "" when unreadable. */
fun String.toAMPM(): String = hourMinute()?.let { if (it.first < 12) "오전" else "오후" } ?: ""

/** An "HH:mm" time on the 12-hour clock, "h:mm" (12 for noon and midnight); "" when unreadable. */
fun String.to12Hour(): String = hourMinute()?.let { (h, m) -> "%d:%02d".format(if (h % 12 == 0) 12 else h % 12, m) } ?: ""

/** "오후 3:00" for "15:00". */
fun String.toAMPMHour(): String = hourMinute()?.let { "${toAMPM()} ${to12Hour()}" } ?: ""

/** A price with thousands separators: 12345 → "12,345". */
fun Int.decimalFormat(): String = java.text.DecimalFormat("#,###").format(this)

private fun String.phoneGroups(): List<String> {
    val d = filter { it.isDigit() }
    return when {
        d.isEmpty() -> emptyList()
        d.startsWith("02") && d.length in 9..10 -> listOf(d.take(2), d.substring(2, d.length - 4), d.takeLast(4))
        d.length in 10..11 -> listOf(d.take(3), d.substring(3, d.length - 4), d.takeLast(4))
        else -> listOf(d)
    }
}

/**
 * The member's mobile number as shown, "010-1234-5678". The backend sends the number without a
 * cipher the app could undo, so this formats its digits.
 */
fun String.decryptMobileNumber(): String = phoneGroups().joinToString("-")

/** A phone number with dots between its groups: "010.1234.5678"; "" for none. */
fun String.phoneNumberDot(): String = phoneGroups().joinToString(".")

/** The order with the prices a coupon check gave. */
fun com.fenvovik.semo.model.OrderContent.setDiscountPrice(result: com.fenvovik.semo.model.DisCountResult) =
    copy(salePrice = result.salePrice, discountPrice = result.discountPrice, paymentPrice = result.paymentPrice,
        goodsDiscountPrice = result.goodsDiscountPrice)

/** A review tag preset's picture: a colour by its kind (code's first letter: P parent, C child, L lecture, E other). */
fun String.getPresetImg(context: android.content.Context): android.graphics.drawable.Drawable? {
    val color = when (firstOrNull()) {
        'P' -> 0xFFFFC94D.toInt()
        'C' -> 0xFF7FD3A0.toInt()
        'L' -> 0xFF8AB4FF.toInt()
        'E' -> 0xFFCDB4F5.toInt()
        else -> return null
    }
    return android.graphics.drawable.ColorDrawable(color)
}

/** "남아" for "M", "여아" for "F", else "". */
fun toGender(gender: String): String = when (gender.uppercase()) {
    "M" -> "남아"
    "F" -> "여아"
    else -> ""
}

/** Full width up to a phone's width, so cards keep their shape on wide screens. */
fun Modifier.screenMaxWidth(): Modifier = widthIn(max = 480.dp).fillMaxWidth()

/** A click without the ripple. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(remember { MutableInteractionSource() }, null, onClick = onClick)
}
