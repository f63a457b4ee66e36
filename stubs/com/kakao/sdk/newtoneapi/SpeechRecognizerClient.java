/*
 * Stand-in for the Kakao Newtone speech SDK's SpeechRecognizerClient (the SDK and its speech
 * server are not served): there is no recognizer, so recording only reports ready and, when
 * stopped, finished; no result ever comes.
 */
package com.kakao.sdk.newtoneapi;

public class SpeechRecognizerClient {

    private SpeechRecognizeListener listener;
    private boolean recording;

    private SpeechRecognizerClient() {
    }

    public void setSpeechRecognizeListener(SpeechRecognizeListener listener) {
        this.listener = listener;
    }

    public void startRecording(boolean useAudioLevel) {
        recording = true;
        if (listener != null) {
            listener.onReady();
        }
    }

    public void stopRecording() {
        if (recording && listener != null) {
            listener.onFinished();
        }
        recording = false;
    }

    public static class Builder {
        public Builder setServiceType(String serviceType) {
            return this;
        }

        public SpeechRecognizerClient build() {
            return new SpeechRecognizerClient();
        }
    }
}
