/*
 * Registers the device with the push server, updates its token and reports installs. Each
 * operation packs request parameters into a map and hands them to a new NetworkUtility, whose
 * listener handles the reply. registerDevice and changeDeviceToken pair with the
 * GCMDeviceRegistration$1 and $2 listeners. Those listeners write results back through savePref,
 * removePref and the XML cache in spUtility, and may call requestInstallApp or re-enter
 * registerDevice. context, spUtility and preferences are public and must be assigned before any
 * method runs, since each method dereferences them.
 */
package com.belnovex.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class GCMDeviceRegistration {

	public Context context;
	public SPUtility spUtility;
	public SharedPreferences preferences;

	public final void registerDevice(final String appVer, final int appIntVer, final String osVer, final int timezone, final int country, final NetworkUtility.ObjectListener listener) {

		HashMap<String, Object> param = new HashMap<>();

		param.put("appid", GCMConstants.getPushAppId(context));
		param.put("appkey", GCMConstants.getPushAppSecretKey(context));
		param.put("device", GCMConstants.getProjectToken(context));
		param.put("device_type", "A");
		param.put("appver", appVer);
		param.put("appintver", appIntVer);
		param.put("osver", osVer);
		param.put("sdkver", "3108");
		TimeZone timeZone = TimeZone.getDefault();
		// The value sent is the default zone's current offset in minutes. For example, UTC+9 gives
		// 32,400,000 ms / 60000 = 540, and UTC-3:30 gives -210. The timezone argument goes only to
		// the listener, which saves it.
		param.put("timezone", timeZone.getOffset(Calendar.getInstance(timeZone).getTimeInMillis()) / 60000);
		param.put("country", country);

		NetworkUtility networkUtility = new NetworkUtility(context);
		GCMDeviceRegistration$1 deviceListener = new GCMDeviceRegistration$1(this, listener, timezone, country, appIntVer, appVer, osVer);
		// If connected but this NetworkUtility already reports running, nothing is sent and the
		// listener is never called. If offline, the listener goes to notifyNetworkUnavailable
		// instead. The other two requests follow the same pattern.
		if (networkUtility.networkInfo.isConnected2()) {
			if (!networkUtility.isRunning) {
				networkUtility.params = param;
				networkUtility.setListener(deviceListener);
				networkUtility.new setDeviceClass().execute(GCMConstants.setDeviceUrl);
			}
			return;
		}
		NetworkUtility.notifyNetworkUnavailable(deviceListener);
	}

	public final void changeDeviceToken(final String appVer, final int appIntVer, final String osVer, final int timezone, final int country, final boolean isAfterTokenChange,
									 final NetworkUtility.ObjectListener listener) {

		HashMap<String, Object> param = new HashMap<>();

		String appId = GCMConstants.getPushAppId(context);
		String appKey = GCMConstants.getPushAppSecretKey(context);
		String gcmToken = GCMConstants.getProjectToken(context);

		// 프리퍼런스에 값이 없으면 XML에 저장된 값을 사용
		String idx = preferences.getString("IDX", spUtility.getXmlValue(context, appId, "IDX", 4));

		GCMConstants.showLog(appId);
		GCMConstants.showLog(appKey);
		GCMConstants.showLog(gcmToken);
		GCMConstants.showLog(idx);

		param.put("appid", appId);
		param.put("appkey", appKey);
		param.put("device", gcmToken);
		param.put("token_idx", idx);
		param.put("appver", appVer);
		param.put("appintver", appIntVer);
		param.put("osver", osVer);
		param.put("sdkver", "3108");
		param.put("device_type", "A");
		// Here the timezone argument is sent as given.
		param.put("timezone", timezone);
		param.put("country", country);
		
		// active=A is added only after a token change; the same flag makes the listener send the
		// install request on success.
		if(isAfterTokenChange) {
			param.put("active", "A");
		}

		NetworkUtility networkUtility = new NetworkUtility(context);
		GCMDeviceRegistration$2 deviceListener = new GCMDeviceRegistration$2(this, appId, appVer, appIntVer, osVer, timezone, country, listener, idx,
				gcmToken, isAfterTokenChange);
		if (networkUtility.networkInfo.isConnected2()) {
			if (!networkUtility.isRunning) {
				networkUtility.params = param;
				networkUtility.setListener(deviceListener);
				networkUtility.new chgDeviceTokenClass().execute(GCMConstants.chgDeviceTokenUrl);
			}
			return;
		}
		NetworkUtility.notifyNetworkUnavailable(deviceListener);

	}

	/**
	 * Static helper called by both listeners after a successful save. It sends only the app
	 * credentials, device type and country, and its reply goes to GCMDeviceRegistration$4.
	 */
	public static void requestInstallApp(final GCMDeviceRegistration deviceRegistration, int country) {

		HashMap<String, Object> param = new HashMap<>();

		Context context = deviceRegistration.context;

		param.put("appid", GCMConstants.getPushAppId(context));
		param.put("appkey", GCMConstants.getPushAppSecretKey(context));
		param.put("device_type", "A");
		param.put("country", country);

		NetworkUtility networkUtility = new NetworkUtility(context);
		GCMDeviceRegistration$4 installListener = new GCMDeviceRegistration$4();
		if (networkUtility.networkInfo.isConnected2()) {
			if (!networkUtility.isRunning) {
				networkUtility.params = param;
				networkUtility.setListener(installListener);
				networkUtility.new setInstallAppClass().execute(GCMConstants.setInstallAppUrl);
			}
			return;
		}
		NetworkUtility.notifyNetworkUnavailable(installListener);

	}

	/**
	 * 특정 key-value를 지속적으로 저장하기 위해 쓰이며, SharedPreference 를 사용함
	 *
	 * @param key   데이터 저장을 위해 필요한 key
	 * @param value 데이터 저장을 위해 필요한 key에 대한 value
	 */
	public final void savePref(Object value, String key) {
		// Arguments are the value first, then the key; a blank key or a null value is ignored
		// without error.
		SharedPreferences prefs = preferences;

		// A whitespace-only key such as "  " trims to empty and is skipped.
		if (key.trim().equals("") || value == null) {
			return;
		}

		SharedPreferences.Editor editor;

		if (value instanceof Integer) {
			editor = prefs.edit().putInt(key, (int) value);
		} else if (value instanceof Boolean) {
			editor = prefs.edit().putBoolean(key, (boolean) value);
		} else {
			// Anything that is not an Integer or a Boolean is cast to String, so a Long or Float
			// value throws ClassCastException here.
			editor = prefs.edit().putString(key, (String) value);
		}

		// commit writes synchronously and blocks the calling thread until the value is stored.
		editor.commit();
	}

	/**
	 * 지정된 key에 있는 값을 삭제
	 *
	 * @param key Preference에 대한 삭제를 위해서 필요한 key
	 */
	public final void removePref(String key) {

		SharedPreferences prefs = preferences;
		SharedPreferences.Editor editor = prefs.edit().remove(key);
		editor.commit();

		GCMConstants.showLog("saving pref " + (prefs.contains(key)));

	}

	/**
	 * 지정된 key에 대한 값을 얻음.
	 *
	 * @param key Preference에서 값을 조회하기 위해 필요한 key
	 * @return preference key에 의해 선택된 값
	 */
	public final String getPref(String key) {
		SharedPreferences prefs = preferences;

		// Returns an empty string for a missing key. Keys saved as int, such as TIMEZONE or
		// VERSION_CODE, make getString throw ClassCastException.
		return prefs.getString(key, "");
	}

	/**
	 * 문자열이 null이거나 빈 값이면 listener에 에러를 전달함
	 * 
	 * @param str
	 *            null 체크 하기 위한 String
	 * @return 유효한 문자열이면 true
	 */
	public static boolean checkValid(String str, String errorCode, String errorMessage, Object listener) {
		// Null, empty and whitespace-only strings fail. The error is passed on only when listener
		// is an ObjectListener; any other object is ignored, but false is still returned.
		if (str == null || str.trim().equals("")) {
			if (listener != null && listener instanceof NetworkUtility.ObjectListener) {
				((NetworkUtility.ObjectListener)listener).onError(errorCode, errorMessage);
			}
			return false;
		}
		return true;
	}
}
