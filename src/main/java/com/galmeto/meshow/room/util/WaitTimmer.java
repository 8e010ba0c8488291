package com.galmeto.meshow.room.util;

/**
 * 时间等待机
 */
public class WaitTimmer {
    protected long           durationMillis;
    ITimeUpListener         listener;
    boolean                 running;

    public WaitTimmer() {

    }

    public void setListener(ITimeUpListener listener) {
        this.listener = listener;
    }

    public WaitTimmer(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public interface ITimeUpListener {
        void onTimeUp();
    }

}
