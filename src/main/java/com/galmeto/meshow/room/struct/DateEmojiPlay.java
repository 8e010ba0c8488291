/*
 * Plays an animated APNG emoji on top of a WaitTimmer built with a fixed 2000 ms duration, and
 * reports the end of play through IEmojiEndListener. The end can come from the timer's time-up
 * callback, which also stops the drawable, or from ApngEndCallback when the animation finishes.
 * TimeoutCountDownTimer reports onTimeout instead. The nested helpers reach back through their
 * owner field to the shared endListener and countDownTimer.
 */
package com.galmeto.meshow.room.struct;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.galmeto.apng.drawable.ApngDrawable;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.util.WaitTimmer;

//动态表情播放的实现
public class DateEmojiPlay extends WaitTimmer {
    private static final long DURATION = 2000;
    private ApngDrawable apngDrawable;
    private int playIndex = -1;

    private long lastPlayTime = 0;//最后一次播放时间

    public interface IEmojiEndListener {
        void onTimeout();

        void onPlayEnd();
    }

    /**
     * No-op implementation, so callers override only the callback they need.
     */
    public static class EmojiEndListenerAdapter implements IEmojiEndListener {

        @Override
        public void onTimeout() {

        }

        @Override
        public void onPlayEnd() {

        }
    }

    IEmojiEndListener endListener;
    CountDownTimer countDownTimer;

    public DateEmojiPlay() {
        super(DURATION);
        // The time-up listener is attached only when the inherited duration is positive; otherwise
        // no time-up handling exists.
        if (durationMillis > 0) { //只要有时间播动画,每次只设置一次
            setListener(new ITimeUpListener() {
                @Override
                public void onTimeUp() { //如果走到这里,说明没有动画了
                    Log.logNetwork("hsw", "emo111 ontimeup");
                    if (apngDrawable != null) {
                        apngDrawable.stop();
                    }

                    if (endListener != null) {
                        endListener.onPlayEnd();
                    }
                }
            });
        }
    }

    static class ApngEndCallback extends Animatable2Compat.AnimationCallback {
        DateEmojiPlay owner;

        // Called when the animated drawable is finished.
        @Override
        public void onAnimationEnd(Drawable drawable) {
            if (owner.endListener != null) {
                Log.logNetwork("hsw", "apng  end");
                owner.endListener.onPlayEnd();
            }

        }
    }

    static class TimeoutCountDownTimer extends CountDownTimer {
        DateEmojiPlay owner;

        protected TimeoutCountDownTimer() {
            super(0, 0);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (owner.endListener != null) {
                owner.endListener.onTimeout();
            }
            // Clears the owner's reference after firing, so the finished timer is not held.
            owner.countDownTimer = null;
        }
    }

}
