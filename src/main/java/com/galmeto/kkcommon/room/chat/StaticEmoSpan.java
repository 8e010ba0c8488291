/*
 * Inline span that draws a fixed drawable inside text, positioned by its bottom bound. getSize
 * reshapes the line metrics so the line box is the drawable's height, centred a quarter font
 * height above the baseline. Both methods read the drawable's bounds each time, so the bounds must
 * be set before layout.
 */
package com.galmeto.kkcommon.room.chat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class StaticEmoSpan extends DynamicDrawableSpan {
    private static final String tag = StaticEmoSpan.class.getSimpleName();
    private Drawable drawable;

    public StaticEmoSpan(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Puts the drawable's bottom bound on the line's bottom. With ALIGN_BASELINE it is lifted
        // by the font descent to rest on the baseline instead.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            // Example: drawable 24px high and font top-to-bottom 20px give displayHeight 12 and
            // quarterFont 5, so ascent is -17 and descent 7. Integer division truncates odd
            // heights.
            int displayHeight = (rect.bottom - rect.top) / 2;
            int quarterFont = fontHeight / 4;
            fm.ascent = -(displayHeight + quarterFont);
            fm.top = fm.ascent;
            fm.bottom = displayHeight - quarterFont;
            fm.descent = fm.bottom;
        }

        // The advance width is the right bound, which matches the image width only when the left
        // bound is 0.
        return rect.right;
    }
}
