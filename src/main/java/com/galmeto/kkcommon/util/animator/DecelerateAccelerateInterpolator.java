/*
 * Maps input 0..1 onto 0..1 with two half-sine pieces whose slope is steepest at the ends and zero
 * at the midpoint.
 */
package com.galmeto.kkcommon.util.animator;

import android.animation.TimeInterpolator;

/**
 * Class DecelerateAccelerateInterpolator
 * 该类为减速加速插值器，与Android的AccelerateDecelerateInterpolator插值器的效果正好反过来：
 * 前半段减速，后半段加速
 */

public class DecelerateAccelerateInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        // Both branches give 0.5 at input 0.5, so the curve is continuous; input 0 maps to 0 and
        // input 1 to (2 - sin π)/2 = 1.
        if (input <= 0.5){
            return (float)(Math.sin(input * Math.PI)) / 2.0f;
        }else{
            return (float)(2.0f - Math.sin(input * Math.PI)) / 2.0f;
        }
    }
}
