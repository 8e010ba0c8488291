/*
 * One listener serves both views: a click on works_add opens a picker for any video type, and any
 * other view acts as the upload button.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The add area picks a video; the upload button hands the chosen video, its thumbnail, title and
 * length back to the caller under NewWorksActivity.WORKSINFO.
 */
class WorksSendListener implements View.OnClickListener {
    private final NewWorksActivity activity;

    WorksSendListener(NewWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.works_add) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            activity.startActivityForResult(pick, NewWorksActivity.SELECT_VIDEO);
        } else if (activity.checkSendAble()) {
            Intent info = new Intent();
            info.putExtra("videoPath", activity.videoPaths);
            info.putExtra("picPath", activity.picPath);
            info.putExtra("title", activity.works_title.getText().toString());
            info.putExtra("time", activity.time);
            // The values go into a separate intent only to take its extras as one Bundle, which
            // the result carries under WORKSINFO.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(NewWorksActivity.WORKSINFO, info.getExtras()));
            activity.finish();
        }
    }
}
