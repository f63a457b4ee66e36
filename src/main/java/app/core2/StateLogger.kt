/*
 * Holds two unrelated helpers: one drives a composer through a fixed sequence that sets four
 * values on a node, and one builds, logs and returns a JSON log record when logging is enabled.
 */
package app.core2

import app.log.DebugLog
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

object StateLogger {
    // Creates or reuses the node, then applies its policy, locals, modifier and key.
    @JvmStatic
    fun syncNodeState(composer: n0.q_2, modifier: z0.l_2) {
        val policy = b0.g.c
        // keyHash is read from composer.P before composer.V() and compared with composer.I() at
        // the end; w4.c_2.g runs only when composer.O is set or the two differ.
        val keyHash = composer.P
        val materialized = z0.m_2.b(composer, modifier)
        val locals = composer.m()
        val factory = y1.i_2.b
        composer.V()
        // composer.O chooses between composer.l(factory) and composer.e0(), and the same flag
        // later forces the key step.
        if (composer.O) {
            composer.l(factory)
        } else {
            composer.e0()
        }
        n0.r_2.L(y1.i_2.e, policy, composer)
        n0.r_2.L(y1.i_2.d, locals, composer)
        n0.r_2.L(y1.i_2.c, materialized, composer)
        val keySetter = y1.i_2.f
        if (composer.O || composer.I() != keyHash) {
            w4.c_2.g(keyHash, composer, keyHash, keySetter)
        }
        composer.q(true)
    }

    @JvmStatic
    fun formatLogRecord(settings: app.launcher.RequestSettings?, message: String?): String? {
        // Returns null unless settings is exactly ENABLED and message is non-empty by
        // StringUtils2.isEmpty; an exception anywhere in the try also ends in null.
        if (settings == app.launcher.RequestSettings.ENABLED) {
            if (!StringUtils2.isEmpty(message)) {
                var obj = JSONObject()
                try {
                    DebugLog.standardLog(StringDecoder.decodeString(""), StringDecoder.decodeString("") + message)
                    DebugLog.standardLog(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                    
                    obj.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                    obj.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                    obj.put(StringDecoder.decodeString(""), message)
                    
                    // One Date feeds both Locale.KOREA formatters, so the two joined parts
                    // describe the same instant; the joined text is added only when non-empty.
                    val date = Date(System.currentTimeMillis())
                    val locale = Locale.KOREA
                    val simpleDateFormat: DateFormat = SimpleDateFormat(StringDecoder.decodeString(""), locale)
                    val simpleDateFormat2: DateFormat = SimpleDateFormat(StringDecoder.decodeString(""), locale)
                    
                    val e = simpleDateFormat.format(date)
                    val f = simpleDateFormat2.format(date)
                    val g = e + f
                    if (!StringUtils2.isEmpty(g)) {
                        obj.put(StringDecoder.decodeString(""), g)
                    }
                    DebugLog.detailLog(StringDecoder.decodeString(""), StringDecoder.decodeString("") + obj)
                    DebugLog.standardLog(StringDecoder.decodeString(""), StringDecoder.decodeString("") + obj)
                    
                    // The returned text comes from the same object that was just logged.
                    val k = obj.toString()
                    return k
                } catch (e: Exception) {
                }
            }
        }
        return null
    }
}
