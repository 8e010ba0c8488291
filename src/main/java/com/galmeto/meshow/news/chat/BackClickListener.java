/*
 * Closes the preview activity without setting a result, so the chat gets no picture path.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

/**
 * Leaves the photo preview without sending.
 */
class BackClickListener implements View.OnClickListener {

    private final ImPhotoPreview activity;

    BackClickListener(ImPhotoPreview activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
