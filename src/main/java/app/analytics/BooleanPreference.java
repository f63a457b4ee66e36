/*
 * A boolean setting cached in memory over the store's SharedPreferences under one non-empty key.
 * The first getValue reads the stored value, or the default if the key is missing, and later calls
 * return the cached copy. setValue writes with apply, which persists asynchronously, and updates
 * the cache.
 */
package app.analytics;

import android.content.SharedPreferences;

import app.servicelink.ApiUtils;

public final class BooleanPreference {
    public final boolean defaultValue;
    public boolean loaded;
    public final String key;
    public final PreferenceStore store;
    public boolean value;

    public BooleanPreference(PreferenceStore store, String key, boolean defaultValue) {
        this.store = store;
        ApiUtils.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final boolean getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.store.getPreferences().getBoolean(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final void setValue(boolean value) {
        SharedPreferences.Editor edit = this.store.getPreferences().edit();
        edit.putBoolean(this.key, value);
        edit.apply();
        // loaded is not set here, so a first getValue after setValue rereads preferences; apply
        // has already updated them in memory, so the result is the same.
        this.value = value;
    }
}
