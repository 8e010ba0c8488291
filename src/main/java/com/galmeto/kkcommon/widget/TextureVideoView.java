/*
 * Sets a TextureView transform that shows a video of given size and rotation centred in the view,
 * either fully visible or filling it. Both methods read the current view size, so they need to run
 * after layout.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

/**
 * 可设置视频缩放显示模式的TextureView
 */

public class TextureVideoView extends TextureView {


    public TextureVideoView(Context context) {
        super(context);
    }


    /**
     * fitVideo 匹配视频size,视频显示全部显示
     */
    public void fitVideo(int videoW, int videoH, int degree) {
        // Folds the angle into 0..359, so -90 becomes 270; for 90 or 270 the view sides swap so
        // the scale is computed against the rotated frame.
        degree = (degree + 360) % 360;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (degree == 90 || degree == 270) {
            int tempWidth = viewWidth;
            viewWidth = viewHeight;
            viewHeight = tempWidth;
        }
        float scaleX = viewWidth / (float) videoW;
        float scaleY = viewHeight / (float) videoH;
        Matrix mTransform = new Matrix();
        // The pre steps undo the stretch a TextureView applies by default, leaving the video at
        // its own size centred in the view; the translation uses integer division.
        mTransform.preTranslate((getWidth() - videoW) / 2, (getHeight() - videoH) / 2);
        mTransform.preScale(videoW / (float) getWidth(), videoH / (float) getHeight());
        // The smaller ratio makes the whole video fit: a 1920x1080 video in a 1080x1920 view gets
        // 0.5625, about 1080x608.
        if (scaleX >= scaleY) { // 缩放至可视区域最小边，保证全貌显示
            mTransform.postScale(scaleY, scaleY, getWidth() / 2, getHeight() / 2);
        } else {
            mTransform.postScale(scaleX, scaleX, getWidth() / 2, getHeight() / 2);
        }
        if (degree > 0) {
            mTransform.postRotate(degree, getWidth() / 2, getHeight() / 2); // 调整角度
        }
        setTransform(mTransform);
        postInvalidate();
    }

    /**
     * coverVideo 匹配视频size,视频尽可能占满全屏
     */
    public void coverVideo(int videoW, int videoH, int degree) {
        degree = (degree + 360) % 360;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (degree == 90 || degree == 270) {
            int tempWidth = viewWidth;
            viewWidth = viewHeight;
            viewHeight = tempWidth;
        }
        float scaleX = viewWidth / (float) videoW;
        float scaleY = viewHeight / (float) videoH;
        Matrix mTransform = new Matrix();

        // The larger ratio fills the view and crops the overflow: the same example gets about
        // 1.78, 3413x1920 with the sides cut off.
        float screenMax = Math.max(scaleX, scaleY);

        mTransform.preTranslate((getWidth() - videoW) / 2, (getHeight() - videoH) / 2);
        mTransform.preScale(videoW / (float) getWidth(), videoH / (float) getHeight());

        mTransform.postScale(screenMax, screenMax, getWidth() / 2, getHeight() / 2);

        if (degree > 0) {
            mTransform.postRotate(degree, getWidth() / 2, getHeight() / 2); // 调整角度
        }
        setTransform(mTransform);
        postInvalidate();
    }
}
