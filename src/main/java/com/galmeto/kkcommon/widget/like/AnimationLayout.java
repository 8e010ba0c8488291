package com.galmeto.kkcommon.widget.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galmeto.kkcommon.widget.like.evaluator.CurveEvaluatorRecord;

import java.util.Random;

/**
 * Frame that floats animated views up from its bottom edge; keeps its own size and the size of
 * the item being animated.
 */
public abstract class AnimationLayout extends FrameLayout implements IAnimationLayout {

    protected final Random rand = new Random();
    protected final CurveEvaluatorRecord evaluatorRecord = new CurveEvaluatorRecord();
    protected int width;
    protected int height;
    protected float itemWidth;
    protected float itemHeight;

    public AnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * Sets itemWidth and itemHeight to the size of the drawable resource.
     */
    protected void measureResource(int resource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resource, options);
        itemWidth = options.outWidth;
        itemHeight = options.outHeight;
    }

    /**
     * Removes the animated view when its animation ends.
     */
    protected class AnimationEndListener extends AnimatorListenerAdapter {
        private final View target;
        private final AnimatorSet animatorSet;

        public AnimationEndListener(View target, AnimatorSet animatorSet) {
            this.target = target;
            this.animatorSet = animatorSet;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(target);
            animatorSet.removeAllListeners();
        }
    }

    /**
     * Moves the view along the animated curve point.
     */
    protected static class CurveUpdateLister implements ValueAnimator.AnimatorUpdateListener {
        private final View target;

        public CurveUpdateLister(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF point = (PointF) animation.getAnimatedValue();
            target.setX(point.x);
            target.setY(point.y);
        }
    }
}
