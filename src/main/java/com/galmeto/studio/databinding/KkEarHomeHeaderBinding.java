package com.galmeto.studio.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.banner.HallDrawableIndicator;
import com.youth.banner.Banner;

/**
 * View binding for the home header; every field is non-null because the constructor receives all
 * views together.
 */
public final class KkEarHomeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner bannerBottom;

  @NonNull
  public final Banner bannerTop;

  @NonNull
  public final View divider;

  @NonNull
  public final HallDrawableIndicator indicatorLeft;

  @NonNull
  public final HallDrawableIndicator indicatorRight;

  @NonNull
  public final ImageView ivBottomIcon;

  @NonNull
  public final ImageView ivTopIcon;

  /**
   * Top and bottom banners come as a pair, each with its own icon, alongside two indicators;
   * parameter order must match the field order used by callers.
   */
  private KkEarHomeHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Banner bannerBottom,
      @NonNull Banner bannerTop, @NonNull View divider, @NonNull HallDrawableIndicator indicatorLeft,
      @NonNull HallDrawableIndicator indicatorRight, @NonNull ImageView ivBottomIcon,
      @NonNull ImageView ivTopIcon) {
    // The root is stored privately and reached only through getRoot.
    this.rootView = rootView;
    this.bannerBottom = bannerBottom;
    this.bannerTop = bannerTop;
    this.divider = divider;
    this.indicatorLeft = indicatorLeft;
    this.indicatorRight = indicatorRight;
    this.ivBottomIcon = ivBottomIcon;
    this.ivTopIcon = ivTopIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
