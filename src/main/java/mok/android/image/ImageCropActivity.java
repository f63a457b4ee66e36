/*
 * Hosts a crop view and reports the outcome to the activity that started it: OK saves the crop and
 * returns its Uri under "fileUri" with RESULT_OK, Cancel returns RESULT_CANCELED, and the screen
 * then closes unless saving produced no Uri.
 */
package mok.android.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import mok.android.R;
import mok.android.ui.view.CropImageView;

public class ImageCropActivity extends Activity implements View.OnClickListener {

	private CropImageView cropView = null;
	private boolean isCameraMode = false;

	@Override
	public void onClick(View v) {

		// Stays true unless saving fails, so both buttons normally close the screen.
		boolean isExit = true;

		Intent intent = getIntent();

		if (v.getId() == R.id.btn_ok) {
			Uri uri = cropView.save(isCameraMode);
			// A null Uri keeps the activity open and sets no result, so the user can retry.
			if (uri == null) {
				isExit = false;
			} else {
				// The launching intent is reused as the result, so its original extras go back
				// with the Uri.
				intent.putExtra("fileUri", uri);
				setResult(RESULT_OK, intent);
			}
		}

		if (v.getId() == R.id.btn_cancle) {
			setResult(RESULT_CANCELED, intent);
		}

		if (isExit) {
			System.gc();
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.crop_image);

		cropView = (CropImageView) findViewById(R.id.crop_view);
		Bundle bundle = getIntent().getExtras();
		// Needs the launching intent to carry extras, since the returned bundle is used without a
		// null check.
		isCameraMode = bundle.getBoolean("isCameraMode");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancle).setOnClickListener(this);
	}

}
