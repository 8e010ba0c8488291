/*
 * Callbacks for a rotation animation: frame updates, the rotated image, and a tab and URL change.
 */
package com.galmeto.kkcommon.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {

    void onAnimationUpdate(ValueAnimator animation);
    void onRotateImage(ImageView image);
    void onRotateChanged(int tab,String url);
}
