/*
 * Closes out a shown result: both types hide progress and set resultShown. Type 0 first fires the
 * search button's click, and other types restart scanning.
 */
package app.codereader

import mok.android.ui.activity.codereader.v2.CodeReaderActivityV2

class ResultDismissAction(
    val activity: CodeReaderActivityV2,
    val type: Int,
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                activity.binding.searchBar.searchButton.callOnClick()
                activity.setProgressVisible(false)
                activity.resultShown = true
            }
            else -> {
                activity.setProgressVisible(false)
                activity.resultShown = true
                activity.resetScan()
            }
        }
    }
}
