/*
 * Captures microphone PCM on its own thread and hands each block to a PushEngine, while turning
 * the same block into a smoothed 0-100 level for an AudioInterface listener. The constructor
 * builds the AudioRecord and registers itself as the shared instance. run then starts recording
 * and loops through read, push and measure until stopThread clears the loop flag. suspendThread
 * and resumeThread pause and wake that loop through the object's monitor. When run exits it
 * releases the recorder and clears the shared instance, so getInstance builds a fresh one.
 */
package com.galmeto.meshow.room.videoplayer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.galmeto.pushengine.PushEngine;

/**
 * 推音频
 */
public class MAudioRecord extends Thread {
    private static  String TAG = "MAudioRecord";

    private  static  Object object = new Object();
    /**
     * Set by every constructor call, not only by getInstance, and cleared when run finishes, so it
     * holds the most recently built recorder.
     */
    private  static  MAudioRecord instance = null;

    /** Receives the current input volume (0-100). */
    public interface AudioInterface {
        void volumeChange(int volume);
    }

    /**
     * Lazily builds a recorder with no PushEngine; until setPushEngine supplies one, run reads
     * audio but neither pushes it nor reports volume.
     */
    public static MAudioRecord getInstance() {
        synchronized (object) {
            if (instance == null) {
                instance = new MAudioRecord(null);
            }
            return instance;
        }
    }

    private AudioRecord audioRecord;

    private int mSampleRate = 44100;
    private int mChannel = AudioFormat.CHANNEL_IN_STEREO;
    private int mSampBit = AudioFormat.ENCODING_PCM_16BIT;
    private int nKMallocTimes = 10;
    /**
     * Bytes per read: at 44100 Hz stereo 16-bit a frame is 4 bytes, so 8192 bytes is 2048 frames,
     * about 46 ms of audio.
     */
    private int nInputAACSize = 8192;

    private int mMinBufSize = 0;
    private boolean startRecord = false;
    private boolean theadSuspend = false;
    private PushEngine pushEngine = null;

    protected byte[] recordData;

    private int mSpectrumVolume = 0;
    private AudioInterface audioInterface = null;

    public MAudioRecord(PushEngine pushEngine) {
        mMinBufSize = AudioRecord.getMinBufferSize(mSampleRate, mChannel, mSampBit);
        if(audioRecord == null) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, mChannel,
                    mSampBit, mMinBufSize * nKMallocTimes);
            startRecord = true;
            recordData = new byte[nInputAACSize];
            this.pushEngine = pushEngine;
            instance = this;
        }
    }

    public int getChannel() {
        return mChannel;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public PushEngine getPushEngine() {
        return pushEngine;
    }

    public void setPushEngine(PushEngine pushEngine) {
        this.pushEngine = pushEngine;
    }

    @Override
    public void run() {
        try {
            int newState = audioRecord.getRecordingState();
            Log.e("start","start audio record state = "+newState);
            // Recording starts only from the stopped state; any other state logs an error and
            // falls straight through to the cleanup in finally.
            if (newState == AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.startRecording();
                Log.e(TAG,"----------------------------AudioRecord is start------------------------------------");
                while (startRecord) {
                    // Blocks here while suspended. Only resumeThread or stopThread clears the flag
                    // and wakes the thread, because suspendThread merely sets it.
                    synchronized (this) {
                        while (theadSuspend) {
                            wait();
                        }
                    }
                    int read = audioRecord.read(recordData, 0, nInputAACSize);
                    // Non-positive results are error codes or empty reads and are skipped, as is
                    // any block read while no PushEngine is set.
                    if (read > 0 && pushEngine != null) {
                        pushEngine.pushAudioData(recordData, read, System.currentTimeMillis());
                        getVolume(recordData, read);
                    }
                }
            } else {
                Log.e(TAG,"AudioRecord initialized is Error!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs on every exit path, including an exception; the recorder is released
            // and nulled, so this object cannot record again and checkAudioPermission will return
            // false afterwards.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
            recordData = null;
            instance = null;
            Log.e(TAG,"----------------------------AudioRecord is stop------------------------------------");
        }
    }

    /**
     * Reads the block as little-endian 16-bit samples and keeps the largest magnitude among the
     * samples it visits, then maps that peak to 0-100 and averages it with the previous level.
     */
    private void getVolume(byte[] buffer, int bufferReadResult) {
        short out = 0;
        for (int i = 0; i < (bufferReadResult >> 1); i += 4) {
            short s = (short) ((buffer[i * 2]) + (buffer[i * 2 + 1] << 8));
            if (s < 0) s = (short) -s;
            if (out < s) out = s;
        }
        // A peak of 16384 gives 16384*100>>15 = 50; with a previous level of 30 the new level is
        // (50+30)>>1 = 40. The clamps below keep the result within 0-100.
        mSpectrumVolume = ((out * 100 >> 15) + mSpectrumVolume) >> 1;
        mSpectrumVolume = Math.max(0, mSpectrumVolume);
        mSpectrumVolume = Math.min(100, mSpectrumVolume);
        if (audioInterface != null) audioInterface.volumeChange(mSpectrumVolume);
    }

    /**
     * Probes microphone access by recording one block. It returns true only when the recorder is
     * initialized and the read returns bytes, and it starts and stops the recorder itself.
     */
    public boolean checkAudioPermission() {
        if (null != audioRecord && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.startRecording();
            int bufferReadResult = audioRecord.read(recordData, 0, nInputAACSize);
            audioRecord.stop();
            if (bufferReadResult > 0) {
                return true;
            }
        }
        return false;
    }

    public void resumeThread() {
        synchronized (this) {
            theadSuspend = false;
            notify();
        }
    }

    /**
     * Only sets the flag, so the loop blocks at its next pass, after the current read and push
     * finish.
     */
    public void suspendThread() {
        theadSuspend = true;
    }

    /**
     * Clears both flags under the monitor and notifies, so a suspended loop wakes, sees
     * startRecord false and exits into cleanup.
     */
    public void stopThread() {
        synchronized (this) {
            startRecord = false;
            theadSuspend = false;
            notify();
        }
        this.currentThread().interrupt();
        startRecord = false;
    }

    public AudioInterface getAudioInterface() {
        return audioInterface;
    }

    public void setAudioInterface(AudioInterface audioInterface) {
        this.audioInterface = audioInterface;
    }
}
