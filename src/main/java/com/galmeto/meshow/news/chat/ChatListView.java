/*
 * Watches the list's bottom edge on each changed layout. When the bottom drops below the first
 * recorded value, it posts message 1 to its handler after 200 ms, carrying the last item index.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListView;

import com.galmeto.meshow.util.Logger;

public class ChatListView extends ListView {
    private final static String logTag = ChatListView.class.getSimpleName();

    /**
     * Bottom edge from the first changed layout. It is only assigned while it is zero or equal to
     * the new bottom, so later shrinks are compared against that first value.
     */
    private int lastBottom;
    private Handler handler = new ScrollHandler(this);

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        Logger.debug(logTag, "onLayout:" + changed + " , " + l + "," + t + "," + r + "," + b + "    -> " + lastBottom);

        if (changed) {
            if (lastBottom == 0 || lastBottom == b) {
                lastBottom = b;
            } else {
                if (b < lastBottom) {// the view got shorter
                    if (getAdapter() != null) {
                        int count = getAdapter().getCount();
                        Logger.debug(logTag, "count = " + count);
                        Message m = handler.obtainMessage(1);
                        // Index of the last item: 20 items give arg1 19, and an empty adapter
                        // gives -1.
                        m.arg1 = count - 1;
                        handler.sendMessageDelayed(m, 200);
                    }
                }
            }
        }

    }
}
