package app.codereader

import android.widget.RelativeLayout
import app.core2.b7_2
import app.core2.m7_2
import app.core2.m9_2
import app.core2.z6_2
import java.util.concurrent.Executor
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
                val top = (activity.binding.d as RelativeLayout).top
                val left = (activity.binding.d as RelativeLayout).left
                val bottom = (activity.binding.d as RelativeLayout).bottom
                val right = (activity.binding.d as RelativeLayout).right
                val viewfinder = ViewfinderDrawer(activity.overlay!!, top, bottom, left, right)
                "top : $top, bottom : $bottom, left : $left, right : $right"
                val cameraSource = activity.registry
                if (cameraSource != null) {
                    val graphicOverlay =
                        activity.overlay!!
                    val annotationRect = viewfinder.cornerRect
                    val detectionWorkflow =
                        activity.workflow!!
                    val processor = BarcodeProcessor()
                    processor.executor = ScopedExecutor(vb.j_2.a)
                    processor.viewfinder = viewfinder
                    processor.frame = annotationRect
                    processor.workflowModel = detectionWorkflow

                    // Creates the barcode scanner and logs its creation.
                    val registrar = uf.f_2.c().a(zf.d_2::class.java) as zf.d_2
                    val defaultOptions = zf.a_2.f
                    val detector = registrar.a.l(defaultOptions) as zf.f_2
                    val executor = registrar.b.a.get() as Executor
                    val logger = m9_2.c(
                        if (!zf.b_2.c()) "play-services-mlkit-barcode-scanning" else "barcode-scanning"
                    )
                    val scanner = zf.a_2(detector, executor)
                    val eventDetails = ec.b_2(7)
                    eventDetails.c = zf.b_2.a(defaultOptions)
                    val barcodeEvent = m7_2(eventDetails)
                    val logEvent = xd.b_2()
                    logEvent.c = if (zf.b_2.c()) z6_2.TYPE_THICK else z6_2.TYPE_THIN
                    logEvent.d = barcodeEvent
                    val eventFactory = androidx.appcompat.widget.z_2(logEvent, 1)
                    val eventType = b7_2.ON_DEVICE_BARCODE_CREATE
                    val version = logger.c()
                    uf.k_2.INSTANCE.execute(androidx.media.j_2(logger, eventFactory, eventType, version))
                    processor.scanner = scanner

                    cameraSource.graphicOverlay.clear()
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
                detectionWorkFlow?.stateHolder?.setState(WorkflowState.DETECTING)
            }
        }
    }
}
