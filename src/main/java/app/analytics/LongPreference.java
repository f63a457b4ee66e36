/*
 * A long setting cached in memory over the store's SharedPreferences under one non-empty key. The
 * first getValue loads the stored value, or the default when the key is missing. setValue writes
 * with apply and updates the cache.
 */
package app.analytics;

import android.content.SharedPreferences;

import app.servicelink.ApiUtils;

public final class LongPreference {
    public final long defaultValue;
    public boolean loaded;
    public final String key;
    public final PreferenceStore store;
    public long value;

    public LongPreference(PreferenceStore store, String key, long defaultValue) {
        this.store = store;
        ApiUtils.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final long getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.store.getPreferences().getLong(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final void setValue(long value) {
        SharedPreferences.Editor edit = this.store.getPreferences().edit();
        edit.putLong(this.key, value);
        edit.apply();
        // loaded stays as it was, so a getValue that has not read yet reloads, and gets this value
        // back from the preferences' in-memory state.
        this.value = value;
    }
}
