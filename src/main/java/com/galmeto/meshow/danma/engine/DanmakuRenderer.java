/*
 * Declares readiness, sizing and drawing for a renderer; the interface itself sets no call order
 * among them.
 */
package com.galmeto.meshow.danma.engine;

import android.graphics.Canvas;

/**
 * Draws the danmaku of one frame onto the view's canvas.
 */
public interface DanmakuRenderer {

    boolean isReady();

    void setSize(int width, int height);

    void draw(Canvas canvas);
}
