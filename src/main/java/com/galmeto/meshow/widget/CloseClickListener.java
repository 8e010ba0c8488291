/*
 * Hides the ShareLayout this listener was made with; the panel stays in its parent and can be
 * shown again.
 */
package com.galmeto.meshow.widget;

import android.view.View;

/**
 * Closes the share panel.
 */
class CloseClickListener implements View.OnClickListener {

    private final ShareLayout layout;

    CloseClickListener(ShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // GONE also frees the space the panel took in its parent.
        layout.setVisibility(View.GONE);
    }
}
