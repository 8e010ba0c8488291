/*
 * Supplies BaseFlexibleAnimatorPoint's curve and its two offset scales; onProgress runs each frame
 * before translation, and isReverse swaps the axes.
 */
package com.galmeto.kkcommon.util.animator;

public abstract class KKAnimatorFormula {

    /**
     * 根据scaleX动态生成y轴偏移值的函数
     */
    public abstract float computeCurve(float scaleX);

    public abstract int getWidth();

    public abstract int getHeight();

    public void onProgress(Float value){
    }

    public boolean isReverse(){
        return false;
    }
}
