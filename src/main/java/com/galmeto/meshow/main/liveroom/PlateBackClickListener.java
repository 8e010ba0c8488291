/*
 * Finishes the host activity only while the fragment is attached; a detached fragment has no
 * activity, and the tap is then ignored.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

/** The plate screen's back button closes it. */
class PlateBackClickListener implements View.OnClickListener {

    private final PlateRoomFragment fragment;

    PlateBackClickListener(PlateRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
