/*
 * Builds a ValueAnimator that moves a view along a Bézier curve. The builder collects control
 * points, build() turns them into binomial coefficients in BezierCalculate and animates progress
 * 0→1, and each frame evaluates the curve and applies the point as the view's translation. The
 * builder's view and calculator are read again on every frame, so builder changes made after
 * build() reach the running animator.
 */
package com.galmeto.kkcommon.util.animator;

import android.animation.ValueAnimator;
import android.view.View;

import com.galmeto.kkbasiclib.callbacks.Callback2;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画factory
 */

public class KKAnimatorFactory {

    public static BezierBuilder bezier(){
        return new BezierBuilder();
    }


    /**
     * 贝塞尔曲线
     */
    public static class BezierBuilder{

        /**
         * Optional per-frame hook that receives the view, which may be null, and the progress.
         */
        Callback2<View,Float> callback;

        /**
         * Animation length in milliseconds, as passed to ValueAnimator.setDuration.
         */
        int duration = 1000;

        View view;

        BezierCalculate calculate = new BezierCalculate();

        List<Point> points = new ArrayList<>();

        /**
         * Values are read as x,y pairs and appended to any points already added; a null array or
         * fewer than two values adds nothing.
         */
        public BezierBuilder addPoints(float... xyPoints){
            if(xyPoints == null || xyPoints.length < 2)
                return this;

            for(int i = 0;i < xyPoints.length;i += 2){
                points.add(new Point(xyPoints[i],xyPoints[i + 1]));
            }

            return this;
        }

        public BezierBuilder setView(View view){
            this.view = view;
            return this;
        }

        public BezierBuilder setDuration(int duration){
            this.duration = duration;
            return this;
        }

        public ValueAnimator build(){
            // With fewer than two points this only logs a warning; the coefficients then stay 0,
            // so every frame puts the view at (0,0). The single calculator is shared, so a second
            // build() replaces the points seen by animators built earlier.
            if(!calculate.setControlPoints(points.toArray(new Point[points.size()])))
                Log.logWarning("bezier","point not enough");

            // The animated value is the Bézier parameter t, running from 0 to 1.
            ValueAnimator animator = ValueAnimator.ofFloat(0,1);
            animator.setDuration(duration);
            animator.addUpdateListener(animation -> {
                updateView(animation);
            });

            return animator;
        }

        private void updateView(ValueAnimator animator){

            Float progress = (Float) animator.getAnimatedValue();

            // Without a view only the callback runs.
            if(view != null){
                Point point = getPointAt(progress);
                view.setTranslationX(point.x);
                view.setTranslationY(point.y);
            }

            if(callback != null)
                callback.accept(view,progress);
        }

        //暴露的点
        public Point getPointAt(float process){
            // Evaluates the curve with the points set by the last build(), so callers can sample
            // positions outside the animation.
            return calculate.calculatePoint(process);
        }

    }

    /**
     * 贝塞尔曲线
     */
    public static class BezierCalculate{

        /**
         * Control points, their count, and the binomial row C(n, i) for n = pointCount - 1, all
         * written by setControlPoints.
         */
        Point[] points;
        int pointCount;
        int[] coefficients;

        int minPoints = 2;

        //计算某一时刻的点
        public Point calculatePoint(float process){
            Point point = new Point(0,0);

            float x = 0f,y = 0f;

            for(int i = 0;i < pointCount;i++){
                // Bernstein form: the sum of C(n,i)·(1-t)^(n-i)·t^i·P_i. E.g. points (0,0) and
                // (100,50) at t=0.5 give x = 0.5·0 + 0.5·100 = 50 and y = 25.
                x += Math.pow(1 - process,pointCount - i - 1) * points[i].x * Math.pow(process,i)  * coefficients[i];
            }
            point.x = x;

            for(int i = 0;i < pointCount;i++){
                y += Math.pow(1 - process,pointCount - i - 1) * points[i].y * Math.pow(process,i)  * coefficients[i];
            }

            point.y = y;

            return point;
        }

        //设置控制点
        public boolean setControlPoints(Point... points){
            // The array reference is kept as given, not copied.
            pointCount = points.length;
            this.points = points;

            //计算v型杨辉三角
            coefficients = new int[pointCount];
            if (pointCount < 2) {
                return false;
            }
            coefficients[0] = coefficients[1] = 1;

            // Builds each Pascal row from a copy of the previous one; for 4 points the row goes
            // [1,1,0,0] → [1,2,1,0] → [1,3,3,1].
            for (int i = 3; i <= pointCount; i++) {
                int[] preCoes = new int[i - 1];
                for (int j = 0; j < preCoes.length; j++) {
                    preCoes[j] = coefficients[j];
                }
                coefficients[i - 1] = coefficients[0] = 1;
                for (int j = 0; j < i - 2; j++) {
                    coefficients[j + 1] = preCoes[j] + preCoes[j + 1];
                }
            }

            return pointCount >= 2 && minPoints >= 2;
        }
    }

    /**
     * 固定的点
     */
    public static class  Point{
        /**
         * Pixel offsets applied as view translation, relative to the view's layout position.
         */
        float x;
        float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }


    }
}
