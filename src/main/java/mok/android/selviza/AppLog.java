package mok.android.selviza;

import android.util.Log;

/**
 * The shell's log, under the tag "AppLog" unless one is given.
 */
public class AppLog {

	private static final String TAG = "AppLog";

	private AppLog() {
	}

	public static void i(String message) {
		Log.i(TAG, String.valueOf(message));
	}

	public static void d(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void e(String message) {
		Log.e(TAG, String.valueOf(message));
	}
}
