/*
 * Shows a camera preview on a surface and delivers one rotated preview frame per focus cycle to a
 * capture callback. The constructors register one CameraCallbacks object with the CameraManager
 * singleton and listen for surface events. The camera opens when the surface first becomes ready
 * and closes when it is destroyed. CameraCallbacks runs a small state machine: a preview frame in
 * state 0 starts autofocus, and a successful focus requests another frame. That frame is wrapped
 * in an ImageResult and passed on unless the view is paused. capturePreviewImage restarts the
 * cycle by requesting focus.
 */
package mok.android.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import mok.android.R;
import mok.android.common.DialogHelper;
import mok.android.util.camera.CameraManager;

public class PreviewView extends SurfaceView implements SurfaceHolder.Callback {
	
	private static final String TAG = PreviewView.class.getSimpleName();

	// CaptureCallback 인터페이스
	public interface CaptureCallback {
		/**
		 * 미리보기 이미지 캡쳐 콜백
		 * @param image ImageResult
		 */
		public void onCapturedImage(ImageResult image);
		/**
		 * 미리보기 초점 콜백
		 */
		public void onFocusFail();
	}


	// ImageResult 객체
	public static class ImageResult {

		/** 이미지 데이터 바이트 배열 */
		public final byte[] data;
		/** 이미지 파일 포맷 */
		public final int format;
		/** 이미지 파일 포맷 문자열 */
		public final String formatString;
		/** 넓이 */
		public final int width;
		/** 높이 */
		public final int height;

		/**
		 * 생성자
		 * @param data byte[]
		 * @param format int
		 * @param formatString String
		 * @param height int
		 * @param width int
		 */
		public ImageResult(byte[] data, int format, String formatString,
				int height, int width) {
			super();

			// 이미지 데이터를 회전시켜 복사한다
			byte [] _data = new byte[data.length];
			// Copies with a 90-degree rotation. The source is read as rows of length height, and
			// the sample at row y, column x lands at row x, column width-1-y in rows of length
			// width. Example with width 2 and height 3: source index 0 (y 0, x 0) goes to index 1.
			// Only the first width*height bytes are written; any further bytes of the copy stay
			// zero.
			for(int y = 0; y < width; y++) {
				for(int x = 0; x < height; x++) {
					_data[x * width+width-y-1] = data[y * height+x];
				}
			}
			this.width = width;
			this.height = height;

			this.data = _data;
			this.format = format;
			this.formatString = formatString;

		}

		@Override
		public String toString() {
			return "ImageResult [data.length=" + data.length + ", format="
				+ this.format + ", formatString=" + this.formatString + ", width=" + this.width + ", height=" + this.height + "]";
		}
	}

	// CameraCallbacks
	public static class CameraCallbacks implements Camera.PreviewCallback, Camera.AutoFocusCallback {

		/** Capture callback */
		private CaptureCallback callback;
		/** View */
		private PreviewView previewView;
		/** State */
		private int state = 0;
		/** Camera manager */
		private CameraManager cameraManager;

		/**
		 * 생성자
		 * @param previewView previewView
		 */
		public CameraCallbacks(PreviewView previewView) {
			super();
			this.previewView = previewView;
		}

		/**
		 * 카메라 매니저 반환
		 * @return CameraManager
		 */
		private CameraManager getCameraManager() {
			// Fetched lazily from the singleton, which initCamera has set up.
			if (this.cameraManager == null) {
				this.cameraManager = CameraManager.get();
			}
			return this.cameraManager;
		}

        /**
    	 * 초점 콜백
         */
		@Override
		public void onAutoFocus(boolean focused, Camera camera) {
			Log.d(TAG, "onAutoFocus(" + focused + ") on " + this.state);
			if (focused) {
				// State 2 means focused; the next preview frame becomes the captured image.
				this.state = 2;
				getCameraManager().requestPreviewFrame();
			} else {
				// A failed focus returns to state 0, so the next preview frame requests focus
				// again.
				this.state = 0;
				if (this.callback != null) {
					this.callback.onFocusFail();
				}
			}
		}

