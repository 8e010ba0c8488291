/*
 * Evaluates a cubic Bezier curve between the animation's start and end points through two fixed
 * control points, returning a new point per frame.
 */
package com.galmeto.kkcommon.widget.like.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class ThreeCurveEvaluator implements TypeEvaluator<PointF> {

    //中间两个过渡点
    private final PointF controlPoint1;
    private final PointF controlPoint2;

    public ThreeCurveEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float t, PointF startPointValue, PointF endPointValue) {
        PointF curvePoint = new PointF();
        // With a missing control point every frame is (0, 0).
        if (controlPoint1 == null || controlPoint2 == null) {
            return curvePoint;
        }
        // Bernstein weights; at t = 0.5 they are 1/8, 3/8, 3/8 and 1/8, so x values 0, 40, 80 and
        // 120 give 0 + 15 + 30 + 15 = 60.
        curvePoint.x = (float) Math.pow(1.0f - t, 3) * startPointValue.x +
                (float) Math.pow(1.0f - t, 2) * 3 * t * controlPoint1.x +
                (float) Math.pow(t, 2) * (3 * (1 - t)) * controlPoint2.x +
                (float) Math.pow(t, 3) * endPointValue.x;
        curvePoint.y = (float) Math.pow(1 - t, 3) * startPointValue.y +
                (float) Math.pow(1 - t, 2) * 3 * t * controlPoint1.y +
                3 * (1 - t) * t * t * controlPoint2.y +
                (float) Math.pow(t, 3) * endPointValue.y;
        return curvePoint;
    }
}
