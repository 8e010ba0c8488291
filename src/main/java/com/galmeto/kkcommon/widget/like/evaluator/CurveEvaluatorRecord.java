/*
 * Hands out cubic-curve evaluators for the like animation. The first 100 calls build a new
 * evaluator from the given control points and store it under keys 1 to 100; later calls return a
 * random stored one and ignore the points passed in.
 */
package com.galmeto.kkcommon.widget.like.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;
import android.util.SparseArray;

import java.util.Random;

public class CurveEvaluatorRecord {

    private final Random random = new Random();
    private int count;
    private SparseArray<TypeEvaluator<PointF>> evaluators = new SparseArray<>();

    private TypeEvaluator<PointF> createEvaluator(PointF control1, PointF control2) {
        return new ThreeCurveEvaluator(control1, control2);
    }

    public TypeEvaluator<PointF> getEvaluator(PointF control1, PointF control2) {
        TypeEvaluator<PointF> evaluator;
        if (++count > 100) {
            // The remainder is in -99..99, so its absolute value plus one gives a key in 1..100,
            // each already filled.
            evaluator = evaluators.get(Math.abs(random.nextInt() % 100) + 1);
        } else {
            evaluator = createEvaluator(control1, control2);
            evaluators.put(count, evaluator);
        }
        return evaluator;
    }

    public void release() {
        if (evaluators != null) {
            evaluators.clear();
            evaluators = null;
        }
    }

}
