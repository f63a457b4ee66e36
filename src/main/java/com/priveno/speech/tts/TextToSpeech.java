/*
 * Wraps a native text-to-speech session behind one shared instance. The static initializeLibrary
 * loads the native library once and stores a static Context, which playTTS and
 * checkBluetoothAndInit later dereference, so it must be called with a non-null context before
 * either of them. getInstance creates the instance and attaches an audio output to its
 * SpeechEngine. playTTS starts native synthesis, while cancel, isRunning and join each combine the
 * Java engine with the native session.
 */
package com.priveno.speech.tts;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import speech.sdk.core.common.AudioSink;
import speech.sdk.core.common.Logger;
import speech.sdk.core.common.NativeLoader;
import speech.sdk.core.common.SpeechBase;

public class TextToSpeech extends SpeechBase {

    public void setAveoConfPath(String path) {
    }

    public interface TtsListener {
        void onInactive();
        void onError(int errorCode, String errorMessage);
    }

    private TtsListener listener;
    private SpeechEngine engine;

    /**
     * Static and shared by every instance. Only initializeLibrary assigns it, and it stays null
     * until that method gets a non-null context.
     */
    private static Context context;
    private static boolean libraryReady = false;
    private static TextToSpeech instance = null; /* use singleton */

	/* Loads the native library once and keeps the context */
    public static boolean initializeLibrary(Context ctx) {
        // A null ctx keeps the context stored earlier, so the method can be called again just to
        // check loading.
        if (ctx != null)
            context = ctx;

        if (libraryReady)
            return true;

        // The flag is set only on success, so a failed load is retried on the next call instead of
        // being cached as failed.
        if (NativeLoader.initializeLibrary()) {
            libraryReady = true;
            return true;
        }

        return false;
    }
    public static void finalizeLibrary() {
        // Cancels and then joins, so the session has fully stopped before the reference is
        // dropped. If nothing is running, the instance is kept.
        if (instance != null && instance.isRunning()) {
            instance.cancel();
            instance.join();
            instance = null;
        }
    }

    public TextToSpeech() {
        engine = new SpeechEngine();
        // mService and mSampleRate come from SpeechBase. These are the defaults: service "TTS" at
        // 22050 Hz.
        mService = "TTS";
        mSampleRate = 22050;
    }

    public void setService(String ttsEngine) {
        switch (ttsEngine) {
            case "TTS_US":
                mService = "TTS_US";
                break;
            case "TTS_HTS":
                mService = "TTS_HTS";
                break;
            case "TTS":
                mService = "TTS";
                break;
            // Unknown names fall back to "TTS_HTS", not the constructor's "TTS"; for example,
            // setService("xyz") leaves mService as "TTS_HTS".
            default:
                mService = "TTS_HTS";
                break;
        }
    }

    public static TextToSpeech getInstance() {

        // Lazy creation without synchronization. Only the first caller's overload decides which
        // audio writer the engine gets.
        if (instance == null) {
            instance = new TextToSpeech();
            instance.engine.setAudioWriter(new AudioWriter());
            // Copies the rate into the static AudioWriter.SAMPLE_RATE so the default writer starts
            // at the constructor's 22050 Hz.
            AudioWriter.SAMPLE_RATE = instance.mSampleRate;
        }
        return instance;
    }

    public static TextToSpeech getInstance(AudioSink audioSink) {

        // If an instance already exists, for example from getInstance(), the given audioSink is
        // ignored.
        if (instance == null) {
            instance = new TextToSpeech();
            instance.engine.setAudioWriter(audioSink);
        }
        return instance;
    }

    public void setListener(TtsListener listener) {
        this.listener = listener;
    }

    public void checkBluetoothAndInit() {

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Only acts on API 23 and above when an adapter exists; on older versions or without
        // Bluetooth, audio routing is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (adapter == null) { // 블루투스 지원하지 않는 경우
                Logger.d("TextToSpeech", "no bluetooth supported");
            }
            else { // 블루투스 지원하는 경우
                if (adapter.isEnabled()) { // 블루투스 활성 상태
                    // Enabled adapter: turns off the speakerphone, turns on SCO, then switches to
                    // in-call mode so output goes over the Bluetooth SCO link.
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setBluetoothScoOn(true);
                    audioManager.startBluetoothSco();
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                } else { // 블루투스 비활성 상태
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // Disabled adapter: does the reverse, restoring normal mode first and then
                    // stopping SCO.
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.stopBluetoothSco();
                    audioManager.setBluetoothScoOn(false);
                }
            }
        }
    }

    /* Starts native TTS synthesis with this app's package info unless a session is already running. */
    public boolean playTTS() {
        // Refuses to start a second session while either the native session or the engine is still
        // active.
        if(isRunning())
            return false;

        Logger.d("TextToSpeech"," in makeTTSData()");
        try {
            PackageInfo packageInfo = null;
            // This first lookup only logs. The value is fetched again below, and a
            // NameNotFoundException from either call ends in a false return.
            if( context.getPackageManager().getPackageInfo(context.getPackageName(), 0) != null )
                Logger.d("TextToSpeech", "playTTS() - mContextGet.getPackageManager().getPackageInfo(mContextGet.getPackageName()) ");

            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            if (makeTTSDataJNI(packageInfo)) {
                Logger.d("TextToSpeech"," makeTTSDataJNI() true");
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d("TextToSpeech", "playTTS() - NameNotFoundException");
        }
        Logger.d("TextToSpeech", " makeTTSDataJNI() false");
        return false;
    }

    public boolean cancel() {
        Logger.d("TextToSpeech", "TextToSpeech.cancel()");
        // The engine is stopped first, but the return value reflects only the native cancel.
        if (engine != null) {
            engine.stop();
        }
        return cancelJNI();
    }

    public boolean isRunning() {
        if (engine != null) {
            // Counts as running while either side is active.
            return isRunningJNI() || engine.isRunning();
        }
        return isRunningJNI();
    }

    public void join() {
        // Waits for the Java engine, then for the native session.
        if (engine != null) {
            engine.join();
        }
        joinJNI();
    }

    public int getSentDataSizeSession() {
        return getSentDataSizeSessionJNI();
    }

    public int getRecvDataSizeSession() {
        return getRecvDataSizeSessionJNI();
    }

    /*
     * Speech Style Setters
     */
    public void setSpeechVoice(String voice)
    {
    }

    public void setSpeechText(String text)
    {
    }

    public void setSpeechStyle(String style)
    {
    }

    public void setSpeechSpeed(double speed)
    {
    }

    public void setPronMethod(int pron)
    {
    }

    public void setSpeechVolume(double vol)
    {
    }

    public void setSampleRate(int sampleRate)
    {
        // Any rate other than 22050 becomes 16000; for example, 44100 and 8000 both give 16000.
        if(sampleRate!=22050)
        {
            mSampleRate = 16000;
        }
        else
        {
            mSampleRate = 22050;
        }

        // Updates the static writer rate even when the instance was built with a caller-supplied
        // AudioSink.
        AudioWriter.SAMPLE_RATE = mSampleRate;
    }

    /********** JNIs ************/
    private native boolean makeTTSDataJNI(PackageInfo packageInfo);
    private native boolean cancelJNI();
    private native boolean isRunningJNI();
    private native void joinJNI();
    private native int getSentDataSizeSessionJNI();
    private native int getRecvDataSizeSessionJNI();
    public static native String getVersion();
    public static native String getSessionID();
}
