/*
 * Each run posts message 4 to the fragment's handler, so the work runs on that handler's thread,
 * not the timer's; runs while hidden or handler-less send nothing.
 */
package com.galmeto.meshow.main.liveroom;

import java.util.TimerTask;

/** Every few seconds, while the plate screen is shown, asks again for the rooms in view (their viewers and live state). */
class PlateRefreshTimerTask extends TimerTask {

    private final PlateRoomFragment fragment;

    PlateRefreshTimerTask(PlateRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mIsVisible && fragment.mHandler != null) {
            fragment.mHandler.sendEmptyMessage(4);
        }
    }
}
