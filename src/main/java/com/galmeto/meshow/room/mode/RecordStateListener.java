/*
 * RecordListener that sends the room back to normal mode whenever the phone live stops.
 */
package com.galmeto.meshow.room.mode;

/**
 * The live from the phone stopped: the room goes back to its normal mode.
 */
class RecordStateListener implements BackClickListener2.RecordListener {

    private final RoomVideoChatLayout layout;

    RecordStateListener(RoomVideoChatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRecordStopped(StopLiveInfo info, boolean restartPlay) {
        // Goes to normal mode whatever the info and restartPlay values are.
        layout.enterNormalMode();
    }
}
