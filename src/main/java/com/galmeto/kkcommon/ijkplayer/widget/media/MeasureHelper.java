/*
 * Turns a pair of measure specs into a view size: the specs are first put into the video's
 * orientation, each side takes its default from its spec, and then one side is shrunk to the
 * wanted ratio. Callers set the package fields, call measure from onMeasure and read measuredWidth
 * and measuredHeight.
 */
package com.galmeto.kkcommon.ijkplayer.widget.media;

import android.view.View;

/**
 * Works out a render view's size from the video size, sample aspect ratio, rotation and aspect
 * mode of IRenderView.
 */
class MeasureHelper {
    int videoWidth, videoHeight, sarNum, sarDen, rotation, aspectRatio;
    int measuredWidth, measuredHeight;

    void measure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rotation == 90 || rotation == 270) {
            int t = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = t;
        }
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (aspectRatio == 3 || videoWidth <= 0 || videoHeight <= 0) {
            // match parent, or nothing known about the video yet
        } else if (aspectRatio == 2) {
            // Each side is capped at the video's own size separately, so the view never grows past
            // the video.
            width = Math.min(videoWidth, width);
            height = Math.min(videoHeight, height);
        } else {
            float videoRatio;
            if (aspectRatio == 4) {
                videoRatio = 16f / 9f;
            } else if (aspectRatio == 5) {
                videoRatio = 4f / 3f;
            } else {
                videoRatio = (float) videoWidth / videoHeight;
                if (sarNum > 0 && sarDen > 0) {
                    // Example: a 720x576 video with sample ratio 16:15 gives 1.25 * 16 / 15 =
                    // 1.333.
                    videoRatio = videoRatio * sarNum / sarDen;
                }
            }
            // The specs are already swapped, so only the fixed display ratios turn with the video.
            if ((aspectRatio == 4 || aspectRatio == 5) && (rotation == 90 || rotation == 270)) {
                videoRatio = 1 / videoRatio;
            }
            boolean wider = videoRatio > (float) width / height;
            // fit keeps the whole video inside, fill covers the whole view
            if (wider == (aspectRatio != 1)) {
                height = (int) (width / videoRatio);
            } else {
                width = (int) (height * videoRatio);
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }
}
