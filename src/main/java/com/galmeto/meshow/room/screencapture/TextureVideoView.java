/*
 * Builds a Matrix that maps a video frame into the view, either fitting the whole frame inside the
 * view or cropping it to fill, and rotating it about the center. Both methods swap the view's
 * sides for 90 or 270 degrees so the scale is chosen against the rotated bounds, then set the
 * transform and post a redraw. They read getWidth and getHeight, so they give a useful matrix only
 * after layout.
 */
package com.galmeto.meshow.room.screencapture;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

public class TextureVideoView extends TextureView {

    protected TextureVideoView() {
        super(null);
    }

    public TextureVideoView(Context context) {
        super(context);
    }

    public void applyFitTransform(int videoWidth, int videoHeight, int rotate) {

        // For example, -90 becomes 270; values below -360 stay negative and are not rotated below.
        rotate = (rotate + 360) % 360;

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        if (rotate == 90 || rotate == 270) {
            viewWidth = getHeight();
            viewHeight = getWidth();
        }

        float scaleX = viewWidth / (float) videoWidth;
        float scaleY = viewHeight / (float) videoHeight;

        Matrix matrix = new Matrix();

        // The texture is first drawn stretched to the view; these two steps shrink it back to the
        // video's own pixel size and center it, and the integer division can drop half a pixel.
        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        matrix.preScale(videoWidth / (float) getWidth(), videoHeight / (float) getHeight());

        // Fit takes the smaller scale; a 1920x1080 video in a 1080x1920 view gives 0.5625 and
        // 1.78, so it uses 0.5625.
        if (scaleX >= scaleY) {
            matrix.postScale(scaleY, scaleY, getWidth() / 2, getHeight() / 2);
        } else {
            matrix.postScale(scaleX, scaleX, getWidth() / 2, getHeight() / 2);
        }

        // Rotation about the center happens after scaling.
        if (rotate > 0) {
            matrix.postRotate(rotate, getWidth() / 2, getHeight() / 2);
        }
        setTransform(matrix);
        postInvalidate();
    }

    //裁剪模式时的转换矩阵
    public void applyCropTransform(int videoWidth, int videoHeight, int rotate) {
        rotate = (rotate + 360) % 360;
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        if (rotate == 90 || rotate == 270) {
            viewWidth = getHeight();
            viewHeight = getWidth();
        }

        float scaleX = viewWidth / (float) videoWidth;
        float scaleY = viewHeight / (float) videoHeight;

        Matrix matrix = new Matrix();
        // Crop takes the larger scale, 1.78 in the fit example, so the frame covers the view and
        // spills past it on one axis.
        float scale = Math.max(scaleX, scaleY);

        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        matrix.preScale(videoWidth / (float) getWidth(), videoHeight / (float) getHeight());
        matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);

        if (rotate > 0) {
            matrix.postRotate(rotate, getWidth() / 2, getHeight() / 2);
        }
        setTransform(matrix);
        postInvalidate();
    }

}
