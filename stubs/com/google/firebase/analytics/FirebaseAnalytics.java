/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics is not served): the
 * calls the shell's intro and JS analytics bridges and the sub-app's GAUtil make. Events are kept in memory and logged,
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

    /** Event names the app logs. */
    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";
        public static final String ADD_PAYMENT_INFO = "add_payment_info";

        private Event() {
        }
    }

    /** Parameter names the app logs. */
    public static final class Param {
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_BRAND = "item_brand";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_VARIANT = "item_variant";
        public static final String PRICE = "price";
        public static final String QUANTITY = "quantity";
        public static final String COUPON = "coupon";
        public static final String ITEMS = "items";
        public static final String VALUE = "value";
        public static final String TAX = "tax";
        public static final String CURRENCY = "currency";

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
