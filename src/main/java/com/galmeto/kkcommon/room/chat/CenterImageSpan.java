/*
 * Image span that draws its drawable centred between the line's top and bottom. It reports metrics
 * that centre the line box a quarter font height above the baseline. Its only constructor is
 * protected, so instances come only from subclasses.
 */
package com.galmeto.kkcommon.room.chat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        //中线对齐
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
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
            // Half the drawable height goes on each side of a centre a quarter font height above
            // the baseline. Ascent is -(half height + quarter font) and descent is half height -
            // quarter font.
            int displayHeight = (rect.bottom - rect.top) / 2;
            int quarterFont = fontHeight / 4;
            fm.ascent = -(displayHeight + quarterFont);
            fm.top = fm.ascent;
            fm.bottom = displayHeight - quarterFont;
            fm.descent = fm.bottom;
        }
        return rect.right;
    }

    protected CenterImageSpan() {
        super((Bitmap) null);
    }
}
