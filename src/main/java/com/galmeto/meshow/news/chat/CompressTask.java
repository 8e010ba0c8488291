/*
 * Runs the compression off the main thread and hands the outcome back to the preview activity on
 * the main thread. On success it stores the compressed path before setting bBitmapPrepared, the
 * flag that SubmitClickListener checks, and then shows the compressed file.
 */
package com.galmeto.meshow.news.chat;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galmeto.meshow.util.CompressResult;
import com.galmeto.meshow.util.CompressStatus;
import com.galmeto.meshow.util.ImageUtil;

/**
 * Scales the previewed picture down (longer side at most 1080) into the cache and shows the
 * result; a picture that can't be read makes the preview say so.
 */
class CompressTask extends AsyncTask<String, Void, CompressResult> {

    private final ImPhotoPreview activity;

    CompressTask(ImPhotoPreview activity) {
        this.activity = activity;
    }

    @Override
    protected CompressResult doInBackground(String... paths) {
        // Only the first path is used; any further paths are ignored.
        return ImageUtil.compress(paths[0], ImPhotoPreview.MAX_WIDTH_HEIGHT);
    }

    @Override
    protected void onPostExecute(CompressResult result) {
        if (result.status == CompressStatus.SUCCESS) {
            // The path is set before the flag, so by the time a submit is allowed it has a path to
            // return.
            activity.compressedPath = result.path;
            activity.bBitmapPrepared = true;
            // The compressed file, not the original, is decoded for display, so the preview shows
            // what will be sent.
            activity.imgview.setImageBitmap(BitmapFactory.decodeFile(result.path));
        } else {
            activity.mHandler.sendEmptyMessage(activity.UI_SHOWTOAST);
        }
    }
}
