/*
 * Runs one background thread that pulls fixed-size frames from a d_2 reader and passes each frame
 * to a Listener. Frames flow until the status leaves the running state or a read returns zero or
 * less. The volatile status is the only flag shared with that thread: start sets it to ready, the
 * thread moves it to run and back to stop, and stop or cancel clear it from outside. Set the
 * reader and listener before start; with no reader the thread only reports onStart and onStop.
 */
package com.priveno.speech.recognition;

import c.a.a.a.a_2;
import c.a.a.a.d_2;

public class SpeechReaderManager {

    private static final String TAG = "SpeechReaderManager";

    private static final int STATUS_STOP = 0;
    private static final int STATUS_READY = 1;
    private static final int STATUS_RUN = 2;

    private static final int SAMPLING_RATE = 16000;
    /**
     * At 16000 Hz, 320 samples is 20 ms per frame; the 8 kHz pair below keeps 20 ms with 160
     * samples.
     */
    private static final int FRAME_SIZE = 320;

    private d_2 mSpeechReader;

    private int mSamplingRate = SAMPLING_RATE;
    private int mFrameSize = FRAME_SIZE;

    private static final int SAMPLING_RATE_8K = 8000;
    private static final int FRAME_SIZE_8K = 160;

    private short[] rightChannelspeeches;
    private short[] leftChannelspeeches;

    /**
     * Volatile because the reading thread checks it on every loop pass while stop and cancel write
     * it from another thread.
     */
    private volatile int mStatus = STATUS_STOP;

    private Listener mListener;

    private Thread mThread;
    /**
     * The same array is refilled for every frame and passed to onRecord each time, so a listener
     * that keeps samples past the callback must copy them.
     */
    private short[] mSpeechBuffer = new short[mFrameSize];

    public interface Listener {
        public abstract void onStop();

        public abstract void onStart();

        public abstract void onError(int code);

        public abstract void onRecord(short[] speech);
    }

    /**
     * Clears the status and waits 100 ms so the loop can see it and exit by itself. It then
     * interrupts the thread without waiting for it to end and drops the reference.
     */
    public void cancel() {
        a_2.d(TAG, "SpeechReaderManager - cancel");

        this.mStatus = STATUS_STOP;
        try{
            Thread.sleep(100);
        }catch(Exception e){
            e.printStackTrace();
            a_2.d(TAG, "thread sleep exception");
        }

        synchronized (this){
            if (mThread != null) {
                mThread.interrupt();
                a_2.d(TAG, "cancel : mThread were interrupted");
            }else{
                a_2.d(TAG, "cancel : mThread were null");
            }
            mThread = null;
        }

    }

    /**
     * Blocks until the reading thread ends, but only while the status is still active. Either way
     * the reference is cleared so a later start can create a new thread.
     */
    public void join() {
        a_2.d(TAG, "SpeechReaderManager - join");
        try{
            Thread.sleep(100);
        }catch(Exception e){
            e.printStackTrace();
            a_2.d(TAG, "thread sleep exception");
        }
        synchronized (this){
            if ((mStatus != STATUS_STOP) && (mThread != null)) {
                try {
                    a_2.d(TAG, "try join in join");
                    mThread.join();
                    a_2.d(TAG, "try join in join");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                a_2.d(TAG, "join : mTread == null && STATUS_STOP");
            }
            mThread = null;
        }
    }

    public void setAudioReader(d_2 audioReader) {
        mSpeechReader = audioReader;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Only 8000 changes the frame size. Any other rate keeps the current size and buffer, so
     * switching to 8000 and then back to 16000 still reads 160-sample frames.
     */
    public void setSamplingRate(int samplingRate) {
        mSamplingRate = samplingRate;
        if(samplingRate==SAMPLING_RATE_8K){
            mFrameSize = FRAME_SIZE_8K;
            mSpeechBuffer = new short[mFrameSize];
        }
    }

    public void start() {
        a_2.d(TAG, "SpeechReaderManager - start");

        // While a thread reference remains, start reports error code 1 and does not start a second
        // thread; stop, cancel or join must clear the reference first.
        if (mThread != null) {
            if (mListener != null) {
                mListener.onError(1);
            }

            return;
        }

        mStatus = STATUS_READY;

        mThread = new Thread() {
            public void run() {
                // Covers a stop or cancel that arrives between start and the thread actually
                // running.
                if (mStatus == STATUS_STOP) {
                    return;
                }

                mStatus = STATUS_RUN;

                if (mListener != null) {
                    mListener.onStart();
                }

                if (mSpeechReader != null) {
                    // A failed initialize reports error 1 and then onStop, and skips doFinalize.
                    if (!mSpeechReader.doInitialize(mSamplingRate)) {
                        if (mListener != null) {
                            mListener.onError(1);
                            mListener.onStop();
                        }

                        mStatus = STATUS_STOP;
                        return;
                    }

                    while(mStatus == STATUS_RUN){
                        int bytesRead = mSpeechReader.doRead( mSpeechBuffer, mFrameSize );

                        // A count of zero or less ends the loop just as a stop does. The file
                        // reader returns -1 both at end of file and on an I/O error.
                        if (bytesRead > 0) {
                            if (mListener != null) {
                                mListener.onRecord(mSpeechBuffer);
                            }
                        }else{
                            break;
                        }

                    }

                    // Reached after either way out of the loop, so the reader is finalized
                    // whenever initialize succeeded.
                    mSpeechReader.doFinalize();
                }

                if (mListener != null) {
                    mListener.onStop();
                }

                mStatus = STATUS_STOP;
                a_2.d(TAG, "SpeechReaderManager - end");
            }
        };
        mThread.start();

    }

    /**
     * Unlike cancel, this interrupts and then blocks until the reading thread ends. When it
     * returns, that thread has already delivered onStop, unless the join itself was interrupted.
     */
    public void stop() {
        a_2.d(TAG, "SpeechReaderManager - stop");

        mStatus = STATUS_STOP;
        try{
            Thread.sleep(100);
        }catch(Exception e){
            e.printStackTrace();
            a_2.d(TAG, "thread sleep exception");
        }

        synchronized (this){
            if (mThread != null) {
                a_2.d(TAG, "stop : mThread != null");

                try {

                    a_2.d(TAG, "try join in stop");
                    mThread.interrupt();
                    mThread.join();
                    a_2.d(TAG, "done join in stop");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    a_2.d(TAG, "exception join in stop");
                }
            }else{
                a_2.d(TAG, "stop : mThread == null");
            }

            mThread = null;
        }
    }
}
