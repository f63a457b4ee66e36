/*
 * After a 100 ms delay, posts the type-1 ScanOverlayRunnable to scanArea so it installs the
 * barcode processor.
 */
package app.codereader

import kotlinx.coroutines.delay
import mok.android.ui.activity.codereader.v2.CodeReaderActivityV2

suspend fun scanDelayCoroutine(activity: CodeReaderActivityV2) {
    delay(100L)
    activity.binding.scanArea.post(ScanOverlayRunnable(activity, 1))
}
