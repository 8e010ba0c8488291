/*
 * A click calls updateSelection(false) on the ShareLayout this listener was made with; nothing
 * else happens.
 */
package com.galmeto.meshow.widget;

import android.view.View;

/**
 * Goes back from the chosen share target to the list of targets.
 */
class BackClickListener implements View.OnClickListener {

    private final ShareLayout layout;

    BackClickListener(ShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.updateSelection(false);
    }
}
