/*
 * A clickable text span that paints its text in one color without an underline and, when clicked,
 * only asks the widget to redraw. Two spans are equal exactly when they have the same class and
 * the same color. The hash is the color itself, so equal spans hash alike.
 */
package com.galmeto.kkcommon.room.flyway;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

public class NameSpan extends ClickableSpan {
    public static final int DEFAULT_COLOR = Color.parseColor("#D3870B");
    private int color = DEFAULT_COLOR;

    public void setColor(int color) {
        this.color = color;
    }

    public NameSpan() {
    }

    public NameSpan(int color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NameSpan span = (NameSpan) o;

        if (color != span.color) return false;
        return true;
    }

    @Override
    public CharacterStyle getUnderlying() {
        return super.getUnderlying();
    }

    @Override
    public int hashCode() {
        return color;
    }

    @Override
    public void onClick(View widget) {
        widget.postInvalidate();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
