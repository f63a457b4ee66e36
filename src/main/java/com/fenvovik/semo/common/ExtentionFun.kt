package com.fenvovik.semo.common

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
