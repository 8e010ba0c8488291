package com.galmeto.meshow.room.struct;

import android.os.CountDownTimer;

class DateEmojiPlay$3 extends CountDownTimer {
    DateEmojiPlay owner;

    protected DateEmojiPlay$3() {
        super(0, 0);
    }

    @Override
    public void onTick(long l) {

    }

    /**
     * Reports the timeout first, then drops owner's reference so a finished timer is not kept.
     */
    @Override
    public void onFinish() {
        if (owner.endListener != null) {
            owner.endListener.onTimeout();
        }
        owner.countDownTimer = null;
    }
}
