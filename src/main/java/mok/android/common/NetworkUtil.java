/*
 * Classifies the active network by its capabilities, checking Wi-Fi, then cellular, then Ethernet,
 * so a network with several transports reports the first match. isNetworkActive is true for any
 * result but "NONE".
 */
package mok.android.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * The active network: whether there is one and its kind ("WIFI", "MOBILE", "ETHERNET", "UNKNOWN"
 * or "NONE").
 */
public class NetworkUtil {

	private NetworkUtil() {
	}

	public static boolean isNetworkActive(Context context) {
		return !"NONE".equals(getConnectedNetwork(context));
	}

	public static String getConnectedNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities caps = manager.getNetworkCapabilities(manager.getActiveNetwork());
		// Null when there is no active network, because getActiveNetwork then returns null.
		if (caps == null) {
			return "NONE";
		}
		if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
			return "WIFI";
		}
		if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
			return "MOBILE";
		}
		if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
			return "ETHERNET";
		}
		return "UNKNOWN";
	}
}
