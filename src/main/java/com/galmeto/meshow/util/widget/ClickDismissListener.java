/*
 * Dismisses the owning ScreenTextDialog on a click by starting its hide animation, at most once
 * per dialog.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

class ClickDismissListener implements View.OnClickListener {
    ScreenTextDialog dialog;

    @Override
    public void onClick(View v) {
        if (dialog.clicked) {
            return;
        }
        dialog.clicked = true;
        dialog.startHideAnimation();
    }
}
