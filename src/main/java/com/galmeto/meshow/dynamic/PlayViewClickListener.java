/*
 * Flips the controls' visibility on each tap and keeps the view's controlsVisible flag in step;
 * PlayerHandler and PlayerCallback also write this flag.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * A tap on a VideoPlayView shows its controls for a while, or hides them when shown.
 */
class PlayViewClickListener implements View.OnClickListener {

    private final VideoPlayView view;

    PlayViewClickListener(VideoPlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The pending hide is cleared in both branches, so a stale hide never fires after this
        // tap.
        view.handler.removeMessages(view.MSG_HIDE);
        if (view.controlsVisible) {
            view.controlView.setVisibility(View.GONE);
            view.controlsVisible = false;
        } else {
            view.controlView.setVisibility(View.VISIBLE);
            view.controlsVisible = true;
            view.handler.sendEmptyMessageDelayed(view.MSG_HIDE, view.hideDelay);
        }
    }
}
