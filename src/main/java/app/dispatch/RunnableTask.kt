package app.dispatch

import android.os.Message
import android.view.View
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.TextView
import java.io.BufferedReader
import java.io.InputStreamReader
import mok.android.ui.activity.debug.DebugLogCatActivity
import mok.android.ui.activity.main.MainActivity
import mok.android.ui.webview.FenvovikWebView

/**
 * The WebView shell's posted tasks: 5 reads the app's log lines for DebugLogCatActivity, 6 hands a
 * new window's WebView to the page that opened it. The library kinds R8 had merged into this class
 * are gone.
 */
class RunnableTask(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val taskKind: Int,
) : Runnable {

    override fun run() {
        when (taskKind) {
            5 -> {
                val debugTrio = target as DebugLogCatActivity
                val fieldViews = argument as TextView
                debugTrio.running = false
                val buffer = debugTrio.logBuilder
                val myPid = android.os.Process.myPid().toString()
                try {
                    val commandArray: Array<String> = arrayOf("", "", "", "")
                    val process: Process = Runtime.getRuntime().exec(commandArray)
                    val inputStreamReader = BufferedReader(InputStreamReader(process.inputStream))
                    // Reads until the stream ends; the null line ends the loop through the catch below
                    while (true) {
                        val line = inputStreamReader.readLine()!!
                        if (line.contains(myPid)) {
                            buffer.append("" + line + "")
                        }
                    }
                } catch (e: Exception) {
                    e.message
                    fieldViews.text = buffer
                    (fieldViews.parent as ScrollView).post {
                        (fieldViews.parent as ScrollView).fullScroll(View.FOCUS_DOWN)
                    }
                }
            }
            else -> {
                val messageHead = target as Message
                val webViewData = argument as FenvovikWebView
                MainActivity.instanceCount
                (messageHead.obj as WebView.WebViewTransport).setWebView(webViewData)
                messageHead.sendToTarget()
            }
        }
    }
}
