package mok.android.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name, as sent to the server.
 */
public class AppVersion {

	private AppVersion() {
	}

	public static String getPackageVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
