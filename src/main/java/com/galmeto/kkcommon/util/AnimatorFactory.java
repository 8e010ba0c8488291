/*
 * Builds ObjectAnimators that scale or translate a view along X or Y. Each one gets the given
 * duration and a linear interpolator, so the value changes at a constant rate. The varargs values
 * are keyframes: for example 0f, 1f scales from nothing to full size, and a single value animates
 * from the current value. Callers start the returned animator themselves.
 */
package com.galmeto.kkcommon.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * {@link ObjectAnimator} 工厂
 */
public class AnimatorFactory {

    /**
     *  X轴缩放
     * @param duration 动画时长，毫秒
     */
    public static ObjectAnimator createScaleXAnimator(View view, int duration, float... values) {
        // Passes the SCALE_X Property object, so no setter is looked up by name.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.SCALE_X, values);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     *  X轴平移
     * @param duration 动画时长，毫秒
     */
    public static ObjectAnimator createTranslationXAnimator(View view, int duration, float... values) {
        // Animates by property name, so setTranslationX is found by reflection.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", values);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     *  Y轴缩放
     * @param duration 动画时长，毫秒
     */
    public static ObjectAnimator createScaleYAnimator(View view, int duration, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.SCALE_Y, values);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     *  Y轴平移
     * @param duration 动画时长，毫秒
     */
    public static ObjectAnimator createTranslationYAnimator(View view, int duration, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", values);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

}
