/*
 * Shows the invalid-photo toast on the main thread when it receives the activity's UI_SHOWTOAST
 * message; every other message is ignored.
 */
package com.galmeto.meshow.news.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.AppUtil;

/**
 * Tells the user of the photo preview that the picture can't be sent.
 */
class PreviewHandler extends Handler {

    private final ImPhotoPreview activity;

    PreviewHandler(ImPhotoPreview activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == activity.UI_SHOWTOAST) {
            AppUtil.showToast(activity, R.string.kk_im_photo_invalid);
        }
    }
}
