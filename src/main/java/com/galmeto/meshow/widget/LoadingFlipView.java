/*
 * Shows two stacked images and, once attached to a window, flips from the front image to the back
 * one. The constructor reads the front and back drawables and a start delay from XML attributes,
 * adds both image views and builds two rotation animators; onAttachedToWindow starts them in
 * sequence through one AnimatorSet, after the delay if it is positive, and onDetachedFromWindow
 * cancels the set. The front turns edge-on over 350 ms, then the back turns in from edge-on over
 * 800 ms with a short wobble before settling at 180 degrees. The animator list and set are shared
 * by buildAnimations, startAnim and stopAnim.
 */
package com.galmeto.meshow.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.studio.R;

import java.util.ArrayList;
import java.util.List;

public class LoadingFlipView extends FrameLayout {


    /**
     * Played in order by startAnim: the front flip first, then the back flip.
     */
    private List<Animator> animators = new ArrayList<>();
    private AnimatorSet animatorSet;
    private ImageView frontImage;
    private ImageView backImage;
    /**
     * Milliseconds to wait after attach before starting; 0 or less starts at once.
     */
    private int startDelay = 0;

    public LoadingFlipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes defStyleAttr 0 so all setup runs in the three-argument constructor.
        this(context, attrs, 0);
    }

    private void buildAnimations() {
        // Clearing first keeps a rebuild from appending duplicate animators.
        animators.clear();
        // Front turns from 360 to 270 degrees, ending edge-on so it disappears just as the back
        // flip begins.
        Animator animFrontFlip = ObjectAnimator.ofFloat(frontImage,
                View.ROTATION_Y, 360, 270).setDuration(350);
        animators.add(animFrontFlip);

        // Keyframe fractions of the 800 ms run: 270 at 0 ms, 180 at 350 ms, 155 at 500 ms, 195 at
        // 650 ms and 180 at 800 ms, so the back overshoots both ways before settling.
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofKeyframe("rotationY",
                Keyframe.ofFloat(0f, 270f),
                Keyframe.ofFloat(0.4375f, 180f),
                Keyframe.ofFloat(0.625f, 155f),
                Keyframe.ofFloat(0.8125f, 195f),
                Keyframe.ofFloat(1f, 180f));
        Animator animBackFlip = ObjectAnimator.ofPropertyValuesHolder(backImage, valuesHolder)
                .setDuration(800);
        animators.add(animBackFlip);

        // The set starts empty; the animators are attached in startAnim through playSequentially,
        // and this listener only logs.
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.logTaskMessage("LoadingFlipView", "onAnimationStart animation = " + animator);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.logTaskMessage("LoadingFlipView", "onAnimationEnd animation = " + animator);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Log.logTaskMessage("LoadingFlipView", "onAnimationCancel animation = " + animator);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Log.logTaskMessage("LoadingFlipView", "onAnimationRepeat animation = " + animator);
            }
        });

    }

    public LoadingFlipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, @Nullable AttributeSet attrs) {
        Log.logTaskMessage("LoadingFlipView", "initViews context = " + context + " attrs = " + attrs);
        int backResId = 0;
        int frontResId = 0;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingFlipView);
            // Attributes are read by index into the LoadingFlipView styleable: 2 for the front
            // image, 0 for the back image, 1 for the start delay.
            frontResId = typedArray.getResourceId(2, 0);
            backResId = typedArray.getResourceId(0, 0);
            startDelay = typedArray.getInt(1, 0);
        }
        frontImage = new ImageView(context);
        frontImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // A resource id of 0 means not set, so that image view stays empty.
        if (frontResId > 0) {
            frontImage.setImageResource(frontResId);
        }

        backImage = new ImageView(getContext());
        backImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Starts edge-on at 270 so the back stays hidden until its flip, matching the angle where
        // the front flip ends.
        backImage.setRotationY(270);
        if (backResId > 0) {
            backImage.setImageResource(backResId);
        }

        // The back is added first so the front is drawn above it in the FrameLayout.
        addView(backImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(frontImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Runs after both images exist, because the animators target them.
        buildAnimations();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A positive delay defers the start through the view's message queue; otherwise it starts
        // right away.
        if (startDelay > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAnim();
                }
            }, startDelay);
        } else {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    public void startAnim() {
        Log.logTaskMessage("LoadingFlipView", "playAnim mAnimList = " + animators + " mAnimSet = " + animatorSet);
        if (animators == null || animators.size() == 0
                || animatorSet == null) {
            return;
        }
        // isStarted stays true while the set is running, so a second call during playback does not
        // restart it.
        if (animatorSet.isStarted()) {
            return;
        }
        // playSequentially is called on each start, registering the two animators in list order.
        animatorSet.playSequentially(animators);
        animatorSet.start();

    }

    public void stopAnim() {
        Log.logTaskMessage("LoadingFlipView", "stopAnim  mAnimSet = " + animatorSet);
        // Cancelling stops both animators without jumping to their end values.
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.cancel();
        }
    }

}
