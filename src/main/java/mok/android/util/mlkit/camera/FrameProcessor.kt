package mok.android.util.mlkit.camera

/** Reads camera frames: a frame is its luminance plane ([data], [width] x [height]). */
interface FrameProcessor {
    fun process(data: ByteArray, width: Int, height: Int, graphicOverlay: GraphicOverlay)

    fun stop()
}
