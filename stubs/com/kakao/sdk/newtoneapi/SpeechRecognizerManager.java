/*
 * Stand-in for the Kakao Newtone speech SDK's SpeechRecognizerManager (the SDK is not served):
 * library set-up and release, with nothing to load.
 */
package com.kakao.sdk.newtoneapi;

import android.content.Context;

public class SpeechRecognizerManager {

    private static final SpeechRecognizerManager INSTANCE = new SpeechRecognizerManager();

    private boolean initialized;

    public static SpeechRecognizerManager getInstance() {
        return INSTANCE;
    }

    public void initializeLibrary(Context context) {
        initialized = true;
    }

    public void finalizeLibrary() {
        initialized = false;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
