package mok.android.common;

import android.os.StrictMode;

/**
 * The thread policy of the screens that call the server on the UI thread (the web view's error
 * report, the code reader's product lookup).
 */
public class AppMode {

	private AppMode() {
	}

	public static void staticMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}
}
