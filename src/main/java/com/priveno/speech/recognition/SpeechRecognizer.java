/*
 * Singleton front end to a native recognizer. It owns a SpeechReaderManager whose frames are
 * pushed into native addSpeech, and its handleOn methods turn recognizer events into calls on one
 * app Listener. Energy, partial and confidence-scored final results are posted through a Handler,
 * so they reach the listener on that Handler's thread. Other events call the listener directly,
 * and end point, inactive and error also stop or cancel capture. initializeLibrary must supply a
 * Context before startListening or the Bluetooth methods run, because they read that stored
 * Context.
 */
package com.priveno.speech.recognition;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import c.a.a.a.a_2;
import c.a.a.a.b_2;
import c.a.a.a.c_2;
import c.a.a.a.d_2;

import java.io.File;

public class SpeechRecognizer extends c_2 {

    private static SpeechRecognizer mSavedSpeechRecognizer;

    private static boolean isLibraryLoaded = false;

    /**
     * Speakerphone state saved by checkBluetoothAndInit so releaseBluetooth can put it back; as a
     * static boolean it is false until then.
     */
    static boolean isSpeakerPhoneOn;
    static int oldAudioMode;
    static int oldRingerMode;

    private SpeechReaderManager mSpeechReaderManager = new SpeechReaderManager();
    private d_2 mSpeechReader = null;
    private Listener mListener = null;

    private int mRecordSpeechInterval = 20;
    private int mSendSpeechInterval = 100;
    private int mRecognitionInterval = 20;
    private String mUserDict = "";
    private String mPingpongDictPath = "";
    private String mPingpongConfPath = "";
    private int mPingpongConfFlag = 0;
    private int mRecordingFlag = 0;
    private String mRecordingPath = "";
    private String mNBest = "nbest";
    private int mNBestConfCut = 0;

    private SpeechEventHandler mSpeechEventHandler;

    /**
     * Null until initializeLibrary gets a non-null Context; startListening and both Bluetooth
     * methods dereference it.
     */
    private static Context mContextGet = null;


    /**
     * Parallel arrays, where text i goes with confidence i, carried together in one Handler
     * message.
     */
    final class FinalResultConf{
        String[] texts;
        int[] intAryConf;
    }

    /**
     * Message codes for SpeechEventHandler, each mapped to exactly one listener callback.
     */
    private class Event {
        private static final int EVENT_ENERGY = 0;
        private static final int EVENT_PARTIAL = 1;
        private static final int EVENT_FINAL = 2;
    }

    public interface Listener {
        public abstract void onBeginPointDetect();

        public abstract void onEndPointDetect();

        public abstract void onError(int code, String message);

        public abstract void onFinalResult(String[] result);

        public abstract void onFinalResultConf(String[] texts, int[] conf);

        public abstract void onInactive();

        public abstract void onPartialResult(String result);

        public abstract void onEnergyChanged(int engergy);

        public abstract void onReady();
    }

