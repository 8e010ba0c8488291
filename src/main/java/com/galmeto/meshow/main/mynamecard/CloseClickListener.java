/*
 * Finishes NewWorksActivity on click without setting a result, so the caller gets Android's
 * default canceled result.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

/**
 * Closes NewWorksActivity without uploading.
 */
class CloseClickListener implements View.OnClickListener {
    private final NewWorksActivity activity;

    CloseClickListener(NewWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
