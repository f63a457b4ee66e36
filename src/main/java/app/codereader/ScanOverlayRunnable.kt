/*
 * Runs on the UI thread once posted to a view. Type 0 only shows progress. Other types install a
 * fresh barcode processor fitted to the scan area and set the workflow to DETECTING.
 */
package app.codereader

import androidx.core.content.ContextCompat
import com.google.zxing.MultiFormatReader
import mok.android.ui.activity.codereader.v2.CodeReaderActivityV2
import processor.BarcodeProcessor
import viewfinder.ViewfinderDrawer
import workflow.ScopedExecutor
import workflow.WorkflowState

class ScanOverlayRunnable(val activity: CodeReaderActivityV2, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> activity.setProgressVisible(true)
            else -> {
                val top = activity.binding.scanArea.top.toFloat()
                val left = activity.binding.scanArea.left.toFloat()
                val bottom = activity.binding.scanArea.bottom.toFloat()
                val right = activity.binding.scanArea.right.toFloat()
                // The bounds come from scanArea's top, left, bottom and right, which a View
                // reports relative to its parent. They are passed to ViewfinderDrawer in top,
                // bottom, left, right order.
                val viewfinder = ViewfinderDrawer(activity.overlay!!, top, bottom, left, right)
                "top : $top, bottom : $bottom, left : $left, right : $right"
                val cameraSource = activity.registry
                // With no registry the current processor stays in place, but the state below is
                // still set to DETECTING.
                if (cameraSource != null) {
                    val graphicOverlay =
                        activity.overlay!!
                    val annotationRect = viewfinder.cornerRect
                    val detectionWorkflow =
                        activity.workflow!!
                    val processor = BarcodeProcessor()
                    processor.executor = ScopedExecutor(ContextCompat.getMainExecutor(activity))
                    processor.viewfinder = viewfinder
                    processor.frame = annotationRect
                    processor.workflowModel = detectionWorkflow

                    // Creates the barcode scanner.
                    val scanner = MultiFormatReader()
                    processor.scanner = scanner

                    cameraSource.graphicOverlay.clear()
                    // The old frame processor is stopped and the new one is assigned while
                    // processorLock is held, so code that locks on it never sees the swap half
                    // done.
                    synchronized(cameraSource.processorLock) {
                        val frameProcessorBase = cameraSource.frameProcessor
                        if (frameProcessorBase != null) {
                            frameProcessorBase.stop()
                        }
                        cameraSource.frameProcessor = processor
                    }
                }
                val detectionWorkFlow =
                    activity.workflow
                // Safe calls skip this step when workflow is null, whereas the branch above needs
                // workflow to be non-null whenever registry is.
                detectionWorkFlow?.workflowState?.setValue(WorkflowState.DETECTING)
            }
        }
    }
}
