package app.webview

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchConsumerLayout(context: Context) : FrameLayout(context) {
    override fun onTouchEvent(evt: MotionEvent): Boolean {
        // Block up all touches by returning true
        return true
    }
}
