/*
 * Passes each camera preview frame to CameraSource under its shared lock. It stores the ByteBuffer
 * registered for that array as the pending frame and wakes any threads waiting on the lock.
 */
package app.camera

import android.hardware.Camera
import java.nio.ByteBuffer

/**
 * Called when the camera has a new preview frame.
 */
internal class CameraFrameCallback internal constructor(@JvmField val mCameraSource: CameraSource) :
    Camera.PreviewCallback {
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        synchronized(mCameraSource.mLock!!) {
            if (mCameraSource.mPendingFrameData != null) {
                // An older frame that no one has taken yet goes back to the camera as a callback
                // buffer, so only the newest frame stays pending.
                camera.addCallbackBuffer(mCameraSource.mPendingFrameData!!.array())
                mCameraSource.mPendingFrameData = null
            }
            // Arrays not found in the registry are dropped, and no waiter is woken.
            if (!(mCameraSource.mBytesToByteBuffer as BufferRegistry).bytesToBuffer.containsKey(data)) {
                return
            }

            mCameraSource.mPendingFrameData =
                (mCameraSource.mBytesToByteBuffer as BufferRegistry).bytesToBuffer[data] as ByteBuffer?

            (mCameraSource.mLock as java.lang.Object).notifyAll()
        }
    }
}
