/*
 * Posts the scroll on the main looper, so callers on any thread can request it.
 */
package com.galmeto.meshow.news.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 of a ChatListView scrolls it to the row in arg1 (the last one).
 */
class ScrollHandler extends Handler {

    private final ChatListView view;

    ScrollHandler(ChatListView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // A negative arg1, such as the last index -1 of an empty list, leaves the list where it
        // is.
        if (msg.what == 1 && msg.arg1 >= 0) {
            view.setSelection(msg.arg1);
        }
    }
}
