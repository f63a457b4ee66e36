package app.codereader

import android.widget.RelativeLayout
import kotlinx.coroutines.delay
import mok.android.ui.activity.codereader.v2.CodeReaderActivityV2

suspend fun scanDelayCoroutine(activity: CodeReaderActivityV2) {
    delay(100L)
    (activity.binding.d as RelativeLayout).post(ScanOverlayRunnable(activity, 1))
}
