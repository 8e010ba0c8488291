/*
 * Lottie view whose setAutoAnimation loads a named animation only when the name differs from the
 * last one it set.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.airbnb.lottie.LottieAnimationView;

@RequiresApi
public class KKLottieView extends LottieAnimationView {
    private String animationName;

    public KKLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KKLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setAutoAnimation(String name) {
        // TextUtils.equals handles null, so repeating the same name, null included, does not
        // reload the animation.
        if (!TextUtils.equals(name, animationName)) {
            animationName = name;
            super.setAnimation(name);
        }
    }
}
