package mok.android.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Runtime permission checks and requests of the shell.
 */
public class PermissionHelper {

	private PermissionHelper() {
	}

	/** The permission the start gate requires. */
	public static String chkPhonePermission() {
		return Manifest.permission.READ_PHONE_STATE;
	}

	public static boolean checkSelfPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean getPermission(Context context, String permission) {
		return checkSelfPermission(context, permission);
	}

	/** Requests the given permissions under requestCode; an empty list requests nothing. */
	public static void checkPermission(Activity activity, int requestCode, List<String> permissions) {
		if (!permissions.isEmpty()) {
			ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
		}
	}
}
