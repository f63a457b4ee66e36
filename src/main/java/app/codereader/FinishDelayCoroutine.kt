/*
 * Waits 500 ms, then moves the task to the back and finishes the activity.
 */
package app.codereader

import kotlinx.coroutines.delay
import mok.android.ui.activity.codereader.v2.CodeReaderActivityV2

suspend fun finishDelayCoroutine(activity: CodeReaderActivityV2) {
    delay(500L)
    activity.moveTaskToBack(true)
    activity.finish()
}
