/*
 * Per-frame listener that reads the animator's float value, hands it to the formula's onProgress
 * hook, then translates the view through a fresh BaseFlexibleAnimatorPoint.
 */
package com.galmeto.kkcommon.util.animator;

import android.animation.ValueAnimator;
import android.view.View;

class FormulaUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    /**
     * Both fields must be assigned before the animator runs, since no constructor sets them.
     */
    KKAnimatorFormula formula;

    View view;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        Float value = (Float) animation.getAnimatedValue();

        BaseFlexibleAnimatorPoint animatorPoint = new BaseFlexibleAnimatorPoint(formula);

        formula.onProgress(value);

        animatorPoint.applyTranslation(view,value);
    }
}
