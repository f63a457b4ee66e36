/*
 * Keeps a few temporary launcher values (server, launcher ID, push token and a delete value) in a
 * private SharedPreferences file reached through a shared instance. init must run first; until
 * then every getter returns null and every setter does nothing. Setters only stage changes on one
 * shared editor, and nothing is persisted until saveData applies them together. The delete value
 * is stored encrypted when it starts with a decoded prefix, and on read it is decrypted unless it
 * still starts with that prefix.
 */
package com.pririra.launcher.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.call.LauncherDataHolder;

import app.core2.CryptoUtil;
import app.core2.StringUtils2;
import app.core2.StringDecoder;

/**
 * 런처 임시 데이터 저장 클래스
 */
public class LauncherTemporaryData {

        private static final String TEMP_BOINEN_SERVER_KEY = StringDecoder.decodeString("");
    private static final String TEMP_DELETE_MDN_KEY = StringDecoder.decodeString("");
    private static final String TEMP_LAUNCHER_ID_KEY = StringDecoder.decodeString("");
    private static final String TEMP_PNS_TOKEN_KEY = StringDecoder.decodeString("");
    private static final String TEMP_PREFS_NAME_KEY = StringDecoder.decodeString("");

    /**
     * Both are set by init; the editor is kept across calls so staged puts accumulate until
     * saveData.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    public static LauncherTemporaryData getInstance() {
        return LauncherDataHolder.temporaryData;
    }

    public String getTempBoinenServer() {
        if (preferencesEditor == null || preferences == null) {
            return null;
        }

        return preferences.getString(TEMP_BOINEN_SERVER_KEY, null);
    }

    /**
     * A stored value that still starts with the prefix is returned as is, which covers a value
     * kept in plaintext because encryption returned nothing; any other non-empty value is passed
     * through CryptoUtil.decrypt, and null or empty is returned unchanged.
     */
    public String getTempDeleteMdn() {
        if (preferencesEditor == null || preferences == null) {
            return null;
        }
        String result = preferences.getString(TEMP_DELETE_MDN_KEY, null);

        if (StringUtils2.isEmpty(result)) {
            return result;
        }

        if (result.startsWith(StringDecoder.decodeString(""))) {
            return result;
        }

        return CryptoUtil.decrypt(result, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    public String getTempLauncherID() {
        if (preferencesEditor == null || preferences == null) {
            return null;
        }

        return preferences.getString(TEMP_LAUNCHER_ID_KEY, null);
    }

    public String getTempPNSToken() {
        if (preferencesEditor == null || preferences == null) {
            return null;
        }

        return preferences.getString(TEMP_PNS_TOKEN_KEY, null);
    }

    /**
     * Opens the preferences through the given context rather than its application context, but the
     * file name still comes from the application package plus two decoded suffixes.
     */
    public void init(Context in) {
        if (in == null) {
            return;
        }

        preferences = in.getSharedPreferences(in.getApplicationContext().getPackageName() + StringDecoder.decodeString("") + StringDecoder.decodeString(""), Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    /**
     * Applies every put staged since the last apply in one asynchronous write.
     */
    public void saveData() {
        if (preferencesEditor == null || preferences == null) {
            return;
        }

        preferencesEditor.apply();
    }

    /**
     * Staged only: getTempBoinenServer does not see the new value until saveData applies the
     * editor.
     */
    public void setTempBoinenServer(String boinenServer) {
        if (preferencesEditor == null || preferences == null) {
            return;
        }

        preferencesEditor.putString(TEMP_BOINEN_SERVER_KEY, boinenServer);
    }

    /**
     * Encrypts only values that start with the prefix; other values, and a failed encryption that
     * returns empty, are staged as given.
     */
    public void setTempDeleteMdn(String value) {
        if (preferencesEditor == null || preferences == null) {
            return;
        }

        String work = value;
        if (!StringUtils2.isEmpty(value)) {
            if (value.startsWith(StringDecoder.decodeString(""))) {
                work = CryptoUtil.encrypt(value, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), false);
                if (StringUtils2.isEmpty(work)) {
                    work = value;
                }
            }
        }
        preferencesEditor.putString(TEMP_DELETE_MDN_KEY, work);
    }

    /**
     * Staged like the other setters; the value is lost if saveData is not called before the
     * process ends.
     */
    public void setTempLauncherID(String token) {
        if (preferencesEditor == null || preferences == null) {
            return;
        }

	        preferencesEditor.putString(TEMP_LAUNCHER_ID_KEY, token);
    }

    public void setTempPNSToken(String token) {
        if (preferencesEditor == null || preferences == null) {
            return;
        }

        preferencesEditor.putString(TEMP_PNS_TOKEN_KEY, token);
    }
}
