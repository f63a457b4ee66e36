/*
 * Records on CameraSourcePreview whether the preview surface exists, and starts the camera source
 * once the surface is created. A failed start is reported through CommonUtils.requireMessage and
 * is not rethrown.
 */
package app.camera

import android.view.SurfaceHolder
import app.util2.CommonUtils
import java.io.IOException
import mok.android.util.mlkit.camera.CameraSourcePreview

/**
 * Callback for the camera preview.
 */
class PreviewSurfaceCallback(@JvmField val cameraSourcePreview: CameraSourcePreview?) : SurfaceHolder.Callback {

    override fun surfaceCreated(surface: SurfaceHolder) {
        cameraSourcePreview!!.mSurfaceAvailable = true
        try {
            cameraSourcePreview.startCameraSource()
        } catch (e: IOException) {
            CommonUtils.requireMessage("Could not start camera source. ", e.message, "msg")
        }
    }

    override fun surfaceDestroyed(surface: SurfaceHolder) {
        // Only the flag is cleared here; the camera source is not stopped.
        cameraSourcePreview!!.mSurfaceAvailable = false
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

}
