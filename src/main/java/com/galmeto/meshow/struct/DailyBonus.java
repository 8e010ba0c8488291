/*
 * Models one daily bonus tier with unlock requirements, a state code and a countdown, and ranks
 * tiers by a progress score. getProgress combines isLocked, isFinished and isCountingDown, and
 * compareTo sorts tiers by that score from highest to lowest. The nested update listener writes
 * animator values into time and state, so those predicates read the live countdown.
 */
package com.galmeto.meshow.struct;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public class DailyBonus extends Bonus implements Comparable,Cloneable {
    public int level;//档期等级
    public int unlockLevel;//等级要求
    public int unlockInvite;//推广要求
    public int currentLevel;//当前等级
    public int currentInvite;//当前推广
    public int state;
    public long time;//倒计时
    public int maxPrice;//金额
    public String name;//等级档期名称
    public String currentDate;

    @Override
    protected Object clone() {
        // Returns null if super.clone throws; otherwise it returns a copy made field by field.
        Object o = null;;
        try{
            o = super.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        DailyBonus compareBonus = (DailyBonus) o;
        // Higher progress sorts first: a score of 3 against 1 returns -1, which places this tier
        // ahead. Equal scores return 0.
        if (this == o || getProgress() == compareBonus.getProgress()) //同一项 或者 和当前比较的项进度都一样时
            return 0;
        else
            return getProgress() > compareBonus.getProgress() ? -1 : 1;
    }

    @Override
    public boolean isExpired() {
        return true;
    }

    public boolean isFinished(){
        // State 2 always counts as finished. State 1 counts only once time is exactly 0, and state
        // 0 never counts.
        return state == 2 || (state == 1 && time == 0);
        //倒计时为0时才代表已领取或者可领取
    }

    public boolean isLocked(){
        return state == 0;
    }

    public boolean isCountingDown() {
        return time > 0 && state == 1;
    }

    public float getProgress() {
        // Worked values: a locked level 3 scores -3 and a finished level 3 scores 3. A countdown
        // with time 43200 scores 1 - 0.5 = 0.5. State 1 with a negative time scores 0.
        if (isLocked()) return -level;
        if (isFinished()) return level;
        return isCountingDown() ? (1 - (time / 86400f)) : 0;
    }

    @Override
    public String toString() {
        return "DailyBonus{" +
                "level=" + level +
                ", maxPrice=" + maxPrice +
                ", name='" + name + '\'' +
                ", currentLevel=" + currentLevel +
                ", unlockLevel=" + unlockLevel +
                ", currentInvite=" + currentInvite +
                ", unlockInvite=" + unlockInvite +
                ", state=" + state +
                ", time=" + time +
                ", currentDate='" + currentDate + '\'' +
                '}';
    }

    /**
     * Links a bonus, a listener and the last value reported, so the update listener can report
     * each change once.
     */
    class Timer{
        ITimeListener listener;
        DailyBonus bonus;
        long lastValue;

        public void clearListener(){
            listener = null;
        }

        static class CountdownUpdateListener implements ValueAnimator.AnimatorUpdateListener {
            DailyBonus.Timer timer;

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The cast needs an animator that yields Integer values; any other value type
                // throws ClassCastException.
                final int value = (Integer) animator.getAnimatedValue();
                timer.bonus.time = value;
                // Sets state 2 at zero even when no listener is attached, so isFinished turns true
                // as the countdown ends.
                if (value == 0) timer.bonus.state = 2;
                // Comparing against lastValue drops repeated frames with the same value, so onTick
                // fires once for each distinct value.
                if (timer.listener != null && timer.lastValue != value) {
                    if (value == 0) {
                        timer.listener.onFinished();
                        // Clearing the listener after onFinished means later frames notify
                        // nothing.
                        timer.clearListener();
                        timer.lastValue = -1L;
                    } else {
                        timer.listener.onTick(value);
                    }
                }
                timer.lastValue = value;
            }
        }
    }

    /**
     * Receives each countdown value as it changes and one notice when the countdown reaches zero.
     */
    public interface ITimeListener{
        void onTick(long millis);
        void onFinished();
    }
}
