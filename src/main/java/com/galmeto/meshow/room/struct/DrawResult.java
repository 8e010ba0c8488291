/*
 * Carries the reply to one draw request: status code, remaining tries, the won gift id and the
 * round id, all through plain getters and setters with no checks.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class DrawResult {
    private int code; //0 success other  fail
    private int times; //抽奖剩余次数
    private long giftId; //中奖的giftid
    private long quizHistId; // 本轮quizHistId

    public int getCode() {
        return code;
    }

    public int getTimes() {
        return times;
    }

    public long getGiftId() {
        return giftId;
    }

    public long getQuizHistId() {
        return quizHistId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setQuizHistId(long quizHistId) {
        this.quizHistId = quizHistId;
    }
}
