/*
 * Dialog button callback in which every type, including 1 from the failed-link dialog, calls
 * resetScan to restart scanning.
 */
package app.codereader

import android.content.DialogInterface
import mok.android.ui.activity.codereader.v2.CodeReaderActivityV2

class DialogClickHandler(val activity: CodeReaderActivityV2, val type: Int) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> activity.resetScan()
            else -> activity.resetScan()
        }
    }
}
