/*
 * Moves a view along a curve as progress runs: one offset grows linearly (height × progress) and
 * the other follows the formula (computeCurve × width). isReverse decides which offset lands on X,
 * and the Y translation is always negated.
 */
package com.galmeto.kkcommon.util.animator;

import android.view.View;

/**
 * 平面任意一点作曲线运动
 */
public class BaseFlexibleAnimatorPoint {

    //计算轨迹的函数
    KKAnimatorFormula formula;

    public BaseFlexibleAnimatorPoint(KKAnimatorFormula formula) {
        this.formula = formula;
    }

    /**
     * 对view进行相关的平移动画
     *
     * @param view 要平移的view
     * @param process  自动更新的进度
     */
    public void applyTranslation(View view, float process) {

        // E.g. height 200, width 100, progress 0.5 and curve value 0.3 give offsets 100 and 30, so
        // normal mode sets X=100, Y=-30 and reverse mode sets X=30, Y=-100.
        if (formula.isReverse()) {
            view.setTranslationY(-getOffsetY(process));
            view.setTranslationX(getOffsetX(process));
        } else {
            view.setTranslationX(getOffsetY(process));
            view.setTranslationY(-getOffsetX(process));
        }


    }

    /**
     * 当前位移值
     *
     * @param process 进度
     * @return 位移值
     */
    protected float getOffsetX(float process) {
        return formula.computeCurve(process) * formula.getWidth();
    }

    protected float getOffsetY(float process) {
        return formula.getHeight() * process;
    }
}
