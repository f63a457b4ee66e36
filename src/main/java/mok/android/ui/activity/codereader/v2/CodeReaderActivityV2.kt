package mok.android.ui.activity.codereader.v2

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.callback.ResultObserver
import app.codereader.ButtonClickListener
import app.codereader.CodeReaderCallback
import app.codereader.CodeReaderViewModel
import app.codereader.DialogClickHandler
import app.codereader.ObserverAdapter
import app.codereader.ResultDismissAction
import app.handlers.AppConfig
import mok.android.R
import mok.android.databinding.ActivityCodeReaderV2Binding
import mok.android.ui.activity.base.BaseActivity
import mok.android.ui.activity.main.MainActivity
import mok.android.util.mlkit.camera.CameraSource
import mok.android.util.mlkit.camera.GraphicOverlay
import workflow.WorkflowModel
import workflow.WorkflowState
import java.net.URLEncoder

/**
 * The barcode reader the page opens (SEARCH_BARCODE) with "siteCode" and "returnType": camera
 * frames go through the viewfinder's barcode processor; a 13-digit code opens the product search, a
 * 20-digit one the receipt page, a QR code its link; a code can also be typed in. Opened from a
 * page address with an "appkey", the code is sent to the page's service instead.
 */
class CodeReaderActivityV2 : BaseActivity() {

    lateinit var binding: ActivityCodeReaderV2Binding
    lateinit var viewModel: CodeReaderViewModel
    var workflow: WorkflowModel? = null
    var workflowState: WorkflowState? = null
    var overlay: GraphicOverlay? = null

    /** The camera's frame source. */
    var registry: CameraSource? = null

    var siteCode = ""
    var isApiSearch = false
    var apiParam: String? = null
    var resultShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCodeReaderV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        siteCode = intent.getStringExtra("siteCode") ?: ""
        isApiSearch = intent.data != null
        apiParam = intent.data?.getQueryParameter("appkey")
        overlay = binding.overlay
        registry = CameraSource(binding.overlay)
        viewModel = ViewModelProvider(this)[CodeReaderViewModel::class.java]
        val model = ViewModelProvider(this)[WorkflowModel::class.java]
        workflow = model
        model.workflowState.observe(this, ResultObserver(this, 2))
        model.detectedBarcode.observe(this, ObserverAdapter(CodeReaderCallback(this, 1), 2))
        viewModel.error.observe(this, ObserverAdapter(CodeReaderCallback(this, 2), 2))
        viewModel.finished.observe(this, ObserverAdapter(CodeReaderCallback(this, 3), 2))
        viewModel.searchResult.observe(this, ObserverAdapter(CodeReaderCallback(this, 4), 2))
        viewModel.loading.observe(this, ObserverAdapter(CodeReaderCallback(this, 5), 2))

        binding.rescanButton.setOnClickListener(ButtonClickListener(this, 0))
        binding.searchBar.searchButton.setOnClickListener(ButtonClickListener(this, 1))
        binding.closeButton.setOnClickListener(ButtonClickListener(this, 2))
        binding.searchBar.codeInput.setOnClickListener { CodeReaderCallback(this, 6).invoke(it) }
        binding.searchBar.codeInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) ResultDismissAction(this, 0).invoke()
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        permissionRequester.requestPermissions(arrayOf(Manifest.permission.CAMERA), ObserverAdapter(CodeReaderCallback(this, 0), 2))
    }

    override fun onDestroy() {
        stopScan()
        super.onDestroy()
    }

    /** The workflow is detecting: frames go to the processor. */
    fun startDetection() {
        workflow?.cameraLive = true
        registry?.start()
    }

    fun stopScan() {
        workflow?.cameraLive = false
        registry?.stop()
    }

    /** Scans again: the processor is set up anew and the workflow goes back to detecting. */
    fun resetScan() {
        stopScan()
        workflowState = WorkflowState.NOT_STARTED
        workflow?.workflowState?.value = WorkflowState.NOT_STARTED
        binding.scanArea.post(app.codereader.ScanOverlayRunnable(this, 1))
    }

    fun setProgressVisible(visible: Boolean) {
        binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** A product code: its search (with the page's site code). */
    fun searchByJan(jan: String) {
        viewModel.searchResult.value = Pair(jan, siteCode)
    }

    /** Opens [url] followed by the code [data] in the main screen; with no [url], the receipt page of [data]. */
    fun openSearch(url: String, data: String) {
        val target = if (url.isEmpty()) {
            serverUrl() + getString(R.string.config_url_receipt) + "?mode=reg&seq=" + data
        } else {
            url + URLEncoder.encode(data, "UTF-8")
        }
        startActivity(Intent(this, MainActivity::class.java).putExtra("url", target)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        setResult(RESULT_OK)
        finish()
    }

    fun showError(message: String) {
        stopScan()
        AlertDialog.Builder(this, R.style.CustomDialogStyle)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.button_ok) { dialog, which -> DialogClickHandler(this, 0).invoke(dialog, which) }
            .create()
            .show()
    }

    /** The site's server: scheme and host of the start page. */
    fun serverUrl(): String {
        val uri = Uri.parse(AppConfig.getMainUrl())
        return uri.scheme + "://" + uri.authority
    }
}
