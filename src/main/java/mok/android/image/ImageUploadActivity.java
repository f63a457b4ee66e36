/*
 * Runs as a chain of activity results. onCreate launches the camera or the picker under
 * REQUEST_PICK. That result is written to one cache file and passed to the crop screen under
 * REQUEST_CROP. The crop's fileUri is then read back, base64-encoded and broadcast within the
 * package.
 */
package mok.android.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mok.android.R;

/**
 * The page's image upload (mok://imageupload): takes a photo (extra "type" "0"; the camera app's
 * preview bitmap) or picks one (type "1"), lets the user crop it in ImageCropActivity, and hands the JPEG back to the page
 * through MainActivity's broadcast action_image_upload_call_js, as the "result" JSON
 * {parameter, image: data URL}; parameter is the query the page sent.
 */
public class ImageUploadActivity extends Activity {

	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_CROP = 2;

	private File sourceFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The name is fixed, so each run overwrites the previous source image.
		sourceFile = new File(getCacheDir(), "image_upload_source.jpg");
		Intent intent;
		// Any type other than "0", including a missing one, opens the picker.
		if ("0".equals(getIntent().getStringExtra("type"))) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		}
		startActivityForResult(intent, REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		try {
			if (requestCode == REQUEST_PICK) {
				boolean camera = "0".equals(getIntent().getStringExtra("type"));
				if (camera) {
					try (OutputStream out = new FileOutputStream(sourceFile)) {
						((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
				} else {
					copy(getContentResolver().openInputStream(data.getData()), sourceFile);
				}
				Intent crop = new Intent(this, ImageCropActivity.class);
				crop.putExtra("imageFile", sourceFile);
				crop.putExtra("isCameraMode", camera);
				startActivityForResult(crop, REQUEST_CROP);
				return;
			}
			// Reached for any request but REQUEST_PICK; the crop screen must return its output as
			// the fileUri extra.
			Uri fileUri = data.getParcelableExtra("fileUri");
			JSONObject result = new JSONObject();
			result.put("parameter", getIntent().getStringExtra("parameter"));
			// NO_WRAP keeps the base64 on one line, so the data URL is a single unbroken string.
			result.put("image", "data:image/jpeg;base64," + Base64.encodeToString(read(fileUri), Base64.NO_WRAP));
			Intent broadcast = new Intent(getString(R.string.action_image_upload_call_js));
			// setPackage limits delivery to receivers in this app.
			broadcast.setPackage(getPackageName());
			broadcast.putExtra("result", result.toString());
			sendBroadcast(broadcast);
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		finish();
	}

	private byte[] read(Uri uri) throws IOException {
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toByteArray();
		}
	}

	private static void copy(InputStream in, File file) throws IOException {
		// The input stream is closed together with the file stream, so the caller hands over
		// ownership of in.
		try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
			copy(input, out);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// read with a non-empty buffer returns at least one byte or -1 at end of stream, so > 0
		// stops only at the end.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}
}
