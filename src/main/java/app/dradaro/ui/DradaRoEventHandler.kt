/*
 * Receives values from observed sub-browser events and acts on them according to kind. Kinds 0 to
 * 2 unpack a pair of two strings and hand them to the activity's handleEvent. Kind 3 opens the
 * pair's URL string in another app, and any other kind finishes the activity.
 */
package app.dradaro.ui

import mok.android.ui.activity.subbrowser.SubBrowserActivity

// Kind selects which observed browser event this handler serves.
class DradaRoEventHandler(
    val activity: SubBrowserActivity,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val a: SubBrowserActivity = activity
        when (kind) {
            0 -> {
                // Each cast throws a ClassCastException if the observed value is not a Pair of
                // Strings; kinds 1 and 2 unpack their values the same way.
                val (first, fallback) = (value as Pair<*, *>)
                val key = first as String
                val sub = fallback as String
                a.handleEvent(key, sub)
                return
            }

            1 -> {
                val (first, fallback) = (value as Pair<*, *>)
                val key = first as String
                val sub = fallback as String
                a.handleEvent(key, sub)
                return
            }

            2 -> {
                val (first, fallback) = (value as Pair<*, *>)
                val key = first as String
                val sub = fallback as String
                a.handleEvent(key, sub)
                return
            }

            3 -> {
                val (msg, url) = (value as Pair<*, *>)
                val m = msg as android.os.Message
                val urlStr = url as String
                // An ACTION_VIEW intent lets the system choose an app for the URL. Exceptions, for
                // example when no app can handle it, are caught so they do not escape the observer
                // callback.
                try {
                    val intent = android.content.Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = android.net.Uri.parse(urlStr)
                    a.startActivity(intent)
                } catch (e: Exception) {
                    e.message
                }
                return
            }

            else -> {
                val view = value as android.webkit.WebView
                a.finish()
                return
            }
        }
    }
}
