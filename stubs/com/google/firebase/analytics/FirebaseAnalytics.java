package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics' {@code FirebaseAnalytics} (the SDK is not served): the members
 * the app calls. Events and properties are written to the log and kept in memory, sent nowhere.
 */
public final class FirebaseAnalytics {

    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";
        public static final String ADD_PAYMENT_INFO = "add_payment_info";
    }

    public static final class Param {
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";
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
    }

    /** An event as logged: its name and parameters. */
    public static final class Logged {
        public final String name;
        public final Bundle params;

        Logged(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static FirebaseAnalytics instance;
    private final List<Logged> events = new ArrayList<>();
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", "event " + name + " " + params);
        synchronized (events) {
            events.add(new Logged(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    public void setUserId(String id) {
        Log.d("FirebaseAnalytics", "userId " + id);
        userId = id;
    }

    public void setUserProperty(String name, String value) {
        Log.d("FirebaseAnalytics", "userProperty " + name + "=" + value);
    }

    public String getUserId() {
        return userId;
    }

    /** What has been logged so far. */
    public List<Logged> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
