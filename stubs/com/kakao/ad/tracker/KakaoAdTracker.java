/*
 * Stand-in for the Kakao ad tracker's KakaoAdTracker (the tracker SDK is not served): its set-up,
 * which the older shell's MainActivity makes once; nothing is sent.
 */
package com.kakao.ad.tracker;

import android.content.Context;

public final class KakaoAdTracker {

    private static final KakaoAdTracker INSTANCE = new KakaoAdTracker();
    private static volatile boolean initialized;

    public static KakaoAdTracker getInstance() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public void init(Context context, String trackId) {
        initialized = true;
    }
}
