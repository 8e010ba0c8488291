/*
 * Submit button of UserDynamicNewMV. It checks the text length, then returns videoPath and the
 * text in a result Intent under the activity's keys, and finishes the activity. The caller
 * receives both values in its onActivityResult.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.util.AppUtil;

/**
 * Posts the video: the video path and the text (at most 140 characters) go back to the screen
 * that opened this one.
 */
class MVSubmitClickListener implements View.OnClickListener {

    /**
     * Counted with String.length(), that is in UTF-16 units, so an emoji takes two units. For
     * example, 140 units are accepted and 141 are rejected.
     */
    private static final int CONTEXTLEN = 140;

    private final UserDynamicNewMV activity;

    MVSubmitClickListener(UserDynamicNewMV activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.context.getText().toString();
        if (content.length() > CONTEXTLEN) {
            // The message is the prefix string, then the number 140, then the suffix string.
            AppUtil.showToast(activity, activity.getString(StringRes.content_too_long_prefix) + CONTEXTLEN
                    + activity.getString(StringRes.content_too_long_suffix));
            return;
        }
        AppUtil.hideSoftInput(activity, activity.context);
        Intent intent = new Intent();
        intent.putExtra(UserDynamicNewMV.KEY_VIDEO_PATH, activity.videoPath);
        // The text is sent untrimmed, exactly as typed.
        intent.putExtra(UserDynamicNewMV.KEY_VIDEO_CONTENT, content);
        activity.setResult(UserDynamicNewMV.RESULT_OK, intent);
        activity.finish();
    }
}
