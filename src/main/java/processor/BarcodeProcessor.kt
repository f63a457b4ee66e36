/*
 * Decodes each camera frame with a ZXing reader and hands the first code found to the workflow
 * model. process does nothing until workflowModel and scanner are set. The result is posted
 * through executor, and stop shuts that executor down so later posts are dropped.
 */
package processor

import android.graphics.RectF
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import detection.Barcode
import detection.DetectionResult
import mok.android.util.mlkit.camera.FrameProcessor
import mok.android.util.mlkit.camera.GraphicOverlay
import viewfinder.ViewfinderDrawer
import workflow.ScopedExecutor
import workflow.WorkflowModel
import workflow.WorkflowState

/**
 * Reads codes from camera frames with [scanner] while the workflow is detecting; the first code read
 * goes to [workflowModel] on [executor] and the workflow moves to DETECTED.
 */
class BarcodeProcessor : FrameProcessor {
    var executor: ScopedExecutor? = null
    var viewfinder: ViewfinderDrawer? = null
    var frame: RectF? = null
    var workflowModel: WorkflowModel? = null
    var scanner: MultiFormatReader? = null

    override fun process(data: ByteArray, width: Int, height: Int, graphicOverlay: GraphicOverlay) {
        val model = workflowModel ?: return
        val reader = scanner ?: return
        viewfinder?.let { drawer -> graphicOverlay.clear(); graphicOverlay.add { drawer.draw(it) } }
        // The crop is the whole frame (left 0, top 0, full width and height) and is not mirrored.
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        val result = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            // A frame with no code returns here, and finally still resets the reader so its state
            // does not carry into the next frame.
            return
        } finally {
            reader.reset()
        }
        executor?.execute {
            // The check runs on the executor, so only the first result posted while DETECTING is
            // kept; later ones find DETECTED and are ignored.
            if (model.workflowState.value == WorkflowState.DETECTING) {
                model.workflowState.value = WorkflowState.DETECTED
                model.detectedBarcode.value = DetectionResult(Barcode.of(result))
            }
        }
    }

    override fun stop() {
        executor?.shutdown()
    }
}
