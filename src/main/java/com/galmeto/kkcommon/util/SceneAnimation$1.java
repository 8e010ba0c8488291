package com.galmeto.kkcommon.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SceneAnimation$1 extends Handler {
    SceneAnimation animation;
    /**
     * Each message shows a frame and schedules the next, wrapping from lastFrameNo to 0, so the
     * loop runs until stopped.
     */
    @Override
    public void handleMessage(Message msg) {
        int pFrameNo = msg.arg1;
        Log.logTaskMessage("TAG", "setImageRes="
                + msg.what + ", mLastFrameNo=" + animation.lastFrameNo
                + ", pFrameNo=" + pFrameNo);
        // Playback stops and resources are released once stopped or the view or its window is not
        // visible; later frames are then not rescheduled.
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
            // Removing pending messages of the same type prevents a queued frame from touching
            // released arrays.
            if (animation.handler.hasMessages(msg.what)) {
                animation.handler.removeMessages(msg.what);
            }
        }
    }
}
