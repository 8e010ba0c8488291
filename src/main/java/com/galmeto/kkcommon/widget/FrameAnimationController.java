/*
 * Schedules work on the main thread one frame (16 ms) later. Each call runs the Runnable once, so
 * an animation step that should continue must post itself again.
 */
package com.galmeto.kkcommon.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs frame-by-frame animation steps on the main thread, one step every frame (16 ms).
 */
public class FrameAnimationController {
    /**
     * 1000 / 60 is integer division, giving a 16 ms delay.
     */
    private static final int FRAME_DURATION = 1000 / 60;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This may be called from any thread, because the Handler is bound to the main Looper.
     */
    public static void postFrame(Runnable runnable) {
        handler.postDelayed(runnable, FRAME_DURATION);
    }
}
