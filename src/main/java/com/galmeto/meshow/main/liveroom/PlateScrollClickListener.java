/*
 * Jumps the fragment's room list back to its first row by selecting position 0; taps before the
 * list view exists do nothing.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

/** A tap (on the title) takes the plate's room list back to its top. */
class PlateScrollClickListener implements View.OnClickListener {

    private final PlateRoomFragment fragment;

    PlateScrollClickListener(PlateRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mListView != null) {
            fragment.mListView.setSelection(0);
        }
    }
}
