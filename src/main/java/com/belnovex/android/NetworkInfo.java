/*
 * Reports whether the active network is Wi-Fi or mobile data and is connected. It checks Wi-Fi
 * first and mobile only when Wi-Fi is not found. The two flags keep the last result between calls.
 */
package com.belnovex.android;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkInfo {

	public final Context context;
	public boolean wifiConnected = false;
	public boolean mobileConnected = false;

	public NetworkInfo(Context context) {
		this.context = context;
	}

	public final boolean isConnected2() {
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			if(connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected()) {
				wifiConnected = true;
			} else {
				wifiConnected = false;
			}

		} catch (NullPointerException e) {
			// If the lookup throws, the flag keeps its value from the previous call instead of
			// being reset.
			e.printStackTrace();
		}

		if (!wifiConnected) {
			try {
				ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

				if(connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected()) {
					mobileConnected = true;
				} else {
					mobileConnected = false;
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// Any other active type, such as Ethernet, leaves both flags false and returns false.
			return mobileConnected;
		}
		
		return true;
	}
}
