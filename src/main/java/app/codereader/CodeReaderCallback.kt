package app.codereader

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.e_2
import androidx.appcompat.app.i_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import databinding.SearchBarBinding
import detection.DetectionResult
import dialog.DialogButtonListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mok.android.R
import mok.android.ui.activity.codereader.v2.CodeReaderActivityV2
import mok.android.util.mlkit.barcodedetection.BarcodeField
import permission.PermissionResult
import workflow.WorkflowState
import java.util.regex.Pattern

class CodeReaderCallback(val activity: CodeReaderActivityV2, val type: Int) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        when (type) {
            0 -> {
                val result = obj as PermissionResult
                if (result.isGranted()) {
                    activity.workflow?.cameraLive = false
                    activity.workflowState = WorkflowState.NOT_STARTED
                    CoroutineScope(Dispatchers.Main).launch { scanDelayCoroutine(activity) }
                } else {
                    val message = activity.getString(R.string.barcode_camera_permission_error)
                    activity.showAlertDialog(message, true, result.shouldShowRationale(), null)
                }
            }
            1 -> {
                val result = obj as DetectionResult?
                if (result != null) {
                    val barcode = result.barcode
                    activity.stopScan()
                    val list = ArrayList<BarcodeField>()
                    list.add(BarcodeField("Raw Value", barcode.f() ?: ""))
                    "detected barcode : ${list.joinToString()}"
                    val rawValue = barcode.f() ?: ""
                    var barcodeFormat = barcode.format
                    if (barcodeFormat > 4096 || barcodeFormat == 0) {
                        barcodeFormat = -1
                    }
                    "Barcode checkScanResult $rawValue, $barcodeFormat"
                    if (rawValue.isEmpty()) {
                        activity.resetScan()
                    } else if (barcodeFormat != -1) {
                        if (barcodeFormat != 256) {
                            if (rawValue.isNotEmpty()) {
                                when (rawValue.length) {
                                    13 -> {
                                        if (!Pattern.matches("^[0-9]+\$", rawValue)) {
                                            "detectResult : $rawValue"
                                            activity.showError(activity.getString(R.string.err_search_fail_code))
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
                            val intent = Intent("android.intent.action.VIEW", Uri.parse(rawValue))
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.addFlags(524288)
                            val extras = intent.extras
                            "Launching intent: $intent with extras: $extras"
                            try {
                                activity.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                val listener = DialogClickHandler(activity, 1)
                                val message = activity.getString(R.string.msg_intent_failed)
                                val builder = i_2(activity, R.style.CustomDialogStyle)
                                builder.j()
                                val params = builder.c as e_2
                                params.f = message
                                params.k = false
                                builder.h(DialogButtonListener(listener, 3))
                                builder.c().show()
                            }
                        }
                    } else {
                        activity.showError(activity.getString(R.string.err_search_fail_code))
                    }
                }
            }
            2 -> {
                val messageId = obj as Int?
                activity.showError(activity.getString(messageId!!))
            }
            3 -> {
                val result = obj as Boolean?
                "result : $result"
                CoroutineScope(Dispatchers.Main).launch { finishDelayCoroutine(activity) }
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val (data, code) = obj as Pair<String, String>
                if (activity.isApiSearch) {
                    val apiParam = activity.apiParam
                    if (!apiParam.isNullOrEmpty()) {
                        val viewModel = activity.viewModel
                        val url = activity.getString(R.string.api_mused_result)
                        val param = activity.apiParam!!
                        viewModel.setLoading(true)
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.requestMusedResult(url, param, data)
                        }
                        return
                    }
                }
                val url = activity.getString(R.string.redirect_search_url, ib.l1_2.a(), code)
                activity.openSearch(url, data)
            }
            5 -> {
                val visible = obj as Boolean
                (activity.binding.g as ProgressBar).visibility = if (!visible) View.GONE else View.VISIBLE
            }
            else -> {
                obj as View
                activity.stopScan()
                ((activity.binding.c as SearchBarBinding).root as ConstraintLayout).post(ScanOverlayRunnable(activity, 0))
            }
        }
    }
}
