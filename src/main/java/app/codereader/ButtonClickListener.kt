/*
 * Click handler whose type picks the button: 0 hides progress and restarts scanning, 1 acts on the
 * typed code, and any other type finishes the activity.
 */
package app.codereader

import android.view.View
import mok.android.ui.activity.codereader.v2.CodeReaderActivityV2

class ButtonClickListener(val activity: CodeReaderActivityV2, val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
// ボタン1
            0 -> {
                activity.setProgressVisible(false)
                activity.resetScan()
            }
// ボタン2
            1 -> {
                val key = activity.binding.searchBar.codeInput.text.toString()
                when {
                    // A 13-character code goes to searchByJan and a 20-character one goes to
                    // openSearch with an empty URL. Other nonempty lengths do nothing, and an
                    // empty field restarts scanning.
                    key.isNotEmpty() -> when (key.length) {
                        13 -> activity.searchByJan(key)
                        20 -> activity.openSearch("", key)
                    }
                    else -> activity.resetScan()
                }
            }
// ボタン3
            else -> activity.finish()
        }
    }
}
