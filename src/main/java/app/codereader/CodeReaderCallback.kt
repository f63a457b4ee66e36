/*
 * One callback whose type decides how to read obj: a permission result, a detected barcode, an
 * error message id, a finish signal, a search data pair, progress visibility or a view click. Each
 * branch casts obj to the type it expects, so a mismatched value throws ClassCastException. A
 * barcode is routed to JAN search, code search, a browser link, an error or a rescan. Other
 * branches launch delayed coroutines that post ScanOverlayRunnable or finish the activity.
 */
package app.codereader

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import detection.DetectionResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mok.android.R
import mok.android.ui.activity.codereader.v2.CodeReaderActivityV2
import mok.android.util.mlkit.barcodedetection.BarcodeField
import app.auth.PermissionModel
import workflow.WorkflowState
import java.util.regex.Pattern

class CodeReaderCallback(val activity: CodeReaderActivityV2, val type: Int) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        when (type) {
            0 -> {
                val result = obj as PermissionModel
                // Scanning restarts only when every permission is granted. The workflow goes back
                // to NOT_STARTED with cameraLive false, and scanDelayCoroutine later posts the
                // type-1 ScanOverlayRunnable that installs the frame processor. Otherwise an alert
                // is shown and the rationale flag is passed to it.
                if (result.isAllGranted) {
                    activity.workflow?.cameraLive = false
                    activity.workflowState = WorkflowState.NOT_STARTED
                    CoroutineScope(Dispatchers.Main).launch { scanDelayCoroutine(activity) }
                } else {
                    val message = activity.getString(R.string.barcode_camera_permission_error)
                    activity.showAlert(message, true, result.isRationale, null)
                }
            }
            1 -> {
                // A null result does nothing. Otherwise scanning stops before the value is
                // checked, so it resumes only on the paths below that call resetScan.
                val result = obj as DetectionResult?
                if (result != null) {
                    val barcode = result.barcode
                    activity.stopScan()
                    val list = ArrayList<BarcodeField>()
                    list.add(BarcodeField("Raw Value", barcode.rawValue ?: ""))
                    "detected barcode : ${list.joinToString()}"
                    val rawValue = barcode.rawValue ?: ""
                    var barcodeFormat = barcode.format
                    // A format of 0 or above 4096 becomes -1 and ends in the search-failure error.
                    // For example, 8192 gives the error, while 512 goes on to the checks below.
                    if (barcodeFormat > 4096 || barcodeFormat == 0) {
                        barcodeFormat = -1
                    }
                    "Barcode checkScanResult $rawValue, $barcodeFormat"
                    if (rawValue.isEmpty()) {
                        activity.resetScan()
                    } else if (barcodeFormat != -1) {
                        // Format 256 is handed to the browser, and every other accepted format
                        // goes through the length checks.
                        if (barcodeFormat != 256) {
                            if (rawValue.isNotEmpty()) {
                                when (rawValue.length) {
                                    13 -> {
                                        // A 13-character value must be all digits to reach
                                        // searchByJan. "49012345678AB" shows the search-failure
                                        // error instead and returns without resetting the scan.
                                        if (!Pattern.matches("^[0-9]+\$", rawValue)) {
                                            "detectResult : $rawValue"
                                            activity.showError(activity.getString(R.string.err_search_fail_code))
                                            return
                                        }
                                        activity.searchByJan(rawValue)
                                    }
                                    20 -> activity.openSearch("", rawValue)
                                    else -> activity.resetScan()
                                }
                            } else {
                                activity.showError(activity.getString(R.string.err_search_fail_code))
                            }
                        } else {
                            // QR codes are opened as a link.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(rawValue))
                            // CATEGORY_BROWSABLE limits the target to activities that accept
                            // browsable links, and FLAG_ACTIVITY_NEW_DOCUMENT opens the target as
                            // its own document in recents.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                            val extras = intent.extras
                            "Launching intent: $intent with extras: $extras"
                            try {
                                activity.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                // If no activity handles the link, a non-cancelable dialog is
                                // shown whose OK button goes to DialogClickHandler type 1, which
                                // restarts scanning.
                                val listener = DialogClickHandler(activity, 1)
                                val message = activity.getString(R.string.msg_intent_failed)
                                val builder = AlertDialog.Builder(activity, R.style.CustomDialogStyle)
                                builder.setMessage(message)
                                builder.setCancelable(false)
                                builder.setPositiveButton(R.string.button_ok) { dialog, which -> listener.invoke(dialog, which) }
                                builder.create().show()
                            }
                        }
                    } else {
                        activity.showError(activity.getString(R.string.err_search_fail_code))
                    }
                }
            }
            2 -> {
                // obj must be a non-null string resource id; a null value throws at the !! before
                // showError runs.
                val messageId = obj as Int?
                activity.showError(activity.getString(messageId!!))
            }
            3 -> {
                val result = obj as Boolean?
                "result : $result"
                // Whatever the Boolean's value, the activity is sent to the back and finished once
                // finishDelayCoroutine's delay has passed.
                CoroutineScope(Dispatchers.Main).launch { finishDelayCoroutine(activity) }
            }
            4 -> {
                val (data, code) = obj as Pair<String, String>
                // For an API search with a nonempty apiParam, loading is shown, data goes to
                // requestMusedResult on Dispatchers.IO, and the branch returns. Otherwise a
                // redirect URL built from serverUrl() and code is opened with data.
                if (activity.isApiSearch) {
                    val apiParam = activity.apiParam
                    if (!apiParam.isNullOrEmpty()) {
                        val viewModel = activity.viewModel
                        val url = activity.getString(R.string.config_mused_store_result_url)
                        val param = activity.apiParam!!
                        viewModel.setLoading(true)
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.requestMusedResult(url, param, data)
                        }
                        return
                    }
                }
                val url = activity.getString(R.string.redirect_search_url, activity.serverUrl(), code)
                activity.openSearch(url, data)
            }
            5 -> {
                val visible = obj as Boolean
                activity.binding.progressBar.visibility = if (!visible) View.GONE else View.VISIBLE
            }
            else -> {
                // obj must be a View or the cast throws. Scanning then stops, and the type-0
                // ScanOverlayRunnable is posted to the search bar to show progress.
                obj as View
                activity.stopScan()
                activity.binding.searchBar.root.post(ScanOverlayRunnable(activity, 0))
            }
        }
    }
}
