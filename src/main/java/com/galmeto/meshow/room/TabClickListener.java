/*
 * Returning true from onTouch consumes every event on the view, of any action type, so touches do
 * not pass through to views below.
 */
package com.galmeto.meshow.room;

import android.view.MotionEvent;
import android.view.View;

/**
 * The live's finish view takes every touch, so nothing under it reacts.
 */
class TabClickListener implements View.OnTouchListener {

    private final ChatRoom room;

    TabClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
