/*
 * Copies a camera preview size and an optional picture size into Size values; a null picture
 * leaves pictureSize null, while the preview must be non-null.
 */
package app.camera;

import android.hardware.Camera;

import com.google.android.gms.common.images.Size;

public final class CameraSizePair {
	public final Size pictureSize;
	public final Size previewSize;

	public CameraSizePair(Camera.Size preview, Camera.Size picture) {
		previewSize = new Size(preview.width, preview.height);
		Size size;
		if (picture != null) {
			size = new Size(picture.width, picture.height);
		} else {
			size = null;
		}

		pictureSize = size;
	}
}
