/*
 * Turns raw screen-coordinate touch events into down, move and up callbacks, typically for
 * dragging a view, and turns short taps into clicks. Moves are ignored until the finger leaves a
 * small square around the down point. The down point, the last reported point and the move/stop
 * state persist between calls, so each gesture must begin with ACTION_DOWN.
 */
package com.galmeto.android.debug.sdk.core;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.android.debug.sdk.util.DevelopUtil;

/**
 * Touch事件代理
 */
public class TouchProxy {
    /**
     * Touch监听
     */
    public interface OnTouchEventListener {
        void onMove(int lastX, int lastY, int dx, int dy);

        void onUp(int x, int y);

        void onDown(int x, int y);
    }

    // Touch事件
    private static enum TouchState {
        STATE_MOVE,     //Touch事件正在移动
        STATE_STOP,     //Touch事件停止(UP)
    }

    // 上次落点
    private int downX, downY;

    // 上次触摸点
    private int lastX, lastY;

    //touch状态
    private TouchState touchState = TouchState.STATE_STOP;

    // touch监听
    private OnTouchEventListener listener;

    public TouchProxy(OnTouchEventListener listener) {
        this.listener = listener;
    }

    /**
     * Always returns true, so the view consumes every event passed here, including ones swallowed
     * inside the slop area.
     */
    public boolean handleTouch(View view, MotionEvent event) {

        //滑动误差允许的范围
        final int margin = DevelopUtil.dpToPx(1.0f) * 4;

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //保存上次落点并处理DOWN事件
                downX = rawX;
                downY = rawY;
                lastX = rawX;
                lastY = rawY;

                if (listener != null) {
                    listener.onDown(rawX, rawY);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                int curDx = Math.abs(rawX - downX);
                int curDy = Math.abs(rawY - downY);

                // With 1dp = 3px, the margin is 12px: a move of 5px right and 5px down stays
                // inside while stopped and is dropped. Once a move leaves the square, the state is
                // MOVE and later small moves are still reported.
                if (curDx < margin && curDy < margin) {
                    if (touchState == TouchState.STATE_STOP) {
                        return true;
                    }
                } else {
                    if (touchState != TouchState.STATE_MOVE) {
                        touchState = TouchState.STATE_MOVE;
                    }
                }

                // The deltas are measured from the last reported point, which is not updated for
                // dropped moves. The first reported move therefore carries the whole distance
                // since the down point.
                if (listener != null) {
                    //滑动事件处理
                    listener.onMove(lastX, lastY, rawX - lastX, rawY - lastY);
                }

                lastX = rawX;
                lastY = rawY;
                touchState = TouchState.STATE_MOVE;
                break;

            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onUp(rawX, rawY);
                }

                //如果不是滑动状态，处理单击事件
                if (touchState != TouchState.STATE_MOVE) {
                    // Time in milliseconds between down and up; only taps shorter than one second
                    // trigger a click.
                    long duration = event.getEventTime() - event.getDownTime();
                    if (duration < 1000) {
                        view.performClick();
                    }
                }

                // Resets the state so the next gesture starts inside the slop again.
                touchState = TouchState.STATE_STOP;
                break;

            default:
                break;
        }

        return true;
    }
}
