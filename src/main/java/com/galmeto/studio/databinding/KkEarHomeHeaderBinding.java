/*
 * Binds a header layout with two Banner views, two HallDrawableIndicator views, two icons and a
 * divider under a ConstraintLayout root. inflate creates the tree and delegates to bind, which
 * looks up every required view by ID and either builds the binding or throws, naming the first
 * view it cannot find.
 */
package com.galmeto.studio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.banner.HallDrawableIndicator;
import com.galmeto.studio.R;
import com.youth.banner.Banner;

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

  private KkEarHomeHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Banner bannerBottom,
      @NonNull Banner bannerTop, @NonNull View divider, @NonNull HallDrawableIndicator indicatorLeft,
      @NonNull HallDrawableIndicator indicatorRight, @NonNull ImageView ivBottomIcon,
      @NonNull ImageView ivTopIcon) {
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

  @NonNull
  public static KkEarHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind runs on the layout's own root; attaching here would make inflate
    // return the parent instead.
    View root = inflater.inflate(R.layout.kk_ear_home_header, parent, false);
    // When attachToParent is true, parent must be non-null, since the view is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KkEarHomeHeaderBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so that, after a break, the error reports exactly the view
    // that was absent.
    int id;
    // Lookups run in a fixed order and stop at the first miss; if banner_top and divider were both
    // gone, only banner_top would be named.
    missingId: {
      id = R.id.banner_bottom;
      Banner bannerBottom = rootView.findViewById(id);
      if (bannerBottom == null) {
        break missingId;
      }
      id = R.id.banner_top;
      Banner bannerTop = rootView.findViewById(id);
      if (bannerTop == null) {
        break missingId;
      }
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.indicator_left;
      HallDrawableIndicator indicatorLeft = rootView.findViewById(id);
      if (indicatorLeft == null) {
        break missingId;
      }
      id = R.id.indicator_right;
      HallDrawableIndicator indicatorRight = rootView.findViewById(id);
      if (indicatorRight == null) {
        break missingId;
      }
      id = R.id.iv_bottom_icon;
      ImageView ivBottomIcon = rootView.findViewById(id);
      if (ivBottomIcon == null) {
        break missingId;
      }
      id = R.id.iv_top_icon;
      ImageView ivTopIcon = rootView.findViewById(id);
      if (ivTopIcon == null) {
        break missingId;
      }
      // The cast requires the passed root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new KkEarHomeHeaderBinding((ConstraintLayout) rootView, bannerBottom, bannerTop, divider,
          indicatorLeft, indicatorRight, ivBottomIcon, ivTopIcon);
    }
    // Reached only through a break, so id holds the missing view's ID, which is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
