/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics is not served): the
 * non-fatal reports and custom keys the shell's cookie sync records. They are kept in memory and
 * logged; nothing is sent.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    public final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> customKeys = Collections.synchronizedMap(new LinkedHashMap<>());

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        recorded.add(throwable);
        Log.w("FirebaseCrashlytics", "non-fatal: " + throwable);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }
}
