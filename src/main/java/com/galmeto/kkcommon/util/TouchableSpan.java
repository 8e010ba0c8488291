/*
 * A clickable text span that passes clicks to an optional listener and paints its text in either
 * the normal or the pressed color, with no underline.
 */
package com.galmeto.kkcommon.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TouchableSpan extends ClickableSpan {

    private boolean pressed;
    private int bgColor, normalColor, pressedColor;
    private View.OnClickListener clickListener;

    public TouchableSpan(int normalColor, int pressedColor, int bgColor, View.OnClickListener onClickListener) {
        super();
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.bgColor = bgColor;
        this.clickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes the click a no-op.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The default link styling is applied first, so the color and underline settings below
        // override it.
        super.updateDrawState(ds);
        ds.setColor(pressed ? pressedColor : normalColor);
        ds.setUnderlineText(false); // 去掉下划线
    }
}
