/*
 * run asks DialogUtil for the dialog info matching query and hands the answer to an ActionHandler
 * wrapping the HomeViewModel.
 */
package app.billing2

import dialog.DialogUtil
import app.handlers.ActionHandler

class DataLoadCoroutine(
    private val query: String,
    private val viewModel: HomeViewModel
) {
    suspend fun run() {
        val dialogUtil = DialogUtil()
        val callback = ActionHandler(viewModel, 3)
        dialogUtil.fetchDialogInfo(query, callback)
    }
}
