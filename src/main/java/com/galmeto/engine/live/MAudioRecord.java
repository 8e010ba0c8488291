/*
 * Captures 44.1 kHz stereo 16-bit PCM from the microphone on its own thread and passes each read
 * buffer, with a wall-clock timestamp, to a BaseEngine. It also reports a smoothed 0–100 level to
 * an optional AudioInterface. A single instance is shared through getInstance: the constructor
 * stores itself in the static field and the cleanup in run clears it, so a new recorder is built
 * after a thread ends. startRecord ends the loop, theadSuspend parks it on the object's monitor
 * until resumeThread, and mbStartAudioProcess stops forwarding without stopping reads.
 */
package com.galmeto.engine.live;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.galmeto.audioengine.AudioEffectWorkMode;
import com.galmeto.engine.push.BaseEngine;

public class MAudioRecord extends Thread {
    private static String TAG = "MAudioRecord";
    private int        mSampleRate   = 44100;
    private int        mChannel      = AudioFormat.CHANNEL_IN_STEREO;
    private int        mSampBit      = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * The AudioRecord buffer is 10 times the minimum size. Each read asks for 8192 bytes, which is
     * 2048 stereo 16-bit frames, about 46 ms at 44100 Hz.
     */
    private int        nKMallocTimes = 10;
    private int        nInputAACSize = 1024*8;
    private int        mMinBufSize   = 0;
    private AudioRecord audioRecord;
    private boolean    startRecord   = false;
    private boolean    theadSuspend  = false;
    private BaseEngine pushEngine    = null;

    protected byte[]   recordData;
    private int 	   mSpectrumVolume = 0;
    private AudioInterface audioInterface = null;
    private boolean    mbStartAudioProcess = false;
    private static MAudioRecord instance = null;
    private static Object object = new Object();

    /**
     * The engine may be null, as it is from getInstance, and can be attached later with
     * setPushEngine.
     */
    public MAudioRecord(BaseEngine engine, Context context) {
        mMinBufSize = AudioRecord.getMinBufferSize(mSampleRate, mChannel, mSampBit);
        if (audioRecord == null) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, mChannel,
                                          mSampBit, mMinBufSize * nKMallocTimes);
            startRecord = true;
            recordData = new byte[nInputAACSize];
            pushEngine = engine;
            instance = this;
        }
    }

    public BaseEngine getPushEngine() {
        return pushEngine;
    }

    public void setPushEngine(BaseEngine engine) {
        pushEngine = engine;
    }

    /**
     * The interrupt wakes a thread parked in wait() with an exception, and clearing startRecord
     * ends a running loop after its current read. Either way the finally block in run releases the
     * recorder.
     */
    public void stopThread() {
        theadSuspend = false;
        interrupt();
        startRecord = false;
    }

    public void suspendThread() {
        theadSuspend = true;
    }

    public void resumeThread() {
        synchronized (this) {
            theadSuspend = false;
            notify();
        }
    }

    /**
     * Briefly records one buffer and returns true only if some bytes were read. The read uses
     * recordData, which run clears when it ends.
     */
    public boolean checkAudioPermission(){
        boolean ret = false;
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.startRecording();
            int readOut = 0;
            readOut = audioRecord.read(recordData, 0, nInputAACSize);
            audioRecord.stop();
            if (readOut > 0){
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public void run() {
        try {
            // Recording starts only from the stopped state. The early return still passes through
            // finally, which releases the recorder and clears instance.
            int audioState = audioRecord.getRecordingState();
            if (audioState == AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.startRecording();
            }else{
                Log.e(TAG,"AudioRecord initialized is Error!! state = " + audioState);
                return;
            }
            int readOut = 0;

            Log.i(TAG,"----------------------------AudioRecord is start------------------------------------");
            while (startRecord) {
                // The suspend flag is checked on every pass, under the same monitor that
                // resumeThread notifies.
                synchronized (this) {
                    while (theadSuspend) {
                        wait();
                    }
                }

                readOut = audioRecord.read(recordData, 0, nInputAACSize);
                // Nothing is forwarded without an engine or while audio processing is on.
                // recordData is overwritten by the next read.
                if (readOut > 0 && pushEngine != null && !mbStartAudioProcess){
                    pushEngine.pushAudioData(recordData, readOut, System.currentTimeMillis());
                    getVolume(recordData,readOut);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clearing instance makes the next getInstance build a fresh recorder.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }

            audioRecord.release();
            audioRecord  = null;
            recordData   = null;
            instance     = null;
            
            Log.i(TAG,"----------------------------AudioRecord is stop------------------------------------");
        }
    }
    
    /**
     * Takes the peak of every fourth 16-bit sample and scales it as peak*100>>15, so 16384 gives
     * 50. That value is averaged with the previous level: a previous 30 gives (30+50)>>1 = 40. The
     * result is clamped to 0–100 and computed only when a listener is set.
     */
    private void getVolume(byte[] audioData, int len) {         
    	if (audioInterface != null) {         
    		int shortlen = len >> 1;   
    		int spectrumVolume = 0;
    		for (int i = 0;i < shortlen;i += 4){
    			short value = (short)(audioData[i * 2 ] + (audioData[i * 2 + 1] << 8));
    			if (value < 0)
    				value = (short) -value;
    			if (spectrumVolume < value)
    				spectrumVolume = value;
    		}
    		
    		spectrumVolume = (spectrumVolume * 100) >> 15;
    		mSpectrumVolume = (mSpectrumVolume + spectrumVolume) >> 1;
    		mSpectrumVolume = Math.max(0, mSpectrumVolume);
    		mSpectrumVolume = Math.min(100, mSpectrumVolume);
    	}
    	if(audioInterface != null){
    		audioInterface.volumeChange(mSpectrumVolume);
    	}
	}

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getChannel() {
        return mChannel;
    }

    public static MAudioRecord getInstance(Context mContext) {
        // Guarded by a static lock so that concurrent callers get one instance. A new instance
        // starts with no engine attached.
        synchronized (object) {
            if(instance == null) {
                instance = new MAudioRecord(null, mContext);
            }
            return  instance;
        }
    }

    public AudioInterface getAudioInterface() {
        return audioInterface;
    }

    public void setAudioInterface(AudioInterface audioInterface) {
        this.audioInterface = audioInterface;
    }

    public interface AudioInterface{
        void volumeChange(int nAudioVolume);
    }

    public void setMute(int stream, boolean muted) {
    }

    public void setVolume(int stream, int mute) {
    }

    public void musicStart(){

    }

    public void musicStop(){

    }

    public void musicPause(){

    }

    public int musicDataFill(String filePath) {
        return -1;
    }

    public void changedWorkMode(AudioEffectWorkMode effectMode) {

    }

    public void setAudioProcess(boolean bStart) {
        // While true, run keeps reading the microphone but passes nothing to the engine.
        mbStartAudioProcess = bStart;
    }
}
