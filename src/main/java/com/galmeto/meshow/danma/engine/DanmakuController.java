/*
 * Declares five queries the engine makes of its view: readiness, visibility, frame time, a single
 * draw and looping state.
 */
package com.galmeto.meshow.danma.engine;

/**
 * What the danmaku engine asks of the view it draws on.
 */
public interface DanmakuController {

    boolean isReady();

    boolean isShown();

    long drawFrameTime();

    void drawOnce();

    boolean isLooping();
}
