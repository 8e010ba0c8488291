/*
 * Implements a countdown timer that writes the remaining time, formatted by
 * Util.formatPlaybackTime, into a weakly held TextView. It forwards each tick and the finish to an
 * optional listener. If the TextView has been collected, the timer cancels itself instead.
 */
package com.galmeto.kkcommon.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Util;

import java.lang.ref.WeakReference;

public class CountDownTimerUtils extends CountDownTimer{
    /**
     * The weak reference keeps the timer from holding the TextView alive.
     */
    private WeakReference<TextView> textViewRef;
    private OnTimerListener listener;

    protected CountDownTimerUtils(){
        super(0,0);
    }

    public void cancelTimer(){
        cancel();
    }


    @Override
    public void onFinish() {
        if(textViewRef.get() == null){
            cancelTimer();
            return;
        }
        if (listener!=null)
        listener.onFinish();
        // On finish the view shows a formatted zero time.
        textViewRef.get().setText(Util.formatPlaybackTime(0, true));

    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(textViewRef.get() == null){
            cancelTimer();
            return;
        }
        if (listener!=null)
            listener.onTick2(millisUntilFinished);
        textViewRef.get().setText(Util.formatPlaybackTime(millisUntilFinished, true));

    }

    public interface OnTimerListener{
        void onTick2(long millisUntilFinished);
        void onFinish();
    }

}
