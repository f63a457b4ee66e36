/*
 * Holds the launcher's service configuration as one JSON object that init loads from a private
 * SharedPreferences file and exposes through typed getters. Each getter reads the in-memory object
 * and falls back to null or a fixed default when init has not run, the key is absent, or the value
 * does not parse. The visual-voice getters read fields from a nested object stored under one
 * top-level key. Setters change only the in-memory object; saveData serialises it back through
 * setServiceConfig, while setServiceConfig and deleteData act only on the stored copy. The
 * instance is shared through getInstance, so init must run before reads return real values.
 */
package com.pririra.launcher.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.call.LauncherConfigHolder;

import app.core2.CryptoUtil;
import app.core2.StringUtils2;
import app.core2.StringDecoder;

import n0.DensityKt;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.DebugLog;

/**
 * 서비스 설정 정보 데이터 보관용 클래스
 *
 */
public class LauncherServiceConfigData {

        // 서비스 설정 정보 SharedPreference에 저장하기 위한 키
    private static final String SERVICE_CONFIG_KEY = StringDecoder.decodeString("");

    /**
     * Public key names: some are top-level entries, and the KEY_VV_ ones are looked up only inside
     * the visual-voice object; callers can also pass any of them to setValue.
     */
    public final static String KEY_DEBUG = StringDecoder.decodeString("");
    public final static String KEY_VISUAL_VOICE = StringDecoder.decodeString("");
    public final static String KEY_VV_WAKEUP_DELAY = StringDecoder.decodeString("");
    public final static String KEY_VV_CONNECT_RETRY_COUNT = StringDecoder.decodeString("");
    public final static String KEY_VV_NETWORK_CONNECT_RETRY = StringDecoder.decodeString("");
    public final static String KEY_VV_NETWORK_CONNECT_INTERVAL = StringDecoder.decodeString("");
    public final static String KEY_VV_KEEPALIVE_COUNT = StringDecoder.decodeString("");
    public final static String KEY_VV_USE_KEEPSCREEN = StringDecoder.decodeString("");
    public final static String KEY_CALLQUEST_API_INFO = StringDecoder.decodeString("");
    public final static String KEY_PUSH_REGISTRATION_INTERVAL = StringDecoder.decodeString("");
    public final static String KEY_WEB_BROWSER_SEQUENCE = StringDecoder.decodeString("");
    public final static String KEY_TAPPAY_BROWSER_SEQUENCE = StringDecoder.decodeString("");
    public final static String KEY_NOTIFICATION = StringDecoder.decodeString("");
    public final static String KEY_NOTIFICATION_MESSAGE = StringDecoder.decodeString("");
    public final static String KEY_NOTIFICATION_MESSAGE_DETAIL = StringDecoder.decodeString("");
    public static final String KEY_PAYMENT_LOG_URL = StringDecoder.decodeString("");
    public final static String KEY_WEBVIEW_PRESET = StringDecoder.decodeString("");
    public final static String KEY_WORKMANAGER = StringDecoder.decodeString("");

    /**
     * Keys read by this class, most of them also written by its own setters below.
     */
    private static final String CACHE_BASE_TIME_KEY = StringDecoder.decodeString("");
    private static final String PEAK_TIME_KEY = StringDecoder.decodeString("");
    private static final String DATE_KEY = StringDecoder.decodeString("");
    private static final String PAYMENT_LOG_URL_KEY = StringDecoder.decodeString("");

    private static final String WORKMANAGER_VERSION_KEY = StringDecoder.decodeString("");
    private static final String REGISTRATION_FCM_VERSION_KEY = StringDecoder.decodeString("");
    private static final String AS_CONNECTION_DELAY_KEY = StringDecoder.decodeString("");

