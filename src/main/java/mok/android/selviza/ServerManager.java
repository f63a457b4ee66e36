/*
 * Keeps small app settings in the private preferences file "ServerManager", reached through one
 * shared instance that sharedManager builds from the application context. The server mode and the
 * server list fall back to values read from Config when nothing is saved. The server list is
 * stored as a JSON array string. The generic get/put pairs and the banner methods read and write
 * raw keys in the same file, so a slot passed to the banner file-name methods shares its key space
 * with "serverMode", "serverList" and "introBannerKey".
 */
package mok.android.selviza;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import mok.android.share.Config;

/**
 * The shell's server setting (the site it opens, default Config's primary server), the debug host
 * list, the intro banner key and file names, and other small values, kept in the preferences
 * "ServerManager".
 */
public class ServerManager {

	private static ServerManager instance;

	private final Context appContext;
	private final SharedPreferences prefs;

	private ServerManager(Context appContext) {
		this.appContext = appContext;
		prefs = appContext.getSharedPreferences("ServerManager", Context.MODE_PRIVATE);
	}

	public static synchronized ServerManager sharedManager(Context context) {
		Context appContext = context.getApplicationContext();
		// A new instance is built when none exists or when the caller's application context
		// differs from the one held, so the preferences follow the current application context.
		if (instance == null || instance.appContext != appContext) {
			instance = new ServerManager(appContext);
		}
		return instance;
	}

	public String getServerMode(Context context) {
		// With nothing saved, the default is Config's primary WEB server URL, looked up on each
		// call and not stored.
		return prefs.getString("serverMode", Config.getInstance(context).getPrimaryServerUrl(Config.WEB));
	}

	public void setServerMode(String serverMode) {
		prefs.edit().putString("serverMode", serverMode).apply();
	}

	/** The hosts of the debug host list; the first is the default. */
	public ArrayList<String> getServerList(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		String saved = prefs.getString("serverList", null);
		if (saved != null) {
			try {
				JSONArray array = new JSONArray(saved);
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
				return list;
			} catch (JSONException e) {
				// Text that is not a valid JSON array drops whatever was parsed, and the defaults
				// below are built instead.
				list.clear();
			}
		}
		// Default order: the primary WEB URL first, then Config's server URLs in order without
		// duplicates, e.g. primary A and URLs [B, A, C] give [A, B, C].
		list.add(Config.getInstance(context).getPrimaryServerUrl(Config.WEB));
		for (String url : Config.getInstance(context).getServerUrls()) {
			if (!list.contains(url)) {
				list.add(url);
			}
		}
		return list;
	}

	public void setServerList(List<String> serverList) {
		// An empty list saves "[]", which getServerList reads back as an empty list, not as the
		// defaults.
		prefs.edit().putString("serverList", new JSONArray(serverList).toString()).apply();
	}

	public String get(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public int get(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public void put(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public void put(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public String getIntroBannerKey() {
		return prefs.getString("introBannerKey", "");
	}

	public void setIntroBannerKey(String key) {
		prefs.edit().putString("introBannerKey", key).apply();
	}

	public String getIntroBannerFileName(String slot) {
		return prefs.getString(slot, "");
	}

	public void setIntroBannerFileName(String slot, String fileName) {
		prefs.edit().putString(slot, fileName).apply();
	}
}
