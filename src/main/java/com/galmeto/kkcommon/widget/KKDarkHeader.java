/*
 * Pull-to-refresh header for SmartRefreshLayout that plays a Lottie animation while a refresh
 * runs: onStartAnimator starts it and onFinish cancels it. It ignores drag progress, colors and
 * horizontal drag, and setAnimationViewJson swaps the animation that is played.
 */
package com.galmeto.kkcommon.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class KKDarkHeader extends LinearLayout implements RefreshHeader {

    LottieAnimationView animationView;

    protected KKDarkHeader() {
        super(null);
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int oldExtendHeight, int maxDragHeight) {
        animationView.playAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        animationView.cancelAnimation();
        // 0 is the delay before the layout closes the header.
        return 0;
    }

    @Override
    public void onMoving(boolean disable, float percent, int x, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int x, int offsetMax) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    public void setAnimationViewJson(String path) {
        animationView.setAnimation(path);
    }

    public void setAnimationViewJson(Animation animation) {
        animationView.setAnimation(animation);
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        // The header is its own view.
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

}
