/*
 * Handler on the main looper, so list and progress changes run on the UI thread whichever thread
 * posts them. Each case checks its view for null, so messages that arrive before the layout has
 * its views are dropped, and unknown codes are ignored.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * The member list's messages: 1 shows the list again, 1798 shows the progress (nothing loaded
 * yet), 1800 hides it.
 */
class MemberHandler extends Handler {

    private final RoomMemLayout layout;

    MemberHandler(RoomMemLayout layout) {
        super(Looper.getMainLooper());
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Only redraws from the layout's current list; it loads nothing.
                if (layout.memberAdapter != null) {
                    layout.memberAdapter.notifyDataSetChanged();
                }
                break;
            case 1798:
                if (layout.progressBar != null) {
                    layout.progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 1800:
                if (layout.progressBar != null) {
                    layout.progressBar.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