    /**
     * Unwraps the message object by code: an Integer for energy, a String for partial, a
     * FinalResultConf for final. Unknown codes are ignored.
     */
    final class SpeechEventHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Event.EVENT_ENERGY:
                    handleEventEnergy((Integer) msg.obj);
                    break;
                case Event.EVENT_PARTIAL:
                    handleEventPartial((String) msg.obj);
                    break;
                case Event.EVENT_FINAL:
                    handleEventFinal((FinalResultConf) msg.obj);
                    break;
            }

        }
    }

    /**
     * Sets the inherited defaults; 16000 matches the manager's default, so 16 kHz needs no
     * setSampleRate call.
     */
    private SpeechRecognizer() {
        mService = "DICTATION";
        mReserve10 = "false";
        mSampleRate = 16000;

        mSpeechReaderManager = new SpeechReaderManager();
        mSpeechReaderManager.setListener(new SpeechReaderManager.Listener() {
            public void onError(int code) {
                handleOnError(code, "failed AudioRecorder");
            }

            public void onRecord(short[] speechBuffers) {
                // Runs on the reading thread: each frame goes into native addSpeech, and the
                // energy it returns is posted to the Handler.
                int energy = SpeechRecognizer.this.addSpeech(speechBuffers);
                SpeechRecognizer.this.handleOnEnergyChanged(energy);
            }

            public void onStart() {
                if (mListener != null) {
                    mListener.onReady();
                }
            }

            public void onStop() {
            }
        });
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // the first getInstance call must come from a thread that has one.
        mSpeechEventHandler = new SpeechEventHandler();
    }

    /**
     * Drops the singleton only if native reports it running, after cancel and join. An idle
     * instance is kept and returned again by getInstance.
     */
    public static void finalizeLibrary() {
        if ((mSavedSpeechRecognizer != null) && (mSavedSpeechRecognizer.isRunning())) {
            mSavedSpeechRecognizer.cancel();
            mSavedSpeechRecognizer.join();
            mSavedSpeechRecognizer = null;
        }
    }

    /**
     * The first call of either overload fixes the reader; later calls return the existing instance
     * and ignore the reader choice.
     */
    public static SpeechRecognizer getInstance() {
        if (mSavedSpeechRecognizer == null) {
            mSavedSpeechRecognizer = new SpeechRecognizer();
            mSavedSpeechRecognizer.mSpeechReader = new AndroidSpeechReader();
            mSavedSpeechRecognizer.mSpeechReaderManager.setAudioReader(mSavedSpeechRecognizer.mSpeechReader);
        }
        return mSavedSpeechRecognizer;
    }

    public static SpeechRecognizer getInstance(d_2 speechReader) {
        if (mSavedSpeechRecognizer == null) {
            mSavedSpeechRecognizer = new SpeechRecognizer();
            mSavedSpeechRecognizer.mSpeechReader = speechReader;
            mSavedSpeechRecognizer.mSpeechReaderManager.setAudioReader(speechReader);
        }
        return mSavedSpeechRecognizer;
    }

    /**
     * A non-null Context replaces the stored one on every call, even after loading. The b_2 load
     * is attempted again on each call until it succeeds once.
     */
    public static boolean initializeLibrary(Context context) {
        if (context != null) {
            mContextGet = context;
        }

        if (isLibraryLoaded) {
            return true;
        }
        if (b_2.initializeLibrary()) {
            isLibraryLoaded = true;
            return true;
        }

        return false;
    }

    private void handleEventEnergy(int energy) {
        // The listener may have been cleared after this message was posted.
        Listener listener = mListener;
        if (listener != null) {
            listener.onEnergyChanged(energy);
        }
    }

    private void handleEventFinal(FinalResultConf finalResultConf) {
        String[] texts = finalResultConf.texts;
        int[] intAryConf = finalResultConf.intAryConf;
        Listener listener = mListener;
        if (listener != null) {
            listener.onFinalResultConf(texts,intAryConf);
        }
    }

    private void handleEventPartial(String str) {
        Listener listener = mListener;
        if (listener != null) {
            listener.onPartialResult(str);
        }
    }

    private void handleOnBeginPointDetect() {
        a_2.d("SpeechRecognizer", "handleOnBeginPointDetect");
        if (mListener != null) {
            mListener.onBeginPointDetect();
        }
    }

    /**
     * stop blocks until the reading thread has ended, and only then is the listener told.
     */
    private void handleOnEndPointDetect() {
        a_2.d("SpeechRecognizer", "handleOnEndPointDetect");

        if(mSpeechReaderManager!=null)
        {
            mSpeechReaderManager.stop();
        }

        if (mListener != null) {
            mListener.onEndPointDetect();
        }
    }

    /**
     * Posts only while a listener is set; handleEventEnergy checks again on delivery.
     */
    private void handleOnEnergyChanged(int energy) {
        if (mListener != null)
            mSpeechEventHandler.sendMessage(mSpeechEventHandler.obtainMessage(Event.EVENT_ENERGY, energy));
    }

    /**
     * Uses cancel rather than stop, so this returns without waiting for the reading thread to end.
     */
    private void handleOnError(int errorCode, String errorMessage) {
        a_2.d("SpeechRecognizer", "handleOnError - [" + errorCode + "] " + errorMessage);

        if(mSpeechReaderManager!=null)
        {
            mSpeechReaderManager.cancel();
        }

        if (mListener != null) {
            mListener.onError(errorCode, errorMessage);
        }
    }

    private void handleOnFinalResult(String[] results) {
        a_2.d("SpeechRecognizer", "handleOnFinalResult");
        if (mListener != null) {
            mListener.onFinalResult(results);
        }
    }

    /**
     * Logs each confidence with the text at the same index, so texts must be at least as long as
     * intAryConf. Without a listener nothing is logged or posted.
     */
    private void handleOnFinalResultConf(String[] texts, int[] intAryConf) {
        a_2.d("SpeechRecognizer", "handleOnFinalResultConf");
        FinalResultConf finalResultConf = new FinalResultConf();
        finalResultConf.texts = texts;
        finalResultConf.intAryConf = intAryConf;
        if (mListener != null) {
            for(int i=0; i<intAryConf.length;i++){
                a_2.d("SpeechRecognizer", "Final Result - texts: "+texts[i]+", confidences: "+intAryConf[i]);
            }
            mSpeechEventHandler.sendMessage(mSpeechEventHandler.obtainMessage(Event.EVENT_FINAL, finalResultConf));
        }
    }

    /**
     * Capture is fully stopped, then after a 10 ms pause the listener hears onInactive.
     */
    private void handleOnInactive() {

        if(mSpeechReaderManager!=null)
        {
            mSpeechReaderManager.stop();
        }

        a_2.d("SpeechRecognizer", "handleOnInactive");

        try {
            Thread.sleep(10L);
        } catch (Exception e) {
        }
        if (mListener != null) {
            mListener.onInactive();
        }
    }

    private void handleOnPartialResult(String prtialResultData) {
        if (mListener != null)
            mSpeechEventHandler.sendMessage(mSpeechEventHandler.obtainMessage(Event.EVENT_PARTIAL, prtialResultData));
    }

    private void handleOnReady() {
        a_2.d("SpeechRecognizer", "handleOnReady");
    }

    private native int addSpeech(short[] speech);

    private native boolean cancelJNI();

    private native int getRecvDataSizeSessionJNI();

    private native int getSentDataSizeSessionJNI();

    public static native String getSessionID();

    private native boolean isRunningJNI();

    private native void joinJNI();

    private native void sendSpeechLoggingJNI();

    private native boolean startListeningJNI(PackageInfo packageInfo);

    private native boolean stopListeningJNI();

    public native static String getVersion();

    public boolean cancel() {
        return cancelJNI();
    }

    /**
     * With an enabled adapter, saves the audio mode, ringer mode and speakerphone state, turns the
     * speakerphone off and routes audio over Bluetooth SCO. With a disabled adapter it resets the
     * mode to normal and turns SCO off. Without an adapter nothing changes.
     */
    public void checkBluetoothAndInit() {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            a_2.d("SpeechRecognizer","no bluetooth supported");
        } else {
            if (bluetoothAdapter.isEnabled()) {
                AudioManager am=(AudioManager) mContextGet.getSystemService(mContextGet.AUDIO_SERVICE);
                oldAudioMode = am.getMode();
                oldRingerMode = am.getRingerMode();

                isSpeakerPhoneOn = am.isSpeakerphoneOn();

                am.setSpeakerphoneOn(false);
                am.setBluetoothScoOn(true);
                am.startBluetoothSco();
            }
            else {
                AudioManager am=(AudioManager) mContextGet.getSystemService(mContextGet.AUDIO_SERVICE);
                am.setMode(AudioManager.MODE_NORMAL);
                am.stopBluetoothSco();
                am.setBluetoothScoOn(false);
            }
        }
    }

    public int getRecvDataSizeSession() {
        return getRecvDataSizeSessionJNI();
    }

    public int getSentDataSizeSession() {
        return getSentDataSizeSessionJNI();
    }

    public boolean isRunning() {
        return isRunningJNI();
    }

    public void join() {
        joinJNI();
    }

    /**
     * Puts back only the speakerphone state that checkBluetoothAndInit saved, so calling this
     * first restores false. The saved audio and ringer modes are not applied here.
     */
    public void releaseBluetooth() {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            a_2.d("SpeechRecognizer","no bluetooth supported");
        } else {
            if (bluetoothAdapter.isEnabled()) {
                AudioManager am=(AudioManager) mContextGet.getSystemService(mContextGet.AUDIO_SERVICE);

                am.setSpeakerphoneOn(isSpeakerPhoneOn);
                am.setBluetoothScoOn(false);
                am.stopBluetoothSco();
            }
            else {
                AudioManager am=(AudioManager) mContextGet.getSystemService(mContextGet.AUDIO_SERVICE);
                am.setMode(AudioManager.MODE_NORMAL);
                am.stopBluetoothSco();
                am.setBluetoothScoOn(false);
            }
        }
    }



    public void sendSpeechLogging() {
        a_2.d("SpeechRecognizer","sending wakeup log");
        sendSpeechLoggingJNI();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setNBest(String nbest) {
        mNBest = nbest;
    }

    public void setNBestConfCut(int confCut){
        mNBestConfCut = confCut;
    }

    public void setPingpongConfFlag(int pingpongConfFlag){
        mPingpongConfFlag = pingpongConfFlag;
    }

    public void setPingpongConfPath(String pingpongConfPath){
        mPingpongConfPath=pingpongConfPath;
    }

    public void setPingpongDictPath(String pingpongDictPath){
        mPingpongDictPath=pingpongDictPath;
    }

    public void setRecognitionInterval(int ms) {
        mRecognitionInterval = ms;
    }

    public void setRecordSpeechInterval(int ms) {
        mRecordSpeechInterval = ms;
    }

    public void setRecordingFlag(int recordingFlag){
        mRecordingFlag = recordingFlag;
    }

    /**
     * Creates the directory when it is missing. A failed mkdirs is only logged, and the path is
     * stored anyway.
     */
    public void setRecordingPath(String recordingPath){
        a_2.d("SpeechRecognizer","setRecordingPath() - recordingPath : "+recordingPath);

        File dir = new File(recordingPath);
        if(!dir.exists()) {
            if(!dir.mkdirs())
                a_2.d("SpeechRecognizer","setRecordingPath() - create directory failed");
        }

        mRecordingPath = recordingPath;
    }

    /**
     * Also passed to the manager, which changes frame size only for 8000.
     */
    public void setSampleRate(int rate) {
        mSampleRate = rate;
        mSpeechReaderManager.setSamplingRate(rate);
    }

    public void setSendSpeechInterval(int ms) {
        mSendSpeechInterval = ms;
    }

    public void setService(String service) {
        // Any name other than the four listed falls back to DICTATION; a null argument throws
        // NullPointerException from the string switch.
        switch (service) {
            case "WEB":
                mService = "WEB";
                break;
            case "LOCAL":
                mService = "LOCAL";
                break;
            case "WORD":
                mService = "WORD";
                break;
            case "DICTATION":
                mService = "DICTATION";
                break;
            default:
                mService = "DICTATION";
                break;
        }

    }

    public void setUserDict(String userDict) {
        this.mUserDict = userDict;
    }

    public boolean startListening() {

        a_2.d("SpeechRecognizer", "startListening()");
        try {
            a_2.d("SpeechRecognizer", "startListening()" + mContextGet.getPackageName());
            // This first lookup only logs. A missing package throws here and ends in the
            // NameNotFoundException path.
            if (mContextGet.getPackageManager().getPackageInfo(mContextGet.getPackageName(), 0)!= null)
                a_2.d("SpeechRecognizer", "startListening() - mContextGet.getPackageManager().getPackageInfo(mContextGet.getPackageName()) ");

            // Capture starts only after native listening starts; on a false result no audio is
            // read.
            if (startListeningJNI(mContextGet.getPackageManager().getPackageInfo(mContextGet.getPackageName(), 0))) {
                mSpeechReaderManager.start();
                return true;
            }
            a_2.d("SpeechRecognizer", "startListening() - startListeningJNI: false");
            return false;
        } catch (PackageManager.NameNotFoundException e) {
        }
        a_2.d("SpeechRecognizer", "startListening() - NameNotFoundException");
        return false;
    }

    public boolean stopListening() {
        return stopListeningJNI();
    }

}
