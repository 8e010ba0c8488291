/*
 * Tracks elapsed recording time. A TimerTask on the Timer's thread computes the milliseconds since
 * liveStartTime plus previousTotalTime and posts the total through the handler.
 * TimeCalculateHandler checks that total against durationSeconds, calls onTimeUpdate below the
 * limit and calls stopTimer at or past it. stopTimer cancels the timer, zeroes the start time and
 * drops queued messages, so no update arrives after it.
 */
package com.galmeto.meshow.main.videoedit;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class TimeCalculateManager {
    static final String TAG = "TimeCalculateManager";

    public interface TimeListener {
        void onTimeUpdate(long mCurrentTime);

        void onTimeLimitReached();
    }

    private long currentTime = 0;
    private long currentSubsectionTime = 0;

    private Timer timer;
    /**
     * This is added to the current segment's time, so the reported total carries on from earlier
     * segments.
     */
    private long previousTotalTime = 0;
    private long liveStartTime ;

    TimeListener timeListener;
    int durationSeconds;

    private Handler handler;

    public void stopTimer() {
        Log.logTaskMessage(TAG, "stopMicLiveTimer *******");
        if (timer != null) {
            timer.cancel();
            timer = null;
            // The start time is cleared only when a timer was running.
            liveStartTime = 0;
        }

        // Pending updates are cleared only when a handler has been set.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs on the Timer's thread, so it hands the value to the handler instead of calling the
     * listener directly.
     */
    private class MyTimerTask extends TimerTask{
        TimeCalculateManager  owner;
        @Override
        public void run() {
            Message message = owner.handler.obtainMessage();
            // For example, liveStartTime 1000 and a current time of 4000 give 3000; with
            // previousTotalTime 5000, the reported total is 8000.
            owner.currentSubsectionTime = (System.currentTimeMillis() - owner.liveStartTime);
            owner.currentTime = owner.currentSubsectionTime + owner.previousTotalTime;

            Log.logTaskMessage(TAG, "LiveTimerTask **** run *** mCurrentSubsectionTime = " + owner.currentSubsectionTime +
                    " ** mLiveStartTime = " + owner.liveStartTime);

            message.obj = owner.currentTime;
            // The total is sent boxed as a Long, which the handler casts back.
            owner.handler.sendMessage(message);
        }
    }

}
