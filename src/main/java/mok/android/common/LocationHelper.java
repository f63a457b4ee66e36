package mok.android.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device id and the last known position that the shell hands to its pages.
 */
public class LocationHelper {

	private LocationHelper() {
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** "latitude,longitude" of the newest last known fix, or "" without one or without permission. */
	public static String getLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			return "";
		}
		return best == null ? "" : best.getLatitude() + "," + best.getLongitude();
	}
}
