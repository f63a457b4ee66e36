package mok.android.util.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * This object wraps the Camera object and manages its preview.
 */

@SuppressLint("NewApi")
public final class CameraManager {

    private static final String LOG_TAG = "CameraManager";

    private static CameraManager cameraManager;

    private final CameraConfigurationManager configManager;
    private final boolean useOneShotPreviewCallback;
    /**
     * Receives the preview frames.
     */
    private Camera.PreviewCallback previewCallback;

    /**
     * Receives the autofocus results.
     */
    private Camera.AutoFocusCallback autoFocusCallback;

    private Camera camera;

    private boolean initialized;

    private boolean previewing;

    public static enum Orientation {
        LANDSCAPE, PORTRAIT
    }

    private Orientation orientation = Orientation.LANDSCAPE;

    /**
     * Sets the static instance to a new instance of the CameraManager.
     *
     * @param context The Android context.
     */
    public static void init(final Context context) {
        // Only the first call creates the instance. Later contexts are ignored, and get() returns
        // null until init has run.
        if (cameraManager == null) {
            CameraManager.cameraManager = new CameraManager(context);
        }
    }

    /**
     * Gets the CameraManager singleton instance.
     *
     * @return A reference to the CameraManager singleton.
     */
    public static CameraManager get() {
        return cameraManager;
    }

    public static boolean isPortraitPreviewSupported() {
        // True only above API level 7.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1;
    }

    /**
     * Returns the first back-facing camera found, or -1 when there is none.
     */
    private int getBackFacingCameraId() {
        int cameraId = -1;
        //Search for the back facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            android.hardware.Camera.CameraInfo info =
                    new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(i, info);
            if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }

        return cameraId;
    }

    /**
     * Private constructor.
     *
     * @param context The Android context.
     */
    private CameraManager(final Context context) {
        this.configManager = new CameraConfigurationManager(context);

        // One-shot preview callbacks are used above API level 3. Otherwise a continuous callback
        // is registered and must be cleared in stopPreview.
        useOneShotPreviewCallback = Build.VERSION.SDK_INT > Build.VERSION_CODES.CUPCAKE;
    }

    public Point cameraResolution() {
        return configManager.getCameraResolution();
    }

    /**
     * Closes the camera driver if still in use.
     */
    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     *
     * @param holder The surface object which the camera will draw preview frames into.
     * @throws IOException Indicates the camera driver failed to open.
     */
    public void openDriver(final SurfaceHolder holder) throws IOException {
        // An open camera is reused. Only the preview surface and the desired parameters are
        // applied again.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException();
            }
        }

        camera.setPreviewDisplay(holder);

        // initialized is never reset, not even by closeDriver, so camera parameters are read only
        // on the first open.
        if (!initialized) {
            initialized = true;
            configManager.initFromCameraParameters(camera);
        }

        configManager.setDesiredCameraParameters(camera);
    }

    /**
     * Ask the camera hardware to perform an autofocus.
     */
    public void requestAutoFocus() {
        Log.d(LOG_TAG, "requestAutoFocus: previewing=" + previewing);
        if (camera != null && previewing) {
            Log.d(LOG_TAG, "start auto focus: " + autoFocusCallback);
            camera.autoFocus(autoFocusCallback);
        }
    }

    /**
     * Requests a preview frame, delivered to the registered preview callback.
     */
    public void requestPreviewFrame() {
        if (camera != null && previewing) {
            // With a one-shot callback, only the next frame is delivered, so this must be called
            // again for every frame wanted.
            if (useOneShotPreviewCallback) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    public void setAutoFocusCallback(final Camera.AutoFocusCallback autoFocusCallback) {
        this.autoFocusCallback = autoFocusCallback;
    }

    public void setCameraDisplayOrientation(final Context activity) {
        camera.getParameters();
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(getBackFacingCameraId(), info);
        int currentOrientationNum = 0;

        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);

        currentOrientationNum = wm.getDefaultDisplay().getRotation();
        int degrees = 0;
        // Turns the display rotation constant into degrees. Any other value leaves 0.
        switch (currentOrientationNum) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        Log.d(LOG_TAG, "preview currentOrientationNum:" + currentOrientationNum + "::degrees::" + degrees);
        int result;
        // Front example: sensor 270, display 0 gives 270, and mirroring turns that into 90. Back
        // example: sensor 90, display 90 gives (90 - 90 + 360) % 360 = 0.
        if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        Log.d(LOG_TAG, "preview currentResult:" + result);
        camera.setDisplayOrientation(result);
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setPreviewCallback(final Camera.PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    /**
     * Convert the frame rectangle viewing coordinates to preview coordinates.
     *
     * @param frameRect the frame rectangle to get preview coordinates from
     */
    public static Rect getFramingRectInPreview(final Rect frameRect) {
        Log.d("test", "getFramingRectInPreview: " + frameRect.toString());
        Rect framingRect = new Rect(frameRect);
        CameraManager camera = CameraManager.get();
        Point cameraResolution = camera.configManager.getCameraResolution();
        Point screenResolution = camera.configManager.getScreenResolution();
        // Integer math with truncation. Example: camera 1280x720, screen width 1080, left 540 →
        // 540 * 720 / 1080 = 360.
        framingRect.left = framingRect.left * cameraResolution.y / screenResolution.x;
        framingRect.right = framingRect.right * cameraResolution.y / screenResolution.x;
        framingRect.top = framingRect.top * cameraResolution.x / screenResolution.y;
        framingRect.bottom = framingRect.bottom * cameraResolution.x / screenResolution.y;
        return framingRect;
    }

    /**
     * Same mapping, scaled against the given viewfinder size instead of the screen. A zero vfWidth
     * or vfHeight throws ArithmeticException.
     */
    public static Rect getFramingRectInPreview(final Rect frameRect, int vfWidth, int vfHeight) {
        Rect framingRect = new Rect(frameRect);
        CameraManager camera = CameraManager.get();
        Point cameraResolution = camera.configManager.getCameraResolution();
        framingRect.left = framingRect.left * cameraResolution.y / vfWidth;
        framingRect.right = framingRect.right * cameraResolution.y / vfWidth;
        framingRect.top = framingRect.top * cameraResolution.x / vfHeight;
        framingRect.bottom = framingRect.bottom * cameraResolution.x / vfHeight;

        if (framingRect.right > cameraResolution.y) {
            framingRect.right = cameraResolution.y;
        }
        if (framingRect.bottom > cameraResolution.x) {
            framingRect.bottom = cameraResolution.x;
        }

        return framingRect;
    }

    /**
     * Asks the camera hardware to begin drawing preview frames to the screen.
     */
    public void startPreview() {
        Log.d(LOG_TAG, "start preview");
        if (this.camera != null && !previewing) {
            this.camera.startPreview();
            previewing = true;
            Log.d(LOG_TAG, "preview started");
        }
    }

    /**
     * Tells the camera to stop drawing preview frames.
     */
    public void stopPreview() {
        if (this.camera != null && previewing) {
            // Only the continuous callback stays registered after a frame, so only that mode needs
            // clearing before stopping.
            if (!useOneShotPreviewCallback) {
                this.camera.setPreviewCallback(null);
            }

            this.camera.stopPreview();
            this.previewing = false;
        }
    }
}
