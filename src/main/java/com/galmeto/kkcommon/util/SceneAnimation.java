/*
 * Plays a frame animation by decoding one drawable resource at a time into a view's background,
 * keeping only the current bitmap. A Handler drives the loop: each message carries the frame
 * number, FrameHandler shows that frame and posts the next one, and after lastFrameNo it wraps to
 * 0. Message 1 uses per-frame durations and message 2 a shared duration. Setting stopped, or the
 * view or its window leaving VISIBLE, ends the loop at the next message by releasing resources and
 * dropping pending messages.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

public class SceneAnimation {
    ImageView view;
    private Context context;
    private long lastFrameDelay;
    Handler handler;
    private BitmapDrawable bitmapDrawable;
    boolean stopped;
    private int[] frameDurations;
    private int[] frameResIds;
    private int frameDuration;
    /**
     * Index of the final frame; after showing it the handler continues with frame 0.
     */
    int lastFrameNo;
    private BitmapFactory.Options decodeOptions;
    private Bitmap currentBitmap;

    /**
     * Clears the background and recycles the current bitmap so the view no longer draws it. The
     * frame arrays are dropped too, so they must be supplied again before another showFrame.
     */
    final void releaseRes() {
        Log.logTaskMessage("TAG", "releaseRes");
        view.setBackgroundResource(0);
        if (currentBitmap != null) {
            if (!currentBitmap.isRecycled()) {
                currentBitmap.recycle();
            }
            currentBitmap = null;
        }
        bitmapDrawable = null;
        frameResIds = null;
        frameDurations = null;
    }

    final void showFrame(int pFrameNo) {
        Log.logTaskMessage("TAG", "setImageRes pFrameNo=" + pFrameNo);
        decodeOptions = new BitmapFactory.Options();
        try {
            try {
                // RGB_565 stores 2 bytes per pixel, half of ARGB_8888, at the cost of alpha.
                decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                decodeOptions.inPurgeable = true;
                decodeOptions.inInputShareable = true;
                currentBitmap = BitmapFactory.decodeResource(context.getResources(),
                        frameResIds[pFrameNo], decodeOptions);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        } finally {
        }
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            bitmapDrawable = new BitmapDrawable(context.getResources(), currentBitmap);
            view.setBackgroundDrawable(bitmapDrawable);
        }
    }

    // message 2: frames timed by frameDuration, with lastFrameDelay for the last frame
    final void sendLoopFrame(int pFrameNo) {
        Message lMessage = handler.obtainMessage(2);
        lMessage.arg1 = pFrameNo;
        // The delay is the wait before frame pFrameNo appears. With lastFrameNo 4, frameDuration
        // 100 and lastFrameDelay 500, frame 4 shows 500 ms after frame 3, and frame 0 follows 100
        // ms after frame 4.
        handler.sendMessageDelayed(lMessage, pFrameNo != lastFrameNo || lastFrameDelay <= 0 ? frameDuration : lastFrameDelay);
    }

    // message 1: frames timed by their own entry in frameDurations
    final void sendFrame(int pFrameNo) {
        Message lMessage = handler.obtainMessage(1);
        lMessage.arg1 = pFrameNo;
        handler.sendMessageDelayed(lMessage, frameDurations[pFrameNo]);
    }

    /**
     * Its animation field must be set before any message arrives. It runs on the looper it was
     * created on.
     */
    static class FrameHandler extends Handler {
        SceneAnimation animation;
        @Override
        public void handleMessage(Message msg) {
            int pFrameNo = msg.arg1;
            Log.logTaskMessage("TAG", "setImageRes="
                    + msg.what + ", mLastFrameNo=" + animation.lastFrameNo
                    + ", pFrameNo=" + pFrameNo);
            // Both the view itself and its window must be visible; hiding either one ends the
            // loop.
            if (!animation.stopped && animation.view.getVisibility() == View.VISIBLE
                    && animation.view.getWindowVisibility() == View.VISIBLE) {
                switch (msg.what) {
                    case 1:
                        animation.showFrame(pFrameNo);
                        if (pFrameNo == animation.lastFrameNo) {
                            animation.sendFrame(0);
                        } else {
                            animation.sendFrame(pFrameNo + 1);
                        }
                        break;
                    case 2:
                        animation.showFrame(pFrameNo);
                        if (pFrameNo == animation.lastFrameNo) {
                            animation.sendLoopFrame(0);
                        } else {
                            animation.sendLoopFrame(pFrameNo + 1);
                        }
                        break;
                }
            } else {
                animation.releaseRes();
                // Removes only pending messages of this message's type.
                if (animation.handler.hasMessages(msg.what)) {
                    animation.handler.removeMessages(msg.what);
                }
            }
        }
    }

}
