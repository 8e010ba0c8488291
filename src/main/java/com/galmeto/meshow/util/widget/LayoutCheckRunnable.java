/*
 * Decides after layout whether the dialog's text is taller than the screen and wires input to
 * match. Tall text becomes scrollable and is dismissed by a tap through the touch listener; short
 * text is dismissed by any click on the content view.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.Util;

class LayoutCheckRunnable implements Runnable {
    Context context;
    ScreenTextDialog dialog;

    @Override
    public void run() {
        // The threshold is the window height minus the status bar: with 1920 and 60 pixels, text
        // of 1900 pixels scrolls. Run before layout, getHeight is 0 and the text would not scroll.
        if (dialog.contentText.getHeight() >= Global.windowHeight - Util.getStatusBarHeight(context)) {
            dialog.scrollable = true;
        } else {
            dialog.scrollable = false;
        }

        if (dialog.scrollable) {
            dialog.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
            dialog.contentText.setOnTouchListener(dialog.touchListener);
        } else {
            dialog.contentView.setOnClickListener(dialog.clickListener);
        }
    }
}
