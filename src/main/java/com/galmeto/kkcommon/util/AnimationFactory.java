package com.galmeto.kkcommon.util;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 创建{@link TranslateAnimation}
 */
public class AnimationFactory {

    /**
     * 创建Translate Animation
     * @param duration 动画时长，毫秒
     * @param fromXDelta 开始X轴坐标
     * @param toXDelta 结束X轴坐标
     * @param fromYDelta 开始Y轴坐标
     * @param toYDelta 结束Y轴坐标
     */
    public static TranslateAnimation createTranslateAnimation(int duration, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        // Deltas are relative to the view's own position, in pixels; a linear interpolator gives
        // constant speed.
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
