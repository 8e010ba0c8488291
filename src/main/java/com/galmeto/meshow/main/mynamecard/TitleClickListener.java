/*
 * Turns on the title field's cursor when tapped; nothing here ever turns it off again.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

/**
 * Shows the cursor of the title field once it is tapped.
 */
class TitleClickListener implements View.OnClickListener {
    private final NewWorksActivity activity;

    TitleClickListener(NewWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.works_title.setCursorVisible(true);
    }
}
