/*
 * Drops a tap less than 800 ms after the last accepted one; otherwise records its time and
 * forwards the view to clickAction.
 */
package app.auth

import android.os.SystemClock
import android.view.View
import app.handlers.ActionHandler

class DebouncedClickListener : View.OnClickListener {
    var lastClickTime = 0L

    lateinit var clickAction: ActionHandler

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()

        if (now - lastClickTime < 800L) return

        lastClickTime = now
        clickAction(v)
    }

}