    /**
     * Fallbacks used when a value is missing, unparsable or negative; the wakeup delay and network
     * interval defaults are returned without the ×1000 scaling their getters apply to configured
     * values.
     */
    private static final int DEFAULT_PNS_REGISTRATION_INTERVAL = 30;
    private static final int DEFAULT_VV_WAKEUP_DELAY = 5000;
    private static final int DEFAULT_VV_CONNECT_RETRY_COUNT = 2;
    private static final int DEFAULT_VV_NETWORK_CONNECT_RETRY_COUNT = 3;
    private static final int DEFAULT_VV_NETWORK_CONNECT_INTERVAL = 3000;
    private static final int DEFAULT_VV_KEEPALIVE_COUNT = 5;
    private static final boolean DEFAULT_VV_USE_KEEPSCREEN = false;

    /**
     * Set by init; while it is null every getter returns null or its default.
     */
    private Context context;
    /**
     * Stays null until init parses a stored config, so setters have nothing to write into before
     * that.
     */
    private JSONObject serviceConfigJson = null;
    private SharedPreferences preferences;
    /**
     * One editor reused for every write; each write is committed with apply, which updates the
     * in-memory preferences at once and persists to disk asynchronously.
     */
    private SharedPreferences.Editor preferencesEditor;

    /**
     * Returns the raw value as a string; Android's org.json coerces numbers and booleans to text
     * here, so numeric settings may be stored either way. A missing key, no loaded config or no
     * context yields null.
     */
    private String getConfigString(String key) {
        if (serviceConfigJson == null || context == null) {
            return null;
        }
        if (serviceConfigJson.has(key)) {
            if (context == null) {
                return null;
            }
            try {
                return serviceConfigJson.getString(key);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
        return null;
    }

    /**
     * Reads the value as text and parses it into a new JSONObject, so the entry may be stored
     * either as a nested object or as a JSON string; edits to the result do not reach the config,
     * and text that is not valid JSON yields null.
     */
    private JSONObject getConfigJsonObject(String key) {
        if (serviceConfigJson == null || context == null) {
            return null;
        }
        if (serviceConfigJson.has(key)) {
            try {
                String resultStr = serviceConfigJson.getString(key);
                JSONObject result = new JSONObject(resultStr);

                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Requires the entry to be a real JSON array; a string holding array text makes getJSONArray
     * throw, which is logged and yields null.
     */
    private JSONArray getConfigJsonArray(String key) {
        if (serviceConfigJson == null || context == null) {
            return null;
        }
        if (serviceConfigJson.has(key)) {
            try {
                JSONArray result = serviceConfigJson.getJSONArray(key);
                return result;
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }

        return null;
    }

    /**
     * Same lookup as getConfigString but on a given object, used for visual-voice fields and
     * decrypted message objects; it still returns null without a context.
     */
    private String getConfigStringFrom(JSONObject jObj, String key) {
        if (jObj == null || context == null) {
            return null;
        }

        if (jObj.has(key)) {
            try {
                return jObj.getString(key);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }

        return null;
    }

    /**
     * Returns the instance held by LauncherConfigHolder, so every caller shares the same loaded
     * config.
     */
    public static LauncherServiceConfigData getInstance() {
        return LauncherConfigHolder.launcherConfig;
    }

    /**
     * Clears every entry in this preference file, not only the config key, and leaves
     * serviceConfigJson untouched, so getters keep returning the old values until init runs again.
     */
    public void deleteData() {
        if (preferencesEditor == null)
            return;

        preferencesEditor.clear();
        preferencesEditor.apply();
    }

    /**
     * Returns 0 for absent, empty, non-numeric or negative values, because a failed parse leaves
     * nTime at 0; for example "250" gives 250 and "-5" gives 0.
     */
    public int getASConnectionDelayTime() {
        String sTime = getConfigString(AS_CONNECTION_DELAY_KEY);
        int nTime = 0;

        if (StringUtils2.isEmpty(sTime)) {
            return nTime;
        }

        try {
            nTime = Integer.parseInt(sTime);
        } catch (Exception e) {
        }

        if (nTime > -1) {
            return nTime;
        }

        return 0;
    }

    public String getCacheBaseTime() {
        return getConfigString(CACHE_BASE_TIME_KEY);
    }

    /**
     * Returns the API info array serialised back to JSON text rather than as a JSONArray; absence
     * is logged at info level and, like a non-array value, yields null.
     */
    public String getCallQuestAPIData() {
        final String TAG = StringDecoder.decodeString("");

        DebugLog.debug(TAG, StringDecoder.decodeString(""));

        if (serviceConfigJson == null) {
            DebugLog.info(TAG, StringDecoder.decodeString(""));
            return null;
        }
        if (!serviceConfigJson.has(KEY_CALLQUEST_API_INFO)) {
            DebugLog.info(TAG, StringDecoder.decodeString(""));
            return null;
        }
        if (context == null)
            return null;

        try {
            return serviceConfigJson.getJSONArray(KEY_CALLQUEST_API_INFO).toString();
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }
    }

    public String getDate() {
        return getConfigString(DATE_KEY);
    }

    /**
     * Only a value equal to "true", ignoring case, enables debug mode; anything else, including a
     * missing config, gives false.
     */
    public boolean getDebugMode() {
        String debugModeStr = getConfigString(KEY_DEBUG);
        if (debugModeStr == null) {
            return false;
        }

        return Boolean.parseBoolean(debugModeStr);
    }

    /**
     * Returns null, logging at info level, before any decryption when the config or the entry is
     * missing; an exception from decryption, JSON parsing or the field lookup is caught and also
     * yields null.
     */
    public String getNotificationMessage() {
        final String TAG = StringDecoder.decodeString("");
        String workString = null;

        if (serviceConfigJson == null) {
            DebugLog.info(TAG, StringDecoder.decodeString(""));
            return null;
        }
        if (!serviceConfigJson.has(KEY_NOTIFICATION_MESSAGE)) {
            DebugLog.info(TAG, StringDecoder.decodeString(""));
            return null;
        }
        if (context == null)
            return null;

        try {
            String notificationMessage = serviceConfigJson.getString(KEY_NOTIFICATION_MESSAGE);
            // 문자열 복호화 -> JSONObject 파싱 -> 필요한 데이터 반환

            workString = CryptoUtil.decrypt(notificationMessage, null, StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            JSONObject messageJson = new JSONObject(workString);
            notificationMessage = getConfigStringFrom(messageJson, StringDecoder.decodeString(""));
            return notificationMessage;
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }
    }

    /**
     * Same flow as getNotificationMessage, applied to the detail entry with its own decoded field
     * name.
     */
    public String getNotificationMessageDetail() {
        final String TAG = StringDecoder.decodeString("");
        String workString = null;

        if (serviceConfigJson == null) {
            DebugLog.info(TAG, StringDecoder.decodeString(""));
            return null;
        }
        if (!serviceConfigJson.has(KEY_NOTIFICATION_MESSAGE_DETAIL)) {
            DebugLog.info(TAG, StringDecoder.decodeString(""));
            return null;
        }
        if (context == null)
            return null;

        try {
            String notificationMessage = serviceConfigJson.getString(KEY_NOTIFICATION_MESSAGE_DETAIL);
            // 문자열 복호화 -> JSONObject 파싱 -> 필요한 데이터 반환

            workString = CryptoUtil.decrypt(notificationMessage, null, StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            JSONObject messageJson = new JSONObject(workString);
            notificationMessage = getConfigStringFrom(messageJson, StringDecoder.decodeString(""));
            return notificationMessage;
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }
    }

    /**
     * Falls back to 30 when the value is absent, empty, non-numeric or negative, while an explicit
     * "0" is returned as 0; for example "45" gives 45 and "abc" gives 30.
     */
    public int getPNSRegistrationInterval() {
        String sTime = getConfigString(KEY_PUSH_REGISTRATION_INTERVAL);
        int nTime = -1;

        if (StringUtils2.isEmpty(sTime)) {
            return DEFAULT_PNS_REGISTRATION_INTERVAL;
        }

        try {
            nTime = Integer.parseInt(sTime);
        } catch (Exception e) {
        }

        if (nTime > -1) {
            return nTime;
        }

        return DEFAULT_PNS_REGISTRATION_INTERVAL;
    }

    public String getPaymentLogUrl() {
        return getConfigString(PAYMENT_LOG_URL_KEY);
    }

    public JSONArray getPeakTime() {
        return getConfigJsonArray(PEAK_TIME_KEY);
    }


    /**
     * FCM 버전 가져오기
     *
     * @return null : 에러나 로그, 나머지는 버전 반환
     */
    public String getRegistrationFCMPayloadVersion() {
        return getConfigString(REGISTRATION_FCM_VERSION_KEY);
    }

    /**
     * Returns the TapPay browser sequence array as JSON text, or null when the config or key is
     * missing or the value is not an array.
     */
    public String getTapPayBrowserSequence() {
        final String TAG = StringDecoder.decodeString("");

        if (serviceConfigJson == null) {
            DebugLog.info(TAG, StringDecoder.decodeString(""));
            return null;
        }
        if (!serviceConfigJson.has(KEY_TAPPAY_BROWSER_SEQUENCE)) {
            DebugLog.info(TAG, StringDecoder.decodeString(""));
            return null;
        }
        if (context == null)
            return null;

        try {
            return serviceConfigJson.getJSONArray(KEY_TAPPAY_BROWSER_SEQUENCE).toString();
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }
    }

    /**
     * A missing field gives null, which Integer.parseInt rejects, so a missing, non-numeric or
     * negative value falls back to 2; "4" gives 4.
     */
    public int getVVConnectRetryCount() {
        JSONObject vObj = getConfigJsonObject(KEY_VISUAL_VOICE);
        int time = DEFAULT_VV_CONNECT_RETRY_COUNT;

        if (vObj == null) {
            return time;
        }

        String sTime = getConfigStringFrom(vObj, KEY_VV_CONNECT_RETRY_COUNT);
        // Reset to -1 so a failed parse lands below zero and reaches the default at the end
        // instead of being returned.
        time = -1;

        try {
            time = Integer.parseInt(sTime);
        } catch (Exception e) {
        }

        if (time > -1) {
            return time;
        }

        return DEFAULT_VV_CONNECT_RETRY_COUNT;
    }

    /**
     * Only a field equal to "true", ignoring case, returns true; a missing visual-voice object or
     * field gives false.
     */
    public boolean getVVKeepScreenUse() {
        JSONObject vObj = getConfigJsonObject(KEY_VISUAL_VOICE);
        boolean workBool = DEFAULT_VV_USE_KEEPSCREEN;
        String workString;

        if (vObj == null) {
            return workBool;
        }

        workString = getConfigStringFrom(vObj, KEY_VV_USE_KEEPSCREEN);
        try {
            workBool = Boolean.parseBoolean(workString);
        } catch (Exception e) {
            workBool = DEFAULT_VV_USE_KEEPSCREEN;
        }

        return workBool;
    }

    /**
     * Returns the configured count when it parses to zero or more, otherwise the default of 5.
     */
    public int getVVKeepaliveCount() {
        JSONObject vObj = getConfigJsonObject(KEY_VISUAL_VOICE);
        int setupTime = DEFAULT_VV_KEEPALIVE_COUNT;

        if (vObj == null) {
            return setupTime;
        }

        String sTime = getConfigStringFrom(vObj, KEY_VV_KEEPALIVE_COUNT);
        setupTime = -1;
        try {
            setupTime = Integer.parseInt(sTime);
        } catch (Exception e) {
        }

        if (setupTime > -1) {
            return setupTime;
        }

        return DEFAULT_VV_KEEPALIVE_COUNT;
    }

    /**
     * Configured values are multiplied by 1000 while the default of 3000 is returned as is, so "3"
     * and a missing field both give 3000, and "0" gives 0.
     */
    public int getVVNetworkConnectInterval() {
        JSONObject vObj = getConfigJsonObject(KEY_VISUAL_VOICE);
        int delay = DEFAULT_VV_NETWORK_CONNECT_INTERVAL;

        if (vObj == null) {
            return delay;
        }

        String sDelay = getConfigStringFrom(vObj, KEY_VV_NETWORK_CONNECT_INTERVAL);
        delay = -1;
        try {
            delay = Integer.parseInt(sDelay);
        } catch (Exception e) {
        }

        if (delay > -1) {
            return delay * 1000;
        }

        return DEFAULT_VV_NETWORK_CONNECT_INTERVAL;
    }

    /**
     * Returns the configured count when it parses to zero or more, otherwise the default of 3.
     */
    public int getVVNetworkConnectRetryCount() {
        JSONObject vObj = getConfigJsonObject(KEY_VISUAL_VOICE);
        int time = DEFAULT_VV_NETWORK_CONNECT_RETRY_COUNT;

        if (vObj == null) {
            return time;
        }

        String sTime = getConfigStringFrom(vObj, KEY_VV_NETWORK_CONNECT_RETRY);

        time = -1;
        try {
            time = Integer.parseInt(sTime);
        } catch (Exception e) {
        }

        if (time > -1) {
            return time;
        }

        return DEFAULT_VV_NETWORK_CONNECT_RETRY_COUNT;
    }

    /**
     * Scaled ×1000 like the network interval: "2" gives 2000, while a missing object, field or
     * invalid value gives the unscaled default 5000.
     */
    public int getVVWakeupDelay() {
        JSONObject vObj = getConfigJsonObject(KEY_VISUAL_VOICE);
        int delay = DEFAULT_VV_WAKEUP_DELAY;

        if (vObj == null) {
            return delay;
        }

        String sDelay = getConfigStringFrom(vObj, KEY_VV_WAKEUP_DELAY);

        delay = -1;
        try {
            delay = Integer.parseInt(sDelay);
        } catch (Exception e) {
        }

        if (delay > -1) {
            return delay * 1000;
        }

        return DEFAULT_VV_WAKEUP_DELAY;
    }

    /**
     * Reads one string field from the webview preset; getJSONObject needs the preset stored as a
     * nested object, whereas getWebviewPreset also accepts it stored as JSON text.
     */
    public String getWVSizeCriticalModel() {
        final String TAG = StringDecoder.decodeString("");

        if (serviceConfigJson == null) {
            DebugLog.info(TAG, StringDecoder.decodeString(""));
            return null;
        }
        if (!serviceConfigJson.has(KEY_WEBVIEW_PRESET)) {
            DebugLog.info(TAG, StringDecoder.decodeString(""));
            return null;
        }
        if (context == null)
            return null;

        try {
            return serviceConfigJson.getJSONObject(KEY_WEBVIEW_PRESET).getString(StringDecoder.decodeString(""));
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }
    }

    /**
     * Returns the browser sequence array serialised back to JSON text; a missing config or key is
     * logged at info level and, like a non-array value, yields null.
     */
    public String getWebBrowserSequence() {
        final String TAG = StringDecoder.decodeString("");

        if (serviceConfigJson == null) {
            DebugLog.info(TAG, StringDecoder.decodeString(""));
            return null;
        }
        if (!serviceConfigJson.has(KEY_WEB_BROWSER_SEQUENCE)) {
            DebugLog.info(TAG, StringDecoder.decodeString(""));
            return null;
        }
        if (context == null)
            return null;

        try {
            return serviceConfigJson.getJSONArray(KEY_WEB_BROWSER_SEQUENCE).toString();
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }
    }

    /**
     * Returns a freshly parsed copy on each call, so changes to it do not alter the config.
     */
    public JSONObject getWebviewPreset() {
        return getConfigJsonObject(KEY_WEBVIEW_PRESET);
    }

    public String getWorkManagerVersion() {
        return getConfigString(WORKMANAGER_VERSION_KEY);
    }

    /**
     * Binds the instance to the context, opens the private preference file named from the
     * application package plus two decoded suffixes, and loads the stored config into memory. A
     * null context leaves all state unchanged. When nothing is stored, serviceConfigJson keeps its
     * previous value; when the stored text is not valid JSON, the whole file is cleared.
     */
    public void init(Context in) {
        if (in == null) {
            return;
        }
        this.context = in;

        String packageName = context.getApplicationContext().getPackageName();
        preferences = this.context.getApplicationContext().getSharedPreferences(
                packageName + StringDecoder.decodeString("") + StringDecoder.decodeString(""), Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        String tempData = preferences.getString(SERVICE_CONFIG_KEY, null);
        if (tempData == null) {
            return;
        }

        try {
            serviceConfigJson = new JSONObject(tempData);
            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + serviceConfigJson);
        } catch (Exception e) {
            deleteData();
            DebugLog.logException(e);
        }
    }

    /**
     * Returns the persisted text, which differs from the in-memory object until saveData writes it
     * back.
     */
    public String readData() {
        if (preferencesEditor == null || preferences == null)
            return null;

        return preferences.getString(SERVICE_CONFIG_KEY, null);
    }

    /**
     * Serialises the whole in-memory config and hands it to setServiceConfig; does nothing when no
     * config has been loaded.
     */
    public void saveData() {
        if (serviceConfigJson == null)
            return;

        setServiceConfig(serviceConfigJson.toString());
    }

    /**
     * Changes only the in-memory object; the value reaches storage on the next saveData.
     */
    public void setASCacheBaseTime(String data) {
        if (context == null)
            return;

        try {
            serviceConfigJson.put(CACHE_BASE_TIME_KEY, data);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Stores the delay as text, and getASConnectionDelayTime parses it back, so "500" reads as
     * 500.
     */
    public void setASConnectionDelayTime(String setupTime) {
        try {
            serviceConfigJson.put(AS_CONNECTION_DELAY_KEY, setupTime);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    public void setASPeakTime(String data) {
        if (context == null) {
            return;
        }

        try {
            serviceConfigJson.put(PEAK_TIME_KEY, data);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * The date stays in memory until saveData and is read back by getDate.
     */
    public void setDate(String date) {
        if (context == null) {
            return;
        }

        try {
            serviceConfigJson.put(DATE_KEY, date);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Stores the version read back by getRegistrationFCMPayloadVersion; it is persisted only by
     * saveData.
     */
    public void setRegistrationFCMPayloadVersion(String version) {
        if (context == null) {
            return;
        }

        try {
            serviceConfigJson.put(REGISTRATION_FCM_VERSION_KEY, version);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Writes the given text directly as the stored config without parsing it or updating
     * serviceConfigJson, so getters see it only after the next init; null or empty input is
     * ignored.
     */
    public void setServiceConfig(String serviceConfig) {
        if (preferencesEditor == null || preferences == null || StringUtils2.isEmpty(serviceConfig)) {
            return;
        }

        preferencesEditor.putString(SERVICE_CONFIG_KEY, serviceConfig);
        String tag = StringDecoder.decodeString("");
        DensityKt.logConcat("", new StringBuilder(), 0, serviceConfig, tag);
        preferencesEditor.apply();
    }

    /**
     * Generic setter for any key, including the public KEY_ constants; Android's org.json put
     * replaces an existing value and removes the key when value is null.
     */
    public void setValue(String key, Object value) {
        if (context == null)
            return;

        try {
            serviceConfigJson.put(key, value);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
