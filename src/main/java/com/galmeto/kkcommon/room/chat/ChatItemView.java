/*
 * Text view that lets animated spans ask for redraws. postRefresh schedules a single shared
 * runnable after the given delay. The runnable invalidates the view only while it is shown, so
 * hidden views skip the extra draw.
 */
package com.galmeto.kkcommon.room.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galmeto.apng.span.ISpanRefresh;

public class ChatItemView extends androidx.appcompat.widget.AppCompatTextView implements ISpanRefresh {
    private static final String tag = ChatItemView.class.getSimpleName();

    private long delayMillis = -1;

    public ChatItemView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
    }
    public ChatItemView(Context context, AttributeSet attrs, int style) {
        super(context.getApplicationContext(), attrs, style);
    }

    @Override
    public void postRefresh(long delayMillis) {
        // Each call posts the same runnable again without removing earlier pending posts, so
        // several calls can lead to several invalidations.
        postDelayed(refreshRunnable, delayMillis);
    }

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShown()) {
                // animated image need to action redraw
                invalidate();
            }
        }
    };
}
