/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics is not served): the
 * calls the shell's intro and JS analytics bridges make. Events are kept in memory and logged,
 * nothing is sent; there is no app instance id, so that lookup fails.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    /** Event names the shell logs. */
    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";

        private Event() {
        }
    }

    /** Parameter names the shell logs. */
    public static final class Param {
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";

        private Param() {
        }
    }

    private static FirebaseAnalytics instance;

    /** "name" or "name=value" of each call, oldest first. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public Task<String> getAppInstanceId() {
        return Tasks.forException(new IllegalStateException("no analytics service here"));
    }

    public void logEvent(String name, Bundle params) {
        record(name, params);
    }

    public void setUserProperty(String name, String value) {
        record("userProperty:" + name, value);
    }

    public void setUserId(String id) {
        record("userId", id);
    }

    public void setDefaultEventParameters(Bundle parameters) {
        record("defaultParameters", parameters);
    }

    private void record(String name, Object value) {
        String entry = value == null ? name : name + "=" + value;
        events.add(entry);
        Log.d("FirebaseAnalytics", entry);
    }
}
