/*
 * Returns the compressed picture's path to the calling screen as the activity result, under
 * KEY_PATH.
 */
package com.galmeto.meshow.news.chat;

import android.content.Intent;
import android.view.View;

/**
 * Sends the previewed picture: once it is compressed, its file goes back to the chat (extra
 * "path").
 */
class SubmitClickListener implements View.OnClickListener {

    private final ImPhotoPreview activity;

    SubmitClickListener(ImPhotoPreview activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Until compression has succeeded the tap does nothing, so no result is sent without a
        // path.
        if (!activity.bBitmapPrepared) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(ImPhotoPreview.KEY_PATH, activity.compressedPath);
        activity.setResult(ImPhotoPreview.RESULT_OK, data);
        activity.finish();
    }
}
