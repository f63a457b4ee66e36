/*
 * Stand-in for the Kakao Newtone speech SDK's SpeechRecognizeListener (the SDK is not served):
 * the callbacks mok.android.util.kakao.KaKaoNewtonManager implements.
 */
package com.kakao.sdk.newtoneapi;

import android.os.Bundle;

public interface SpeechRecognizeListener {
    void onReady();

    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onError(int errorCode, String errorMsg);

    void onPartialResult(String partialResult);

    void onResults(Bundle results);

    void onAudioLevel(float audioLevel);

    void onFinished();
}
