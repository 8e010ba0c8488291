package com.galmeto.meshow.room.widget;

import android.os.CountDownTimer;

import com.galmeto.kkcommon.util.Log;

/**
 * Countdown that fills the arc; totalMillis and outer must be set before it starts, or onTick
 * divides by zero.
 */
class BonusWaitView$1 extends CountDownTimer {
    long totalMillis;
    BonusWaitView outer;

    protected BonusWaitView$1() {
        super(0L, 0L);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Progress angle is elapsed time over total time × 360; e.g. 3000ms remaining of 10000ms
        // gives 252°.
        this.outer.sweepAngle = (float) (this.totalMillis - millisUntilFinished) / this.totalMillis * 360;
        this.outer.invalidate();
    }

    @Override
    public void onFinish() {
        Log.logTaskMessage("BonusWaitView", "onFinish");
        this.outer.sweepAngle = 360;
        this.outer.invalidate();
        if (this.outer.bonusListener != null) {
            // Waits 700ms after the full circle is drawn before notifying the listener.
            this.outer.postDelayed(this::notifyListener, 700);
        }
    }

    private void notifyListener() {
        this.outer.bonusListener.onBonusClick("0", 0);
    }
}
