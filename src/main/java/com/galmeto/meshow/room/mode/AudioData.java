/*
 * Immutable pair of a recorded clip's file path and its duration, both fixed at construction.
 */
package com.galmeto.meshow.room.mode;

/**
 * A recorded audio clip: its file and length.
 */
public class AudioData {

    private final String filePath;
    private final int duration;

    public AudioData(String filePath, int duration) {
        this.filePath = filePath;
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getDuration() {
        return duration;
    }
}
