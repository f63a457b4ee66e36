package app.webview

import android.content.DialogInterface
import android.webkit.JsResult

/**
 * Answers a page's alert or confirm: kind 1 (cancel) cancels it, the others (0 alert OK, 2 confirm
 * OK) confirm it.
 */
class JsResultClickListener(private val result: JsResult, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 1) result.cancel() else result.confirm()
        dialog.dismiss()
    }
}