        /**
    	 * 미리보기 콜백
         */
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Log.d(TAG, "onPreviewFrame(" + data.length + ") on " + this.state);
			// State 11 marks a pending focus request, so further frames are ignored until
			// onAutoFocus answers.
			if (this.state == 0) {
				this.state = 11;
				getCameraManager().requestAutoFocus();
			} else if (this.state == 2) {
				Point cameraResolution = getCameraManager().cameraResolution();
				if (!this.previewView.isPaused()) {
					if (this.callback != null) {
						// The constructor takes height before width, so cameraResolution.x is
						// passed as height and cameraResolution.y as width.
						this.callback.onCapturedImage(new ImageResult(data, camera.getParameters().getPreviewFormat(), camera.getParameters().get("preview-format"), cameraResolution.x, cameraResolution.y));
					}
				}
				// State 3 ignores later frames until the next successful focus sets state 2 again.
				this.state = 3;
			}
		}
	}

	// 멤버
	private boolean captureRequested = false;
	private boolean surfaceReady = false;
	private boolean paused = true;
	private boolean landscape = true;

	private CameraCallbacks callbacks;

	/**
	 * 생성자
	 * @param context Context
	 */
	public PreviewView(Context context) {
		super(context);
		this.initCamera(context);
	}

	/**
	 * 생성자
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public PreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initCamera(context);
	}

	/**
	 * 생성자
	 * @param context Context
	 * @param attrs AttributeSet
	 * @param defStyleAttr int
	 */
	public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.initCamera(context);
	}

	/**
	 * 미리보기 일시정지 여부
	 */
	public boolean isPaused() {
		return this.paused;
	}

		/**
		 * 카메라 초기화
		 * @param context Context
		 */
		@SuppressWarnings("deprecation")
		private void initCamera(Context context) {
			// The manager must be initialised before get() is used below. The same callbacks
			// object serves both focus and preview events.
			CameraManager.init(context);

			this.callbacks = new CameraCallbacks(this);
			CameraManager cameraManager = CameraManager.get();
			cameraManager.setAutoFocusCallback(this.callbacks);
			cameraManager.setPreviewCallback(this.callbacks);
			cameraManager.setOrientation(CameraManager.Orientation.PORTRAIT);

			this.getHolder().addCallback(this);
			this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		/**
		 * 카메라 열기
		 * @param holder SurfaceHolder
		 */
		private void openCamera(SurfaceHolder holder) {
			try {
				// landscape is always true here, so this replaces the portrait orientation set in
				// initCamera. Orientation is set before the driver opens, display orientation
				// after it, and then the preview starts.
				CameraManager.get().setOrientation(this.landscape ? CameraManager.Orientation.LANDSCAPE : CameraManager.Orientation.PORTRAIT);
				CameraManager.get().openDriver(holder);
				CameraManager.get().setCameraDisplayOrientation(this.getContext());
				CameraManager.get().startPreview();
			} catch (IOException e) {
				// Both failure kinds log and show the same alert dialog.
				Log.w(TAG, e);
				DialogHelper.alert(this.getContext(), this.getContext().getString(R.string.msg_camera_framework_bug));
			} catch (RuntimeException e) {
				Log.w(TAG, "Unexpected error initializating camera", e);
				DialogHelper.alert(this.getContext(), this.getContext().getString(R.string.msg_camera_framework_bug));
			}
		}

		/**
		 * 카메라 닫기
		 */
		private void stopCamera() {
			// The preview is stopped before the driver closes.
			CameraManager.get().stopPreview();
			CameraManager.get().closeDriver();
		}

	/**
	 * 카메라 촬영 요청
	 */
	public void capturePreviewImage() {
		// Starts a focus; on success the callbacks request a frame and deliver it.
		CameraManager.get().requestAutoFocus();
	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d(TAG, "Preview surfaceChanged.");
		// Reuses surfaceCreated, whose surfaceReady guard keeps a size change from reopening a
		// camera that is already open.
		this.surfaceCreated(holder);
	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera once per surface lifetime. paused is cleared after the open attempt,
		// even if that attempt failed.
		if (!this.surfaceReady) {
			this.surfaceReady = true;
			this.openCamera(holder);
			this.paused = false;
			if (this.captureRequested) {
				this.capturePreviewImage();
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "Preview Destroyed.");
		this.stopCamera();
		// Clearing the flag lets the next surfaceCreated open the camera again.
		this.surfaceReady = false;
	}
}
