/*
 * Dialog button listener for a pending SSL error: action PROCEED continues the load, and any other
 * value cancels it.
 */
package app.webview

import android.content.DialogInterface
import android.webkit.SslErrorHandler

// SSL 에러처리
class SslErrorClickListener(
    val handler: SslErrorHandler?, val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            PROCEED -> {
                handler!!.proceed()
            }
            else -> {
                handler!!.cancel()
            }
        }
    }

    companion object {
        const val PROCEED = 0
    }
}
