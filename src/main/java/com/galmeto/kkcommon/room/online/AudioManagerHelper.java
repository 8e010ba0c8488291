/*
 * Tracks Android audio focus for live playback and forwards focus changes as message codes through
 * HttpMessageDump. Callers take the shared instance and call init with a Context, which fetches
 * the system AudioManager and builds the focus listener; they then call requestFocus. releaseFocus
 * gives focus back and drops both references, so init must run again before the next request. The
 * audioFocused flag is set by a granted request, cleared on loss or release, and makes init do
 * nothing while it is set.
 */
package com.galmeto.kkcommon.room.online;

import android.content.Context;
import android.media.AudioManager;

import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.util.Log;

public class AudioManagerHelper {
    private static final String TAG = "AudioManagerHelper";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AudioManagerHelper instance;
    private AudioManager audioManager;
    /**
     * True from a granted requestFocus until a focus loss or releaseFocus; while true, init
     * returns without rebuilding anything.
     */
    private boolean audioFocused = false;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    public static AudioManagerHelper getInstance() {
        if (instance == null) {
            instance = new AudioManagerHelper();
        }
        return instance;
    }

    /**
     * Sends the code straight away, while the video-live notifications below go to the callback
     * registered under "VideoLive".
     */
    public void onFocusLost() {
        HttpMessageDump.getInstance().sendImmediate(-65511);
    }

    public void onFocusGained() {
        HttpMessageDump.getInstance().sendImmediate(-65416);
    }

    public void notifyVideoLivePaused() {
        HttpMessageDump.getInstance().sendToCallback("VideoLive", -65512);
    }

    public void notifyVideoLiveResumed() {
        HttpMessageDump.getInstance().sendToCallback("VideoLive", -65513);
    }

    public void init(Context context) {
        // While focus is held, the existing listener is kept, so abandonFocus and releaseFocus
        // pass the same object that was registered with the system.
        if (audioFocused) {
            return;
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A new listener replaces any earlier one and is only registered when requestFocus runs
        // after init.
        focusListener = new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {
                Log.logNetwork(TAG, "onAudioFocusChange==" + focusChange);
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // Audio音频焦点
                        onFocusGained();
                        Log.logNetwork(TAG,
                                "get audio with mode =" + audioManager.getMode());
                        break;
                    // Permanent and transient loss are handled alike;
                    // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK matches no case and leaves the state
                    // untouched.
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        audioFocused = false;
                        onFocusLost();
                        break;
                }

            }
        };
    }

    public void releaseFocus() {
        // Both references are cleared after abandoning, so requestFocus does nothing until init
        // runs again.
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
            focusListener = null;
            audioManager = null;
            audioFocused = false;
        }
    }

    public void requestFocus() {
        // Before init, or after releaseFocus, there is no manager to ask, so the request is
        // skipped.
        if (audioManager == null) {
            return;
        }

        int listener = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);   //請求Audio音頻焦點;
        Log.logNetwork(TAG, "onAudioFocusChange listener==" + listener);
        // Only a granted request marks focus as held and reports the gain; a failed request
        // changes nothing.
        if (listener == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocused = true;
            onFocusGained();
        }
    }

    /**
     * Gives up focus but keeps the manager, the listener and the audioFocused flag, so
     * requestFocus can run again without init.
     */
    public void abandonFocus() {
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
