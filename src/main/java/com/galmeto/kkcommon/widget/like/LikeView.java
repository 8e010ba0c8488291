/*
 * Spawns floating like images. Each emitLike picks a random registered drawable, sizes an image
 * view for it, and starts a combined animation that scales it in, wobbles it, fades it out and
 * carries it along a random cubic curve from the bottom centre to the top edge. Resources must be
 * added before emitting, and the curve's duration comes from an XML attribute.
 */
package com.galmeto.kkcommon.widget.like;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.galmeto.kkcommon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动画
 */
public class LikeView extends AnimationLayout {

    private int delay;
    private int duration;
    /**
     * Drawable ids emitLike picks from; duplicates are kept, so a repeated id is picked more
     * often.
     */
    private final List<Integer> resourceIds;

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        resourceIds = new ArrayList<>();
    }

    private PointF randomControlPoint(int group) {
        PointF pointF = new PointF();
        // nextInt needs a positive bound, so a layout 100 px wide or less uses bound 1, giving x =
        // 0; a width of 500 gives x in 0..399.
        pointF.x = rand.nextInt((width - 100) > 0 ? (width - 100) : 1);
        // Group 2 halves y, so the second control point lies in the upper half of the range the
        // first one uses.
        pointF.y = (float) rand.nextInt((height - 100) > 0 ? (height - 100) : 1) / group;
        return pointF;
    }

    /**
     * 添加动画view到容器中处理
     */
    private void addAnimatedView(final View target, FrameLayout.LayoutParams params) {
        // 缩放、旋转、透明
        AnimatorSet appear = createAppearAnimator(target);
        // 曲线运动
        ValueAnimator curveAnim = createCurveAnimator(target);
        // 动画组合
        AnimatorSet totalSet = new AnimatorSet();
        // The curve, lasting duration, outlasts the appear set, whose fade ends at 835 ms.
        totalSet.playTogether(curveAnim, appear);
        // 结束时的监听
        totalSet.addListener(new AnimationEndListener(target, totalSet));
        totalSet.start();
        // The animation is started before the view is attached; its first frames run once the view
        // is in the layout.
        super.addView(target, params);
    }

    /**
     * 读取自定义属性
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.LikeView);
        // Defaults are 1500 ms and 4500 ms when the attributes are absent.
        delay = array.getInteger(R.styleable.LikeView_delay, 1500);
        duration = array.getInteger(R.styleable.LikeView_duration, 4500);
        array.recycle();
    }

    /**
     * 缩放、透明、旋转动画
     */
    private AnimatorSet createAppearAnimator(View target) {
        AnimatorSet animatorSet = new AnimatorSet();
        // 透明动画
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, View.ALPHA, 1.0f, 0.0f);
        // The fade runs from 365 ms to 835 ms after start.
        alphaAnim.setStartDelay(365);
        alphaAnim.setDuration(470);
        // 旋转动画
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 20f, 0f);
        // The wobble runs from 300 ms to 430 ms, tilting to 20 degrees and back.
        rotationAnim.setStartDelay(300);
        rotationAnim.setDuration(130);
        // 缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0f, 1f);
        scaleX.setDuration(430);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0f, 1f);
        scaleY.setDuration(430);
        // 放在一起播放
        animatorSet.playTogether(alphaAnim, rotationAnim, scaleX, scaleY);
        // Set on the AnimatorSet, the linear interpolator applies to all four child animators.
        animatorSet.setInterpolator(new LinearInterpolator());
        return animatorSet;
    }

    private FrameLayout.LayoutParams createLayoutParams(int resource) {
        measureResource(resource);
        return new FrameLayout.LayoutParams((int) itemWidth, (int) itemHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 曲线动画
     */
    private ValueAnimator createCurveAnimator(View target) {
        // Starts horizontally centred with the item's bottom on the layout's bottom edge.
        PointF start = new PointF((width - itemWidth) / 2, height - itemHeight);
        // Ends at the top edge, shifted sideways by -99 to 99 px.
        PointF end = new PointF((width - itemWidth) / 2 + ((rand.nextBoolean() ? 1 : -1) * rand.nextInt(100)), 0f);
        // 得到两个控制点
        PointF control1 = randomControlPoint(1);
        PointF control2 = randomControlPoint(2);
        ValueAnimator animator = ValueAnimator.ofObject(evaluatorRecord.getEvaluator(control1, control2), start, end);
        animator.addUpdateListener(new CurveUpdateLister(target));
        animator.setInterpolator(new LinearInterpolator());
        return animator.setDuration(duration);
    }

    /**
     * 添加点赞图片列表
     *
     * @param resources 通过res/drawable文件夹拿到的资源id
     */
    public void addResourceList(List<Integer> resources) {
        resourceIds.addAll(resources);
    }

    public void addResources(Integer... resources) {
        addResourceList(Arrays.asList(resources));
    }


    public void addResource(int resource) {
        addResources(resource);
    }

    public void emitLike() {
        // An empty list throws NullPointerException, so at least one add call must come first.
        if (resourceIds.isEmpty()) throw new NullPointerException("Missing resource file！");
        // Each call picks a stored id with equal chance per list entry.
        int resource = resourceIds.get(rand.nextInt(resourceIds.size()));
        resource = Math.abs(resource);
        FrameLayout.LayoutParams params = createLayoutParams(resource);
        AppCompatImageView target = new AppCompatImageView(getContext());
        target.setImageResource(resource);
        addAnimatedView(target, params);
    }
}
