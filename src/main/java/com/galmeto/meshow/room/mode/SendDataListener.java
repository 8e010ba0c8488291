/*
 * Callback that receives a finished audio clip.
 */
package com.galmeto.meshow.room.mode;

/**
 * Told when a recorded audio clip is ready to be sent.
 */
public interface SendDataListener {

    void sendData(AudioData data);
}
