/*
 * Holds a clip's file name and length; the fields start as null and 0 until assigned.
 */
package com.galmeto.meshow.room;

/**
 * An audio clip being recorded for a photo: the file it goes to and its length so far.
 */
class AudioRecorder {

    private String fileName;
    private int msgDuration;

    String getFileName() {
        return fileName;
    }

    int getMsgDuration() {
        return msgDuration;
    }
}
