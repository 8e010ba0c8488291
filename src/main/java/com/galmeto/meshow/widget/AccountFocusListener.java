/*
 * A touch listener holding a RoomSettingItem: on finger lift it calls the item's switch listener
 * and then its click listener, each only if set, and it consumes every touch event.
 */
package com.galmeto.meshow.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a RoomSettingItem into its switch and click callbacks.
 */
class AccountFocusListener implements View.OnTouchListener {

    private final RoomSettingItem item;

    AccountFocusListener(RoomSettingItem item) {
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the lift fires callbacks, so a press, a move or a cancelled gesture does nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (item.switchListener != null) {
                item.switchListener.onSwitch(item);
            }
            if (item.clickListener != null) {
                item.clickListener.onClick(item);
            }
        }
        // Returning true for all events keeps the view's own touch handling, and with it any
        // OnClickListener, from running.
        return true;
    }
}
