/*
 * Pull-to-refresh header for SmartRefreshLayout that inflates kk_home_header and drives its Lottie
 * view from refresh state changes. The animation starts when a pull begins, keeps playing while
 * refreshing, and is cancelled when the pull is cancelled or the refresh finishes; onFinish also
 * cancels it. Drag progress, colors and horizontal drag are ignored.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.galmeto.kkcommon.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class KKHomeHeader extends LinearLayout implements RefreshHeader {
    LottieAnimationView animationView;
    public KKHomeHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views as children of the header.
        View view = inflater.inflate(R.layout.kk_home_header, this);
        animationView = (LottieAnimationView) view.findViewById(R.id.animation_view);
        // Content behind the header shows through.
        setBackgroundColor(Color.TRANSPARENT);
    }


    @Override
    public void onStartAnimator(RefreshLayout layout, int oldExtendHeight, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        animationView.cancelAnimation();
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
        switch (newState) {
            case None:
                break;
            // Starts as soon as the user begins pulling, so the animation is already running when
            // Refreshing is entered.
            case PullDownToRefresh:
                animationView.playAnimation();
                break;
            case Refreshing:
                break;
            case PullDownCanceled:
            // Both a cancelled pull and a finished refresh stop the animation.
            case RefreshFinish:
                animationView.cancelAnimation();
                break;
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    /**
     * Takes an asset file name, as LottieAnimationView.setAnimation(String) does.
     */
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
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

}
