/*
 * Receives elapsed milliseconds posted by the timer task and sends them to the owner's listener.
 * At durationSeconds plus 200 ms it stops the timer and reports the limit instead; for example, 15
 * seconds gives a cutoff of 15200 ms.
 */
package com.galmeto.meshow.main.videoedit;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.util.Log;

class TimeCalculateHandler extends Handler {

    TimeCalculateManager owner;
    @Override
    public void handleMessage(Message msg) {
        // msg.obj must hold a Long, which is unboxed here, and owner must be set before any
        // message arrives.
        long mCurrentTime = (long)msg.obj;
        if (owner.timeListener != null) {

            if( mCurrentTime < (owner.durationSeconds + 0.2)*1000 ){
                owner.timeListener.onTimeUpdate(mCurrentTime);

            }else {
                Log.logTaskMessage(TimeCalculateManager.TAG,"handler stopLiveTimer");

                owner.stopTimer();
                owner.timeListener.onTimeLimitReached();

            }
        }
    }
}
