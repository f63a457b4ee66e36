package mok.android.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes image bytes to a file, tells the media scanner, and returns the file's Uri (null when
 * the file can't be written).
 */
public class ImageFileWriter {

	private ImageFileWriter() {
	}

	public static Uri writeImageFile(Activity activity, byte[] data, File file) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		} catch (IOException e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
			return null;
		}
		Uri uri = Uri.fromFile(file);
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		return uri;
	}
}
