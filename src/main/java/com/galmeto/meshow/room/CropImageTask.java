/*
 * Runs off the main thread and reports back only through the activity's handler, which must handle
 * codes 1 and 3. It decodes only the image bounds, never the pixels, so even a very large poster
 * is checked without loading it.
 */
package com.galmeto.meshow.room;

import android.graphics.BitmapFactory;
import android.os.Message;

/**
 * Checks the cropped poster off the main thread: a picture within the upload bounds becomes the
 * poster to upload and is shown (message 1); otherwise its size goes to the size check (message
 * 3), which tells the user.
 */
class CropImageTask implements Runnable {

    private static final int MSG_GET_LAST_POSTER = 1;
    private static final int MSG_RESIZE_IMG_SIZE = 3;

    private final ChatRoomStartSettingActivity activity;

    CropImageTask(ChatRoomStartSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A missing or null file leaves the bounds at their defaults, and a failed decode reports
        // -1; the max calls below turn both into 0, which falls to message 3.
        if (activity.posterFile != null && activity.posterFile.exists()) {
            BitmapFactory.decodeFile(activity.posterFile.getAbsolutePath(), options);
        }
        int width = Math.max(options.outWidth, 0);
        int height = Math.max(options.outHeight, 0);
        // Bounds include their ends: 160 to 8000 wide and 90 to 4500 high, so 1920x1080 passes
        // while 150x1080 or 8001x4500 goes to message 3.
        if (width >= 160 && height >= 90 && width <= 8000 && height <= 4500) {
            activity.mUpLoadPath = activity.posterFile.getAbsolutePath();
            activity.mPicChange = true;
            activity.mHandler.sendEmptyMessage(MSG_GET_LAST_POSTER);
        } else {
            // Width and height travel in arg1 and arg2, so the handler can tell the user the size
            // that was picked.
            Message msg = activity.mHandler.obtainMessage(MSG_RESIZE_IMG_SIZE, width, height);
            activity.mHandler.sendMessage(msg);
        }
    }
}
