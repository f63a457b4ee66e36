package mok.android.ui.activity.debug

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dispatch.RunnableTask

/** Debug screen: this app's log lines (RunnableTask kind 5 reads them) in a scrolling text view. */
class DebugLogCatActivity : AppCompatActivity() {

    var running = false
    val logBuilder = StringBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        setContentView(ScrollView(this).apply { addView(text) })
        running = true
        text.post(RunnableTask(this, text, 5))
    }
}
