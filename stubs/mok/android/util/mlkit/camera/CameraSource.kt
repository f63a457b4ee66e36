/*
 * Stand-in for the camera (a device): the scanner's frame source. No camera is opened; frames are
 * handed in with feed() (their luminance plane, as a camera's NV21 preview frame starts) and go to
 * the frame processor while the source is started.
 */
package mok.android.util.mlkit.camera

class CameraSource(val graphicOverlay: GraphicOverlay) {
    val processorLock = Any()
    var frameProcessor: FrameProcessor? = null
    var started = false

    fun start() {
        started = true
    }

    fun stop() {
        started = false
    }

    fun feed(data: ByteArray, width: Int, height: Int) {
        synchronized(processorLock) {
            if (started) frameProcessor?.process(data, width, height, graphicOverlay)
        }
    }
}
