/*
 * A SurfaceView that registers itself as its own holder's callback and drives the given camera
 * through the surface's life cycle. Creation attaches the preview display, and each size or format
 * change restarts the preview. The preview and autofocus callbacks are the ones passed in, and the
 * autofocus callback can be replaced before the next surface change.
 */
package mok.android.codereader;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import mok.android.selviza.AppLog;

/**
 * The code reader's camera preview: shows the camera on its surface, sends frames to the
 * preview callback and starts autofocus once the surface is there.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private final Camera camera;
	private final Camera.PreviewCallback previewCallback;
	private Camera.AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback,
			Camera.AutoFocusCallback autoFocusCallback) {
		super(context);
		this.camera = camera;
		this.previewCallback = previewCallback;
		this.autoFocusCallback = autoFocusCallback;
		getHolder().addCallback(this);
	}

	public void setAutoFocusCallback(Camera.AutoFocusCallback autoFocusCallback) {
		this.autoFocusCallback = autoFocusCallback;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// With a null camera the surface stays blank, since both this callback and surfaceChanged
		// return early.
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			AppLog.e(e.getMessage());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera == null || holder.getSurface() == null) {
			return;
		}
		try {
			// The preview is stopped before the orientation and callbacks change, then restarted,
			// with the display rotated 90 degrees.
			camera.stopPreview();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
			camera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			AppLog.e(e.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
