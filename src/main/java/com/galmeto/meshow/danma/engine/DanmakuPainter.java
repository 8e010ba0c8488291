/*
 * Clears the whole canvas with PorterDuff CLEAR, which writes transparent pixels outright instead
 * of blending a transparent colour over the last frame.
 */
package com.galmeto.meshow.danma.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

/**
 * Paints the frame of a danmaku surface that has nothing to show: fully transparent, so the
 * content below stays visible.
 */
public class DanmakuPainter {

    public static void drawFrame(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }
}
