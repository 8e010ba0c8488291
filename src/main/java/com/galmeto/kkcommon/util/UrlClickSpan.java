/*
 * A clickable link span that draws underlined text in a fixed orange or in a caller-chosen color.
 * Clicking only schedules a redraw of the widget.
 */
package com.galmeto.kkcommon.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class UrlClickSpan extends ClickableSpan {

    public static final int linkColor = Color.parseColor("#ff5317");

    private int textColor = 0;

    private boolean underline = true;

    public UrlClickSpan() {
        super();
    }

    public UrlClickSpan(int textColor) {
        super();
        this.textColor = textColor;
    }

    @Override
    public void onClick(View widget) {
        // No navigation happens here; the widget is just invalidated from its message queue.
        widget.postInvalidate();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Zero means "no custom color", so the fully transparent value 0 can never be chosen as a
        // text color.
        if (textColor == 0) {
            ds.setColor(linkColor);
        } else {
            ds.setColor(textColor);
        }
        ds.setUnderlineText(underline);
    }
}
